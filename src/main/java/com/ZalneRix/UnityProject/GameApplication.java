/*
 * Sets up the game's SDKs in two phases. attachBaseContext initializes OmniSDK in production mode
 * and then installs MultiDex. onCreate runs the DexBridge pre-create hook, then onCreateInternal.
 * onCreateInternal runs the platform onCreate, initializes AdjustAgent, registers its lifecycle
 * callbacks and reads the advertising ID off the main thread.
 */
package com.ZalneRix.UnityProject;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.velberia.shiyou.omnisdk.api.OmniApplication;
import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.entity.InitParams;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.sdk.AdjustAgent;

public class GameApplication extends OmniApplication implements Configuration.Provider {
    private String _getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    private boolean _isMainProcess(Context context) {
        String currentProcess = _getCurrentProcessName(context);
        return TextUtils.equals(currentProcess, this.getPackageName());
    }

    /**
     * superOnCreate exists because a static method cannot call super directly; it runs before any
     * SDK setup here.
     */
    public static void onCreateInternal(GameApplication application) {
        application.superOnCreate();
        AdjustAgent.getInstance().init(application);
        application.registerActivityLifecycleCallbacks(new AdjustAgent.ActivityLifecycle());
        // After shutdown the queued AdIdFetcher still runs and then the thread ends, so the ad ID
        // lookup does not block startup.
        ExecutorService adIdExecutor = Executors.newSingleThreadExecutor();
        adIdExecutor.execute(new AdIdFetcher(application));
        adIdExecutor.shutdown();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("attachBaseContext", "attachBaseContext");
        {
            // OmniSDK is initialized here, before onCreate runs.
            InitParams params = new InitParams();
            params.setDebug(false);
            params.setEnvironment("Production");
            OmniSDK.getInstance().initialize(params);
            Log.i("attachBaseContext", "omnisdk init eeee");
        }

        android.support.multidex.MultiDex.install(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return OmniSDK.getInstance().getWorkManagerConfiguration();
    }

    // SafeDK instrumentation runs before the actual application startup
    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/ZalneRix/UnityProject/GameApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        onCreateInternal(this);
    }

    private void superOnCreate() {
        super.onCreate();
    }
}
