package com.ZalneRix.UnityProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.callback.InitNotifier;
import com.velberia.shiyou.omnisdk.api.splash.OmniSdkSplashActivity;
import com.velberia.shiyou.omnisdk.project.ui.PrivacyDialogView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import local.backend.Backend;

/**
 * The start: GameApplication (config and privacy text from the local backend) → splash → game
 * activity → privacy dialog → OmniSDK init, whose result reaches the init notifier (the one the
 * bridge's agent sets).
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(); // before the application, which asks for the config
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Runs the start chain and returns what the init notifier heard. */
    static List<String> start(long waitMs) throws InterruptedException {
        List<String> heard = new CopyOnWriteArrayList<>();
        OmniSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFailure(@NonNull String errorCode) {
                heard.add("failure " + errorCode);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        Robolectric.buildActivity(OmniSdkSplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals("omni.game.MAIN", game.getAction());
        String name = app.getPackageManager().resolveActivity(game, 0).activityInfo.name;
        assertEquals(GameActivity.class.getName(), name);
        Robolectric.buildActivity(GameActivity.class, game).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) { // first start with a privacy text: agree
            privacy.findViewById(app.getResources().getIdentifier("bt_agree", "id", app.getPackageName())).performClick();
        }
        for (long end = System.currentTimeMillis() + waitMs; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return heard;
    }

    @Test
    public void startReachesTheGameAndInitSucceedsWithTheServerConfig() throws Exception {
        List<String> heard = start(1500);
        assertEquals(List.of("success"), heard);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialogView);
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "com.seayoo.omnisdk/omnisdk_config.json");
        assertTrue(cache.exists());
    }
}
