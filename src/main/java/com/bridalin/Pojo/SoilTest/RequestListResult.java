package com.bridalin.Pojo.SoilTest;

/**
 * One soil-test request of a RequestList. No screen lists requests, so no fields are read or
 * mapped.
 */
public class RequestListResult {
}
