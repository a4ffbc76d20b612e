package com.ZalneRix.UnityProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback;
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback;
import com.velberia.shiyou.omnisdk.api.entity.ShareImageType;
import com.velberia.shiyou.omnisdk.api.entity.ShareParam;
import com.velberia.shiyou.omnisdk.project.ui.BrowserActivity;
import com.velberia.shiyou.omnisdk.project.ui.OmniShareEntryActivity;
import com.velberia.shiyou.omnisdk.project.web.JSImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import local.backend.Backend;

/** The SDK's other services, driven through the game's bridge and OmniSDK's public calls. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ServicesTest.PlayStore.class, instrumentedPackages = "com.google.android.play.core.review")
public class ServicesTest {
    /** Under Robolectric the Play review library's fake manager stands for the Play Store. */
    @Implements(value = ReviewManagerFactory.class, isInAndroidSdk = false)
    public static class PlayStore {
        @Implementation
        public static ReviewManager create(Context context) {
            return new FakeReviewManager(context);
        }
    }

    private final StartCommand run = new StartCommand();
    private final List<String> results = new ArrayList<>();
    private final OmniSDK sdk = OmniSDK.Companion.getInstance();

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFailure(Pair<Integer, String> sdkMsg) {
            results.add("fail " + sdkMsg.getFirst());
        }
    };

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start(); // before the application, which asks for the config
    }

    @Before
    public void start() throws Exception {
        run.start();
        if (run.find("bt_agree") != null) { // first start: agree to the privacy text
            run.command("click bt_agree");
        }
    }

    /** What the front screen started, once the main looper has run its posted work. */
    private Intent sent() {
        Intent intent = null;
        for (int i = 0; i < 5 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void browserLoadsThePageAndItsBridgeClosesIt() throws Exception {
        run.command("__UnityCallOpenWebView {\"url\":\"https://example.org/page\",\"default_browser\":false,"
                + "\"layout\":1,\"title\":\"News\",\"show_close\":true,\"game_ext\":\"cp\"}");
        BrowserActivity browser = (BrowserActivity) run.front();
        WebView web = run.find("omni_browser_webview_activity_webview") instanceof WebView
                ? (WebView) run.find("omni_browser_webview_activity_webview") : null;
        assertNotNull(web);
        assertEquals("https://example.org/page", shadowOf(web).getLastLoadedUrl());
        JSImpl bridge = (JSImpl) shadowOf(web).getJavascriptInterface("syAndroid");
        assertEquals("cp", bridge.getCpParams());
        // The page calls the bridge on its own thread; the activity is touched on the main one.
        Thread page = new Thread(bridge::closeWeb);
        page.start();
        page.join();
        assertFalse(browser.isFinishing());
        run.settle(200);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void defaultBrowserIsACustomTabAndABlankUrlOpensNothing() {
        sdk.openBrowserActivity(run.front(), "", "{}");
        assertNull(sent());
        sdk.openBrowserActivity(run.front(), "https://example.org/",
                "{\"custom_tabs_config\":{\"toolbar_color\":\"#FF0000\"}}");
        Intent tab = sent();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://example.org/"), tab.getData());
        assertEquals(0xFFFF0000, tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
    }

    @Test
    public void systemShareSendsTheLinkAndALocalImageWithReadGrant() throws Exception {
        run.game.call("__UnityCallShare",
                "{\"platform\":\"system\",\"title\":\"T\",\"description\":\"Play now\",\"link\":\"https://example.org/g\"}");
        Intent link = sent();
        assertEquals("Play now#https://example.org/g", link.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, new JSONObject(run.game.last("_NativeCallShareResult")).getInt("code"));
        File image = new File(run.front().getFilesDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // A fresh process has no provider paths cached from an earlier test's data folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        sdk.share(run.front(), "line", new ShareParam("T", "Look", ShareImageType.LOCAL, image.getPath()), callback);
        Intent picture = sent();
        Uri stream = picture.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((picture.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(List.of("ok"), results);
    }

    @Test
    public void aLocalImageOutsideTheProviderFailsTheShare() {
        sdk.share(run.front(), "system", new ShareParam("T", "Look", ShareImageType.LOCAL, "/proc/version"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("fail"));
    }

    @Test
    public void aPlatformListOpensThePickerAndItsChoiceShares() throws Exception {
        sdk.share(run.front(), "line, system", new ShareParam("T", "Play", "https://example.org/g"), callback);
        run.settle(300);
        assertTrue(run.front() instanceof OmniShareEntryActivity);
        run.command("click omni_share_option_item_layout_share_iv");
        assertEquals(List.of("ok"), results);
    }

    @Test
    public void exitShowsTheSdkDialogOrLeavesItToTheGame() throws Exception {
        List<Boolean> exits = new ArrayList<>();
        sdk.onExit(run.front(), exits::add, true);
        assertEquals(List.of(true), exits);
        sdk.onExit(run.front(), exits::add, false);
        run.settle(200);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(run.front().getString(R.string.exit_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle(100);
        assertEquals(List.of(true, false), exits);
    }

    @Test
    public void emulatorCheckReadsTheSystemProperties() {
        List<String> found = new ArrayList<>();
        assertFalse(sdk.checkIsEmulator(run.front(), found::add, 0));
        ShadowBuild.setHardware("ranchu");
        assertTrue(sdk.checkIsEmulator(run.front(), found::add, 0));
        assertEquals(List.of("ro.hardware"), found);
    }

    @Test
    public void permissionRequestAsksTheSystemAndReportsToTheCallback() throws Exception {
        List<String> answers = new ArrayList<>();
        sdk.registerPermissionsCallback(answers::add);
        sdk.requestPermissions(run.front(), "{\"permissions\":[{\"group\":[\"android.permission.CAMERA\"]}]}");
        run.settle(300);
        Activity asking = run.front();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        run.settle(300);
        assertTrue(asking.isFinishing());
        assertTrue(answers.get(0), answers.get(0).contains("\"allGranted\":true"));
        // Already granted: answered at once, no screen.
        sdk.requestPermissions(run.front(), "{\"permissions\":[{\"group\":[\"android.permission.CAMERA\"]}]}");
        assertEquals(2, answers.size());
        sdk.requestPermissions(run.front(), "not json");
        assertTrue(answers.get(2).contains("\"allGranted\":false"));
    }

    @Test
    public void permissionScreenRecreatedWhileAskingAsksAgainAndReports() throws Exception {
        List<String> answers = new ArrayList<>();
        sdk.registerPermissionsCallback(answers::add);
        sdk.requestPermissions(run.front(), "{\"permissions\":[{\"group\":[\"android.permission.CAMERA\"]}]}");
        run.settle(300);
        Activity asking = run.stack.get(run.stack.size() - 1).recreate().get(); // e.g. turned
        run.settle(300);
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        run.settle(300);
        assertTrue(asking.isFinishing());
        assertTrue(answers.get(0), answers.get(0).contains("\"allGranted\":false"));
    }

    @Test
    public void facebookShareGoesThroughTheAppAndItsAnswerReachesTheCallback() throws Exception {
        sdk.share(run.front(), "facebook", new ShareParam("T", "Play", "https://example.org/g"), callback);
        Intent toFacebook = sent();
        assertEquals("com.facebook.katana", toFacebook.getPackage());
        shadowOf(run.front()).receiveResult(toFacebook, Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));
        run.game.call("__UnityCallShare", "{\"platform\":\"facebook\",\"title\":\"T\",\"description\":\"Play\",\"link\":\"\"}");
        assertNull(sent());
        assertEquals("ok", results.get(0));
        assertTrue(new JSONObject(run.game.last("_NativeCallShareResult")).getInt("code") != 0);
    }

    @Test
    public void socialInfoFriendsAndInviteGoThroughFacebook() throws Exception {
        List<String> got = new ArrayList<>();
        ResultCallback social = new ResultCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                got.add(resultMsg);
            }

            @Override
            public void onFailure(Pair<Integer, String> sdkMsg) {
                got.add("fail " + sdkMsg.getFirst());
            }
        };
        signIn("friend-token");
        sdk.getSocialInfo(run.front(), "facebook", social);
        for (int i = 0; i < 40 && got.isEmpty(); i++) run.settle(100);
        String friendId = new JSONObject(got.get(0)).getString("id");
        signIn("my-token");
        sdk.getFriendInfo(run.front(), "facebook", social);
        for (int i = 0; i < 40 && got.size() < 2; i++) run.settle(100);
        assertTrue(got.get(1), got.get(1).contains(friendId));
        sdk.invite(run.front(), "facebook", "{\"message\":\"Join me\"}", social);
        Intent request = sent();
        assertEquals("Join me", request.getStringExtra("message"));
        shadowOf(run.front()).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("request", "r1").putExtra("to[0]", friendId));
        sdk.invite(run.front(), "facebook", "{\"message\":\"Join me\"}", social);
        shadowOf(run.front()).receiveResult(sent(), Activity.RESULT_CANCELED, null);
        assertEquals("[\"" + friendId + "\"]", got.get(2));
        assertTrue(got.get(got.size() - 1).startsWith("fail"));
    }

    /** A Facebook user already signed in with the permissions the social calls need. */
    private static void signIn(String token) {
        AccessToken.setCurrentAccessToken(new AccessToken(token, FacebookSdk.getApplicationId(), token,
                List.of("public_profile", "user_friends"), null, null, null, null, null, null));
    }

    @Test
    public void scoreDialogAndGettersAnswer() throws Exception {
        sdk.showScoreDialog(run.front(), callback);
        sdk.showScoreDialog(run.front().getApplicationContext(), callback);
        run.settle(500);
        assertEquals(List.of("fail 4", "ok"), results);
        assertEquals("1001", sdk.getAppId());
        assertEquals("website", sdk.getChannelName());
    }
}
