package app.sdk;

import android.content.Context;
import android.util.Log;

import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.velberia.shiyou.omnisdk.plugin.thinking.ExtensionsKt;
import com.velberia.shiyou.omnisdk.plugin.thinking.ThinkingConfig;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's ThinkingData events and user properties. They go to the game's ThinkingData
 * instance (OmniGameSDK), the one the thinking plugin set up with the SDK's super properties.
 * Every call does nothing while the app id or the server URL is not configured.
 */
public class ThinkingAgent {
    public static ThinkingAgent instance = null;
    public static final String LOG_TAG = "ThinkingLog";

    public static ThinkingAgent getInstance() {
        if (instance == null) {
            instance = new ThinkingAgent();
        }

        return instance;
    }

    private ThinkingAnalyticsSDK sdk() {
        Context context = ASdkAgentBase.GetActivity();
        TDConfig config = ThinkingConfig.INSTANCE.createTDConfig(context, ExtensionsKt.getThinkingAppId(),
                ExtensionsKt.thinkingOmniGameConfigName);
        if (config == null) {
            Log.w(LOG_TAG, "thinking not configured");
            return null;
        }
        return ThinkingAnalyticsSDK.sharedInstance(config);
    }

    public void login(String accountId) {
        ThinkingAnalyticsSDK sdk = sdk();
        if (sdk != null) {
            sdk.login(accountId);
        }
    }

    /**
     * "Once" sets the properties only where the user has none yet (user_setOnce); any other type
     * overwrites them (user_set). The params' plain values are the properties; nested objects and
     * arrays are left out.
     */
    public void userSetByType(String type, JSONObject params) {
        ThinkingAnalyticsSDK sdk = sdk();
        if (sdk == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = params.get(key);
                if (!(value instanceof JSONObject) && !(value instanceof org.json.JSONArray)) {
                    properties.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(LOG_TAG, "userSet " + type + ": " + properties);
        if ("Once".equals(type)) {
            sdk.user_setOnce(properties);
        } else {
            sdk.user_set(properties);
        }
    }

    public void trackEvent(String eventName, JSONObject params) {
        ThinkingAnalyticsSDK sdk = sdk();
        if (sdk != null) {
            Log.i(LOG_TAG, "track " + eventName + ": " + params);
            sdk.track(eventName, params);
        }
    }
}
