package device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velberia.shiyou.melvotor.launcher.AdLauncher;

/**
 * Keeps the launcher's activity on the one in front, so later loads use a live activity.
 */
public class ApplicationTracker implements Application.ActivityLifecycleCallbacks {
    public static final ApplicationTracker instance = new ApplicationTracker();
    public Application application;

    public static ApplicationTracker getInstance() {
        return instance;
    }

    public synchronized void attach(Application app) {
        if (app == null || application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdLauncher.getInstance().activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdLauncher launcher = AdLauncher.getInstance();
        if (launcher.activity == activity) {
            launcher.activity = null;
        }
    }
}
