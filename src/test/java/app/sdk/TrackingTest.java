package app.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.adjust.sdk.AdjustAttribution;
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider;
import com.velberia.shiyou.omnisdk.core.config.SDKConfigInfo;
import com.velberia.shiyou.omnisdk.core.config.SDKInfo;
import com.velberia.shiyou.omnisdk.core.entity.EventLevel;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import local.backend.Backend;
import local.backend.StatsApi;

/** The tracking jobs, each checked by what reaches the local backend. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    private static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextProvider.autoContext = app;
        SDKInfo.INSTANCE.loadConfig(new SDKConfigInfo(), Map.of("p_thinking_app_id", "ta-game",
                "p_omni_thinking_app_id", "ta-omni", "p_thinking_server_url", "http://127.0.0.1:" + Backend.PORT + "/thinking"), app);
        return app;
    }

    private static boolean arrived(String path, String text) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            for (String line : new ArrayList<>(StatsApi.received)) {
                if (line.startsWith(path) && line.contains(text)) return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void sdkLoginFailureGoesToThinking() throws Exception {
        com.velberia.shiyou.omnisdk.plugin.thinking.OmniPlugin plugin = new com.velberia.shiyou.omnisdk.plugin.thinking.OmniPlugin();
        plugin.onApplicationCreate(app());
        plugin.onAccountLoginFail(new Pair<>(1, "sdk"), new Pair<>(5, "channel"));
        assertTrue(arrived("/thinking/sync", "\"sdk_login_fail_code\":\"5\""));
        assertTrue(arrived("/thinking/sync", "\"#app_id\":\"ta-omni\""));
    }

    @Test
    public void gameEventGoesToThinking() throws Exception {
        app();
        ASdkAgentBase.SetActivity(Robolectric.buildActivity(Activity.class).setup().get());
        ThinkingAgent.getInstance().login("u-42");
        ThinkingAgent.getInstance().trackEvent("role_login", new JSONObject().put("nickname", "Ann"));
        assertTrue(arrived("/thinking/sync", "\"#account_id\":\"u-42\""));
    }

    @Test
    public void sentryMessageReachesDsn() throws Exception {
        com.velberia.shiyou.omnisdk.plugin.sentry.OmniPlugin plugin = new com.velberia.shiyou.omnisdk.plugin.sentry.OmniPlugin();
        plugin.initialize(app(), Map.of("dsn", "http://publickey@127.0.0.1:" + Backend.PORT + "/7"));
        plugin.trackMessage("tracking test message", EventLevel.ERROR, null);
        assertTrue(arrived("/api/7/envelope/", "tracking test message"));
    }

    @Test
    public void attributionWithoutFacebookReferrerIsNull() {
        assertNull(AdjustAgent.getInstance().attributionToJson(new AdjustAttribution()));
    }
}
