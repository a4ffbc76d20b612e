/*
 * Sends game events to Facebook App Events through one shared instance. init must run before
 * trackEvent, because the logger is created there from the game activity.
 */
package app.sdk;

import android.os.Bundle;
import android.util.Log;

import com.ZenraRio.AllSdk.ASdkAgentBase;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import net.BundleConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAgent {
    public static FacebookAgent instance = null;
    public static final String LOG_TAG = "FacebookLog";
    public AppEventsLogger appEventsLogger;

    public static FacebookAgent getInstance() {
        if (instance == null) {
            instance = new FacebookAgent();
        }

        return instance;
    }

    public void init() {
        Log.i(LOG_TAG, "init facebook sdk suc!");

        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAutoLogAppEventsEnabled(true);

        this.appEventsLogger = AppEventsLogger.newLogger(ASdkAgentBase.GetActivity());

        Log.i(LOG_TAG, "init facebook sdk suc end!");
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    public void trackEvent(String eventName, JSONObject params) throws JSONException {
        Log.i(LOG_TAG, "eventName: " + eventName + " params: " + params.toString());

        Log.i(LOG_TAG, "facebook have params");
        // The declared JSONException reaches the caller, and in that case no event is logged.
        Bundle bundle = BundleConverter.fromJson(params);
        Log.i(LOG_TAG, "bundle price: " + bundle.get("price"));

        // appEventsLogger is null until init has run.
        this.appEventsLogger.logEvent(eventName, bundle);
    }
}
