// Stand-in for the ThinkingData Android SDK's TDConfig (the SDK is not served): one config per
// instance name, holding the project's app id and the receiving server's URL.
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {
    private static final Map<String, TDConfig> configs = new HashMap<>();

    final Context context;
    final String appId;
    final String serverUrl;
    final String name;

    private TDConfig(Context context, String appId, String serverUrl, String name) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        this.name = name;
    }

    /** The config of that name, made on the first call; later calls with the same name get it. */
    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl, String name) {
        TDConfig config = configs.get(name);
        if (config == null) {
            config = new TDConfig(context, appId, serverUrl, name);
            configs.put(name, config);
        }
        return config;
    }
}
