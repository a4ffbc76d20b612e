/*
 * Sends game events to Firebase Analytics through one shared instance. init binds the analytics
 * object to the game activity and must run before trackEvent, which converts the JSON params into
 * a Bundle and logs the event.
 */
package app.sdk;

import android.os.Bundle;
import android.util.Log;

import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.BundleConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAgent {
    public static FirebaseAgent instance = null;
    public static final String LOG_TAG = "FirebaseLog";
    public FirebaseAnalytics firebaseAnalytics;

    public static FirebaseAgent getInstance() {
        if (instance == null) {
            instance = new FirebaseAgent();
        }

        return instance;
    }

    public void init() {
        Log.i(LOG_TAG, "init firebase sdk suc");

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(ASdkAgentBase.GetActivity());
    }

    public void trackEvent(String eventName, JSONObject params) throws JSONException {
        Log.i(LOG_TAG, "eventName: " + eventName + " params: " + params.toString());

        Log.i(LOG_TAG, "firebase have params");
        Bundle bundle = BundleConverter.fromJson(params);
        Log.i(LOG_TAG, "bundle value: " + bundle.get("value"));

        // firebaseAnalytics is null until init has run. A JSONException from the conversion above
        // reaches the caller before any event is logged.
        this.firebaseAnalytics.logEvent(eventName, bundle);
    }
}
