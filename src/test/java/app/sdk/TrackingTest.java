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
import com.ZalneRix.UnityProject.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.ZalneRix.UnityProject.StartCommand;
import com.velberia.shiyou.omnisdk.core.utils.SentryTrack;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import local.backend.Backend;
import local.backend.StatsApi;

/** The tracking jobs, each checked by what reaches the local backend. */
@RunWith(AppRunner.class)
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

    /** The start with the config backend: data switch → Sentry's DSN; role events → stats and plugins. */

    /** A role without dataex: the SDK and user properties go out, the role_create event does not. */
    @Test
    public void createRoleWithoutDataexStopsBeforeTheEvent() throws Exception {
        app();
        ASdkAgentBase.SetActivity(Robolectric.buildActivity(Activity.class).setup().get());
        DataMonitorAgent.reportCreateRole(new JSONObject().put("sdkuid", "u-9").put("roleID", "r9").put("roleName", "Bo")
                .put("roleLevel", "1").put("serverID", "s1").put("serverName", "One").put("roleCreateTime", "1"));
        assertTrue(arrived("/thinking/sync", "\"#account_id\":\"u-9\""));
        assertTrue(StatsApi.received.stream().noneMatch(l -> l.contains("role_create")));
    }

    /**
     * Robolectric grants no manifest permission, so the test grants INTERNET and repeats Adjust's
     * start; and the JDK's TLS (Adjust speaks HTTPS only) fails on the Conscrypt provider it adds.
     */
    @Test
    public void adjustSessionAndEventReachBackend() throws Exception {
        java.security.Security.removeProvider("Conscrypt");
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        AdjustAgent.getInstance().init(app);
        Robolectric.buildActivity(Activity.class).setup(); // resumed: GameApplication's callbacks start the session
        assertTrue(arrived("/session", "app_token=zr7k2m9q4w1x"));
        AdjustAgent.getInstance().trackEvent("lv10up", new JSONObject().put("price", 0.99).put("currency", "USD"));
        assertTrue(arrived("/event", "event_token=lv10up"));
    }

    @Test
    public void attributionWithoutFacebookReferrerIsNull() {
        assertNull(AdjustAgent.getInstance().attributionToJson(new AdjustAttribution()));
    }
}
