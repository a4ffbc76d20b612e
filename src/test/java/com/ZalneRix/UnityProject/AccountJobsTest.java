package com.ZalneRix.UnityProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import app.sdk.LoginAgent;
import com.velberia.shiyou.omnisdk.core.bus.OmniBus;
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountEventKt;
import com.velberia.shiyou.omnisdk.core.entity.User;
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The account jobs from the game (Unity side -> SdkAgent -> LoginAgent -> OmniSDK -> account
 * plugin -> its screens and the local backend -> the login check -> the game), in one start: the
 * SDK keeps its singletons for the whole sandbox. The start command answers Google's and
 * Facebook's sign-in screens as the user chooses (`signin <user>`, else a cancel).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    private StartCommand s;

    @BeforeClass
    public static void backend() throws Exception {
        StartCommand.startBackend(); // before the application, which asks it for the config
    }

    private int count(String function) {
        int n = 0;
        for (String reply : new ArrayList<>(s.game.replies)) {
            n += reply.startsWith(function + " ") ? 1 : 0;
        }
        return n;
    }

    /** The game's last login result: successful with that uid (null: any), or a failure. */
    private void assertLogin(String uid, boolean ok) {
        String result = s.game.last("_NativeCallLoginResult");
        assertTrue(result, result.contains("\"successful\":" + ok) && (uid == null || result.contains("\"uid\":\"" + uid + "\"")));
    }

    private String text(String id) {
        return ((TextView) s.find(id)).getText().toString();
    }

    private void pick(int row) throws Exception {
        ListView list = (ListView) s.find("omni_switch_entry_fragment_lv_account_options");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        s.settle(1500);
    }

    @Test
    public void accountJobs() throws Exception {
        s = new StartCommand();
        s.start();
        for (int i = 0; i < 30 && s.game.last("_NativeCallOnInit") == null; i++) {
            s.settle(500);
            if (s.find("bt_agree") != null) {
                s.command("click bt_agree"); // the privacy text of the first start
            }
        }
        // 1. Guest: the first login shows the login screen; the login check passes it to the game.
        s.command("__UnityCallOpenLoginWindow {}");
        s.command("click omni_login_entry_fragment_rl_guest");
        s.settle(1500);
        assertLogin(null, true);
        String guest = ((String) LoginAgent.userInfo.get("uid"));
        // A later login takes the last user through the welcome banner.
        s.command("__UnityCallReOpenLoginWindow {}");
        assertTrue(text("omni_welcome_fragment_tv_show_name").contains(guest));
        s.settle(3500);
        assertEquals(2, count("_NativeCallLoginResult"));
        // A wrong token fails at the login check and reaches the game as a failure.
        LoginAgent.userInfo.put("token", "wrong");
        s.command("__UnityCallOpenLoginWindow {}"); // the game waits for a result; login2 is done already
        LoginAgent.getInstance().verifyToken();
        s.settle(1500);
        assertLogin(null, false);

        // 3. Switch: a cancelled Google sign-in closes the processing dialog and keeps the page; then
        // to a new Google user, back to the guest from the history, and from the guest (nothing
        // linked) the warning, whose right button opens the account centre.
        s.command("__UnityCallSwitchAccount {}");
        int logins = count("_NativeCallLoginResult");
        s.command("click omni_switch_entry_fragment_sign_in_iv_google");
        assertEquals(logins, count("_NativeCallLoginResult"));
        s.command("signin g-2");
        s.command("click omni_switch_entry_fragment_sign_in_iv_google"); // found: no dialog over the page
        s.settle(2000);
        assertLogin(null, true);
        String googleUser = ((String) LoginAgent.userInfo.get("uid"));
        assertTrue(!googleUser.equals(guest) && s.game.last("OnLogout") != null);
        s.command("__UnityCallSwitchAccount {}");
        pick(1);
        assertLogin(guest, true);
        s.command("__UnityCallSwitchAccount {}");
        pick(1);
        assertNotNull(s.find("omni_account_normal_dialog_tv_left")); // the guest warning
        s.command("click omni_account_normal_dialog_tv_right");

        // 5. The account centre: user info, copy uid, settings page with delete and its cancel.
        assertEquals(guest, text("omni_bind_entry_fragment_current_account_tv_uid"));
        s.command("click omni_bind_entry_fragment_current_account_iv_copy");
        ClipboardManager clip = (ClipboardManager) s.front().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(guest, clip.getPrimaryClip().getItemAt(0).getText().toString());
        s.command("click omni_bind_entry_fragment_setting_tv_text");
        // 6. Delete from the settings page, and cancel it there.
        s.command("click omni_advanced_entry_fragment_delete_account_tv_text");
        s.command("click omni_account_normal_dialog_tv_right");
        assertNotNull(s.find("omni_advanced_entry_fragment_delete_account_tv_cancel"));
        s.command("click omni_advanced_entry_fragment_delete_account_tv_cancel");
        assertEquals(null, s.find("omni_advanced_entry_fragment_delete_account_tv_cancel"));
        s.command("click omni_advanced_entry_fragment_delete_account_tv_text");
        s.command("click omni_account_normal_dialog_tv_right");
        s.command("click omni_advanced_entry_fragment_iv_close");

        // 7. Logout of the unlinked guest: the warning, then the game is told.
        int logouts = count("OnLogout");
        s.command("__UnityCallLogout {}");
        s.command("click omni_account_normal_dialog_tv_right");
        assertEquals(logouts + 1, count("OnLogout"));
        // 6. The account being deleted logs in again; the next login offers to cancel the deletion.
        s.command("__UnityCallOpenLoginWindow {}");
        s.command("click omni_login_entry_fragment_rl_guest");
        s.command("__UnityCallReOpenLoginWindow {}");
        logins = count("_NativeCallLoginResult");
        s.command("click omni_account_deleting_account_login_tip_dialog_tv_cancel_delete");
        s.settle(1500);
        assertEquals(logins + 1, count("_NativeCallLoginResult"));
        assertLogin(guest, true);

        // 4. Bind: the game's bind call opens the account centre; Google is linked to the guest.
        s.command("__UnityCallBindAccount {}");
        s.command("signin g-3");
        s.command("click omni_bind_entry_fragment_rl_link_google");
        s.settle(2000);
        assertEquals("{\"code\":1}", s.game.last("_NativeCallOnBindRet"));
        assertTrue(!s.find("omni_bind_entry_fragment_link_google_tv_text").isEnabled()); // linked
        s.command("click omni_bind_entry_fragment_iv_close");
        // Switch to a Facebook user: its token, then its Graph profile, make a new account.
        s.command("__UnityCallSwitchAccount {}");
        s.command("signin f-1");
        s.command("click omni_switch_entry_fragment_sign_in_iv_facebook");
        s.settle(2000);
        assertLogin(null, true);
        assertTrue(s.game.last("_NativeCallLoginResult").contains("\"accountType\":3") && !guest.equals(LoginAgent.userInfo.get("uid")));

        // 7. The channel kicks the user out: the game is told to log out.
        logouts = count("OnLogout");
        AccountEventKt.postAccountChannelLogout(OmniBus.INSTANCE, false);
        s.settle(1500);
        assertEquals(logouts + 1, count("OnLogout"));

        // The history keeps the newest three users.
        UserDb db = new UserDb(s.front());
        long now = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= 3; i++) {
            User user = new User("h" + i, "h" + i, 4, false, "t", 0, 0, false, "", "", "", "", "", 0, now + i * 100, "google", "{}");
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.saveOrUpdate(user, c));
        }
        List<User> history = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.loadHistoryUsers(c));
        assertEquals("h3 h2 h1", history.get(0).getAuthUserId() + " " + history.get(1).getAuthUserId() + " " + history.get(2).getAuthUserId());
        assertEquals(3, (int) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                com.velberia.shiyou.omnisdk.core.db.DatabaseUtilsKt.sdkDatabase(s.front()).userDao().getRowCount(c)));
    }
}
