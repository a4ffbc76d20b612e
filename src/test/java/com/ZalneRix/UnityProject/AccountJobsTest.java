package com.ZalneRix.UnityProject;

import static org.junit.Assert.assertTrue;

import android.view.View;

import app.sdk.LoginAgent;
import local.backend.Backend;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The account jobs from the game, through the start, the login screen and the local backend. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start(); // before the application, which asks for the config
    }

    /** Starts, agrees to the privacy text, and logs in as a guest from the login screen. */
    static StartCommand guest() throws Exception {
        StartCommand s = new StartCommand();
        s.start();
        View agree = s.find("bt_agree");
        if (agree != null) {
            s.command("click bt_agree");
        }
        s.command("__UnityCallOpenLoginWindow {}");
        s.command("click omni_login_entry_fragment_rl_guest");
        s.settle(2000);
        return s;
    }

    /** The SDK keeps its singletons across tests in one sandbox, so one start serves both. */
    @Test
    public void guestLoginReachesTheGameAndAWrongTokenReachesItAsAFailure() throws Exception {
        StartCommand s = guest();
        String result = s.game.last("_NativeCallLoginResult");
        assertTrue(result, result.contains("\"successful\":true") && result.contains("\"accountType\":1"));

        LoginAgent.userInfo.put("token", "wrong");
        s.command("__UnityCallOpenLoginWindow {}"); // the game asks again; login2 is done already
        LoginAgent.getInstance().verifyToken();
        s.settle(2000);
        assertTrue(s.game.last("_NativeCallLoginResult").contains("\"successful\":false"));
    }
}
