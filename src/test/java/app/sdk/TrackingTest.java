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
import org.robolectric.shadows.ShadowLog;

import com.ZalneRix.UnityProject.StartCommand;
import com.velberia.shiyou.omnisdk.core.utils.SentryTrack;

import java.util.ArrayList;
import java.util.Arrays;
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

    private static boolean arrived(String path, String... texts) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            for (String line : new ArrayList<>(StatsApi.received)) {
                if (line.startsWith(path) && Arrays.stream(texts).allMatch(line::contains)) return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static StartCommand started() throws Exception {
        StartCommand run = new StartCommand();
        run.start();
        if (run.find("bt_agree") != null) run.command("click bt_agree");
        return run;
    }

    private static JSONObject role(String level) throws Exception {
        return new JSONObject().put("sdkuid", "u-7").put("roleID", "r1").put("roleName", "Ann").put("roleLevel", level)
                .put("serverID", "s1").put("serverName", "One").put("roleCreateTime", "1700000000")
                .put("dataex", new JSONObject().put("ssData", new JSONObject().put("vip", 2)));
    }

    @Test
    public void sdkLoginFailureGoesToThinking() throws Exception {
        com.velberia.shiyou.omnisdk.plugin.thinking.OmniPlugin plugin = new com.velberia.shiyou.omnisdk.plugin.thinking.OmniPlugin();
        plugin.onApplicationCreate(app());
        plugin.onAccountLoginFail(new Pair<>(1, "sdk"), new Pair<>(5, "channel"));
        assertTrue(arrived("/thinking/sync", "\"sdk_login_fail_code\":\"5\"", "\"#app_id\":\"ta-omni"));
    }

    /** The start with the config backend (data switch → Sentry's DSN); the game's role events → stats and plugins. */
    @Test
    public void roleEventsAfterTheStart() throws Exception {
        StartCommand run = started();
        run.command("_GameCallCreateRoleEvent " + role("3"));
        run.command("_GameCallEnterGameEvent " + role("3"));
        assertTrue(arrived("/thinking/sync", "\"#event_name\":\"role_create\""));
        assertTrue(arrived("/thinking/sync", "\"#event_name\":\"role_login\""));
        assertTrue(arrived("/thinking/sync", "\"#app_id\":\"ta-omni-1001\""));
        run.command("__UnityCallCollectRoleData " + role("4"));
        run.command("__UnityCallTrack {\"eventName\":\"lv_check\",\"params\":{}}");
        assertTrue(arrived("/thinking/sync", "\"role_level\":\"4\""));
        run.command("app.sdk.DataMonitorAgent.reportLogin " + role("4").put("fuid", "f1"));
        assertTrue(arrived("/xdata/Login/login_req.php", "channel_accountname=u-7"));
        SentryTrack.INSTANCE.trackMessage("after the start", EventLevel.WARNING, null);
        assertTrue(arrived("/api/1001/envelope/", "after the start"));
    }

    /** ThinkingData events and user properties, and the extra track events by type, from the game. */
    @Test
    public void gameEventsThroughTheBridge() throws Exception {
        StartCommand run = started();
        run.command("__UnityCallTrack {\"eventName\":\"shop_open\",\"params\":{\"tab\":2}}");
        run.command("__UnityCallUserSet {\"type\":\"Once\",\"params\":{\"first_server\":\"s1\"}}");
        assertTrue(arrived("/thinking/sync", "\"#event_name\":\"shop_open\""));
        assertTrue(arrived("/thinking/sync", "\"first_server\":\"s1\""));
        assertTrue(String.valueOf(run.game.call("__UnityCallExtraTrackEvent", "{\"trackType\":\"getConfig\"}")).contains("appVersion"));
        run.game.call("__UnityCallExtraTrackEvent", "{\"trackType\":\"facebook\",\"eventName\":\"fb_lv\",\"params\":{\"price\":1.5}}");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Created app event") && l.msg.contains("fb_lv")));
        run.game.call("__UnityCallExtraTrackEvent", "{\"trackType\":\"firebase\",\"eventName\":\"fa_lv\",\"params\":{\"value\":3}}");
        assertNull(run.game.call("__UnityCallExtraTrackEvent", "{\"trackType\":\"other\",\"eventName\":\"x\"}"));
    }

    /** A role without dataex: the SDK and user properties go out, the role_create event does not. */
    @Test
    public void createRoleWithoutDataexStopsBeforeTheEvent() throws Exception {
        app();
        ASdkAgentBase.SetActivity(Robolectric.buildActivity(Activity.class).setup().get());
        DataMonitorAgent.reportCreateRole(new JSONObject().put("sdkuid", "u-9").put("roleID", "r9").put("roleName", "Bo")
                .put("roleLevel", "1").put("serverID", "s1").put("serverName", "One").put("roleCreateTime", "1"));
        assertTrue(arrived("/thinking/sync", "\"#account_id\":\"u-9\""));
        assertTrue(StatsApi.received.stream().noneMatch(l -> l.contains("role_create") && l.contains("u-9")));
    }

    /** Adjust starts in GameApplication; the game's resume starts the session, and the game's adjust event follows. */
    @Test
    public void adjustSessionAndEventReachBackend() throws Exception {
        StartCommand run = started();
        assertTrue(arrived("/session", "app_token=zr7k2m9q4w1x"));
        run.game.call("__UnityCallExtraTrackEvent", "{\"trackType\":\"adjust\",\"eventName\":\"lv10up\",\"params\":{\"price\":0.99,\"currency\":\"USD\"}}");
        assertTrue(arrived("/event", "event_token=lv10up"));
    }

    @Test
    public void attributionWithoutFacebookReferrerIsNull() {
        assertNull(AdjustAgent.getInstance().attributionToJson(new AdjustAttribution()));
    }
}
