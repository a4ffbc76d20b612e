// Stand-in for AppLovin MAX (not served): the configuration an SDK start reports.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
