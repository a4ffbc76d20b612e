package com.ZalneRix.UnityProject;

import android.content.pm.PackageManager;

import org.robolectric.Shadows;

/**
 * The application as Robolectric runs it (its "Test" + application class convention): the
 * manifest's install-time permissions (INTERNET, ACCESS_NETWORK_STATE) are granted before
 * GameApplication's onCreate, as the platform grants them at install, so Adjust starts there.
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        try {
            Shadows.shadowOf(this).grantPermissions(getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
