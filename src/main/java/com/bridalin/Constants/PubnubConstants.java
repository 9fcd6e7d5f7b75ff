package com.bridalin.Constants;

/**
 * These fields are not final, so callers read whatever value was last assigned at runtime.
 */
public class PubnubConstants {
    public static String PUB_KEY = "";   // Set this variable if any other pub key used
    public static String SUB_KEY = "YOUR_PUBNUB_SUBSCRIBE_KEY";
}
