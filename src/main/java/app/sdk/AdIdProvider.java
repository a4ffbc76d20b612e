package app.sdk;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising id from Google Play services. It blocks, so call it off the main thread;
 * it throws where Play services are missing.
 */
public class AdIdProvider {
    public static String getAdId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
