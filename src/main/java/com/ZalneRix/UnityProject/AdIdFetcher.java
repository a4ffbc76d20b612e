/*
 * Reads the device advertising ID through AdIdProvider, logs it, and stores it in the gpsAdid
 * field of the AdjustAgent singleton; any exception is logged and leaves that field unchanged.
 */
package com.ZalneRix.UnityProject;

import android.util.Log;

import app.sdk.AdIdProvider;
import app.sdk.AdjustAgent;

public class AdIdFetcher implements Runnable {

    public final GameApplication application;

    public AdIdFetcher(GameApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {
            String adid = AdIdProvider.getAdId(application.getApplicationContext());
            Log.e("GameApplication", "adid:" + adid);
            AdjustAgent.getInstance().gpsAdid = adid;
        } catch (Exception e) {
            Log.e("GameApplication", "adid: fail");
            e.printStackTrace();
        }
    }
}
