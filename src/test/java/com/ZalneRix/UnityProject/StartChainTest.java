package com.ZalneRix.UnityProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velberia.shiyou.omnisdk.project.ui.PrivacyDialogView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import local.backend.Backend;

/**
 * The start: GameApplication (config and privacy text from the local backend) → splash → game
 * activity → privacy dialog → OmniSDK init → the game hears _NativeCallOnInit.
 */
@RunWith(AppRunner.class)
public class StartChainTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(); // before the application, which asks for the config
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Starts the app up to the game, agrees to a privacy text, and waits for the init notice. */
    static StartCommand start() throws Exception {
        StartCommand run = new StartCommand();
        run.start();
        if (run.find("bt_agree") != null) {
            run.command("click bt_agree");
        }
        for (int i = 0; i < 30 && run.game.last("_NativeCallOnInit") == null; i++) {
            run.settle(500);
        }
        return run;
    }

    static File configCache() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "com.seayoo.omnisdk/omnisdk_config.json");
    }

    @Test
    public void startReachesTheGameAndInitSucceedsWithTheServerConfig() throws Exception {
        StartCommand run = start();
        assertTrue(run.front() instanceof GameActivity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialogView);
        assertEquals(0, new JSONObject(run.game.last("_NativeCallOnInit")).getInt("code"));
        assertTrue(configCache().exists());
    }
}
