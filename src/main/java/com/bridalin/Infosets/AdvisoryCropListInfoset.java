package com.bridalin.Infosets;

/**
 * Element type of AdvisoryCropList.result. No code reads its members.
 */
public class AdvisoryCropListInfoset {
}
