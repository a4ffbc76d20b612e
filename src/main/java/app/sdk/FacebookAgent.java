package app.sdk;

import android.os.Bundle;
import android.util.Log;

import com.ZenraRio.AllSdk.ASdkAgentBase;

import k2.f0;
import k2.s0;

import net.BundleConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared instance. init must run before trackEvent, since appEventsLogger is null until
 * then.
 */
public class FacebookAgent {
    public static FacebookAgent instance = null;
    public static final String LOG_TAG = "FacebookLog";
    public com.facebook.appevents.q appEventsLogger;

    public static FacebookAgent getInstance() {
        if (instance == null) {
            instance = new FacebookAgent();
        }

        return instance;
    }

    public void init() {
        Log.i(LOG_TAG, "init facebook sdk suc!");

        f0.j0(true);
        f0.l();
        f0.k0(true);

        this.appEventsLogger = com.facebook.appevents.q.w(ASdkAgentBase.GetActivity());

        Log.i(LOG_TAG, "init facebook sdk suc end!");
        f0.u0(true);
        f0.j(s0.APP_EVENTS);
    }

    /**
     * params must be non-null. JSONException is declared for the caller to handle, not caught
     * here.
     */
    public void trackEvent(String eventName, JSONObject params) throws JSONException {
        Log.i(LOG_TAG, "eventName: " + eventName + " params: " + params.toString());

        Log.i(LOG_TAG, "facebook have params");
        Bundle bundle = BundleConverter.fromJson(params);
        Log.i(LOG_TAG, "bundle price: " + bundle.get("price"));

        this.appEventsLogger.q(eventName, bundle);
    }
}
