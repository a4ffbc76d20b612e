// Stand-in for Google Mobile Ads (not served): one mediation setup entry.
package com.google.android.gms.ads.mediation;

public class MediationConfiguration {
}
