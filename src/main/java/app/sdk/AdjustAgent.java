/*
 * Wraps the Adjust attribution SDK behind one shared instance. init reads the server and app token
 * from resources and starts the SDK in the production environment. It also caches each attribution
 * update in the attribution field. trackEvent forwards game events and attaches revenue when the
 * params carry a price and a currency. The nested ActivityLifecycle forwards resume and pause to
 * the SDK, so it has to be registered with the Application for tracking to follow the activities.
 */
package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import com.ZalneRix.UnityProject.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustAgent {
    public static AdjustAgent instance = null;
    public AdjustAttribution attribution = null;
    /**
     * Only read here, by the attribution listener's log; this class leaves it at the empty
     * default.
     */
    public String gpsAdid = "";
    public static final String LOG_TAG = "AdjustLog";

    public static AdjustAgent getInstance() {
        if (instance == null) {
            instance = new AdjustAgent();
        }

        return instance;
    }

    @Nullable
    public JSONObject attributionToJson(AdjustAttribution attribution) {
        // Returns null both when there is no attribution and when it has no install referrer, so a
        // null result does not tell the two cases apart.
        if (attribution == null || attribution.fbInstallReferrer == null) {
            return null;
        }
        try {
            // Parses the referrer string as a JSON object. Text that is not a JSON object, such as
            // a bare word, throws and falls through to the null return below.
            return new JSONObject(attribution.fbInstallReferrer);
        } catch (JSONException e) {
            Log.d(LOG_TAG, "example: " + e.getMessage());
            return null;
        }
    }

    public AdjustAttribution getAttribution() {
        // Asks the SDK directly instead of returning the attribution field that the listener in
        // init caches.
        return Adjust.getAttribution();
    }

    public void init(Context context) {
        Log.i(LOG_TAG, "init Adjust sdk suc!");

        final AdjustAgent adjustAgent = this;
        // The app token and the server come from the resources (adjust_app_token, adjust_base_url).
        String baseUrl = context.getString(R.string.adjust_base_url);
        // An empty resource leaves the SDK's default server in place.
        if (!baseUrl.isEmpty()) {
            AdjustFactory.setBaseUrl(baseUrl);
        }
        AdjustConfig config = new AdjustConfig(context, context.getString(R.string.adjust_app_token), "production");
        //正式版
        config.setLogLevel(LogLevel.VERBOSE); //指定日志级别
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                Log.i(LOG_TAG, "gps_adid: " + adjustAgent.gpsAdid);
                Log.i(LOG_TAG, "AdjustAttribution network: " + adjustAttribution.network);
                Log.i(LOG_TAG, "AdjustAttribution campaign: " + adjustAttribution.campaign);
                Log.i(LOG_TAG, "AdjustAttribution adgroup: " + adjustAttribution.adgroup);
                Log.i(LOG_TAG, "AdjustAttribution creative: " + adjustAttribution.creative);
                Log.i(LOG_TAG, "AdjustAttribution adid: " + adjustAttribution.adid);
                // Stored on the captured instance and overwritten on each change, so the field
                // holds only the latest attribution.
                adjustAgent.attribution = adjustAttribution;
            }
        });
        Adjust.onCreate(config); //初始化sdk
    }

    public void trackEvent(String eventName, JSONObject params) {
        // params must be non-null, because its toString is called before anything else.
        Log.i(LOG_TAG, "eventName: " + eventName + " params: " + params.toString());

        AdjustEvent adjustEvent = new AdjustEvent(eventName); // 适配Adjust

        Log.i(LOG_TAG, "enter hflsyd");
        try {
            Log.i(LOG_TAG, "hflsyd price: " + params.getDouble("price"));
            // Revenue is set only when both keys parse. With {"price": 4.99} and no currency, the
            // price is logged, getString throws, and the event is sent without revenue.
            adjustEvent.setRevenue(params.getDouble("price"), params.getString("currency")); // 适配Adjust
        } catch (JSONException e) {
        }

        Log.i(LOG_TAG, "enter adjust track");
        Adjust.trackEvent(adjustEvent);
    }

    public static final class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume(); // 返回开启Adjust
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause(); // 返回暂停Adjust
        }
    }
}
