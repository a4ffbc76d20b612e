package com.ZalneRix.UnityProject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import local.backend.Backend;
import local.backend.StatsApi;
import unity.UnitySide;

/**
 * The start command (README): boots the app under Robolectric from its launcher activity, with
 * the local backend and the Unity side stand-in, then runs the commands of the file that
 * -Dcommands names, one a line: a __UnityCall* name with its JSON, `click <view id name>` on the
 * front screen, `back`, `wait <ms>`, or `signin <user>` / `signin cancel` (what the user does at
 * the next Google or Facebook sign-in screen, which this host answers). Every reply that the game
 * receives is printed, and a PNG of the front screen is written to -Dscreens (target/screens)
 * after each command.
 * -Dbackend=off starts without the backend. Tests reuse start() and command(), with the backend
 * started by startBackend().
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {
    /** The started activities, the front one last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final UnitySide game = new UnitySide();
    private int shot;
    /** Who signs in at the next sign-in screen; null: the user cancels it. */
    private String signInAs;

    /** Play services as on a device that has them: the availability check passes. */
    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class PlayServices {
        @Implementation
        protected Task<Void> checkApiAvailability(GoogleApi<?> api, GoogleApi<?>... apis) {
            return Tasks.forResult(null);
        }
    }

    /**
     * Graph's connection as on the device: Android's HttpURLConnection sends a GET whatever the
     * streaming mode, the JDK's (Robolectric's host) refuses a GET in chunked mode.
     */
    @Implements(className = "com.facebook.GraphRequest$Companion", isInAndroidSdk = false)
    public static class AndroidHttp {
        @Implementation
        protected HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "FBAndroidSDK." + FacebookSdk.getSdkVersion());
            connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
            return connection;
        }
    }

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(new File(System.getProperty("commands")).toPath());
        start();
        screenshot("start");
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("[run] " + line);
            command(line);
            screenshot(line.split("\\s+")[0]);
        }
    }

    /** The backend (unless -Dbackend=off) runs before the application asks it for the config. */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (!"off".equals(System.getProperty("backend"))) {
            Backend.start();
        }
    }

    /** Starts the launcher activity, up to the game. */
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device's Android ID (a guest's identity), which Robolectric lacks; the SDK reads it through Settings.System.
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f0a9c2b7d4e61");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        if (!"off".equals(System.getProperty("backend"))) {
            // Facebook's domain setting: https://graph.local@127.0.0.1:port reaches the backend's Graph.
            FacebookSdk.setFacebookDomain("local@127.0.0.1:" + StatsApi.ADJUST_PORT);
        }
        launch(launcher);
        settle(3000);
    }

    public void command(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "wait":
                settle(Long.parseLong(arg));
                return;
            case "signin":
                signInAs = "cancel".equals(arg) ? null : arg;
                return;
            case "back":
                front().onBackPressed();
                break;
            case "click":
                View view = find(arg);
                if (view == null) {
                    throw new IllegalArgumentException("no view " + arg + " on the front screen");
                }
                view.performClick();
                break;
            default:
                game.call(parts[0], arg.isEmpty() ? "{}" : arg);
        }
        settle(1500);
    }

    /** Runs the main looper in step with real time, so that background work can answer. */
    public void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Starts what the front activity started, and drops finished activities from the stack. */
    private void follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && !signIn(next)) {
            launch(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                if (i == stack.size()) {
                    c.pause(); // only the front one is still resumed
                }
                c.stop().destroy();
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
    }

    /**
     * Answers Google's or Facebook's sign-in screen as the user chose (signInAs), to the activity
     * that started it; false for any other screen.
     */
    private boolean signIn(Intent screen) throws Exception {
        String name = screen.getComponent() == null ? "" : screen.getComponent().getClassName();
        Intent answer = new Intent();
        if (name.equals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity")) {
            if (signInAs == null) {
                answer.putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            } else { // the account in the library's own JSON form
                answer.putExtra("googleSignInAccount", GoogleSignInAccount.zab(new JSONObject().put("id", signInAs)
                        .put("displayName", signInAs).put("tokenId", "id-token-" + signInAs).put("obfuscatedIdentifier", signInAs)
                        .put("expirationTime", System.currentTimeMillis() / 1000 + 3600).put("grantedScopes", new JSONArray()).toString()));
            }
        } else if (name.equals(FacebookActivity.class.getName())) {
            LoginClient.Request request = screen.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
            answer.putExtra(LoginFragment.RESULT_KEY, signInAs == null ? LoginClient.Result.createCancelResult(request, null)
                    : LoginClient.Result.createTokenResult(request, new AccessToken("user-token-" + signInAs, FacebookSdk.getApplicationId(),
                    signInAs, request.getPermissions(), null, null, null, null, null, null)));
        } else {
            return false;
        }
        System.out.println("[run] sign-in screen: " + (signInAs == null ? "cancel" : "signed in as " + signInAs));
        shadowOf(front()).receiveResult(screen, signInAs == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        signInAs = null;
        return true;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("[run] nothing resolves " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    info.activityInfo.name);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            stack.add(c);
            c.setup();
            System.out.println("[run] started " + type.getSimpleName());
            ASdkAgentBase agent = ASdkAgentBase.GetInstance();
            if (agent != null) {
                agent.SetUnityCallBask(game);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    /** The showing dialog's window, else the front activity's. */
    public View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return front().getWindow().getDecorView();
    }

    /** The view with that id name on the front screen, or null. */
    public View find(String idName) {
        return find(screen(), idName);
    }

    private static View find(View view, String idName) {
        if (view.getId() != View.NO_ID && view.isShown()) {
            try {
                if (idName.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // An id with no name (made in code).
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void screenshot(String name) throws Exception {
        if (stack.isEmpty()) {
            return;
        }
        View view = screen();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[run] screen " + file);
    }
}
