package com.ZalneRix.UnityProject;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.velberia.shiyou.omnisdk.api.ui.OmniSdkActivity;

/**
 * The game's activity (action omni.game.MAIN, started by the splash): it creates the bridge's
 * agent by name and hands it the activity before OmniSDK's onCreate. The Unity player that draws
 * the game is a host and not part of this tree.
 */
public class GameActivity extends OmniSdkActivity {
    private static final String TAG = "GameActivity";
    private static final String AGENT_CLASS = "com.ZenraRio.AllSdk.SdkAgent";
    private ASdkAgentBase agent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            agent = (ASdkAgentBase) Class.forName(AGENT_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no agent " + AGENT_CLASS, e);
        }
        ASdkAgentBase.SetActivity(this);
        if (agent instanceof Application.ActivityLifecycleCallbacks) {
            getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) agent);
        }
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    public void onDestroy() {
        if (agent instanceof Application.ActivityLifecycleCallbacks) {
            getApplication().unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) agent);
        }
        super.onDestroy();
    }
}
