package com.bridalin.Infosets;

/**
 * Element type of IPINVerificationActivity's referral list. No code reads its members.
 */
public class ReferralInfoset {
}
