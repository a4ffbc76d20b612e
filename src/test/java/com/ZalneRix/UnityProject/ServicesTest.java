package com.ZalneRix.UnityProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback;
import com.velberia.shiyou.omnisdk.api.entity.ShareImageType;
import com.velberia.shiyou.omnisdk.api.entity.ShareParam;
import com.velberia.shiyou.omnisdk.project.ui.BrowserActivity;
import com.velberia.shiyou.omnisdk.project.ui.OmniShareEntryActivity;
import com.velberia.shiyou.omnisdk.project.web.JSImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/** The SDK's other services, driven through OmniSDK's public calls with the game started. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicesTest {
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

    @Before
    public void start() throws Exception {
        run.start();
    }

    private Intent sent() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void browserLoadsThePageAndItsBridgeClosesIt() throws Exception {
        sdk.openBrowserActivity(run.front(), "https://example.org/page",
                "{\"default_browser\":false,\"layout\":1,\"title\":\"News\",\"show_close\":true,\"game_ext\":\"cp\"}");
        run.settle(500);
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
        sdk.share(run.front(), "system", new ShareParam("T", "Play now", "https://example.org/g"), callback);
        Intent link = sent();
        assertEquals("Play now#https://example.org/g", link.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(run.front().getFilesDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        sdk.share(run.front(), "line", new ShareParam("T", "Look", ShareImageType.LOCAL, image.getPath()), callback);
        Intent picture = sent();
        Uri stream = picture.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((picture.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(List.of("ok", "ok"), results);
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
        sdk.share(run.front(), "facebook, system", new ShareParam("T", "Play", "https://example.org/g"), callback);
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
}
