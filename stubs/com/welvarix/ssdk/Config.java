package com.welvarix.ssdk;

/**
 * Stand-in for the stats SDK's configuration (the SDK is not served): the region mode set at init.
 */
public class Config {
    public static int mode;
}
