/*
 * Drives MelvoTor rewarded and interstitial ads for the game through one shared instance. initAd
 * starts the SDK; once the SDK reports success, it keeps the SDK object and registers
 * adLoadListener for both ad types. The show, pause and resume methods do nothing until then. Each
 * listener callback becomes a small JSON result that sendResult passes to the game through
 * ASdkAgentBase.
 */
package app.sdk;

import android.app.Activity;
import android.util.Log;

import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.velberia.shiyou.melvotor.MelvoTor;
import com.velberia.shiyou.melvotor.IAdLoadListener;
import com.velberia.shiyou.melvotor.IMelvotorInitializeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges MelvoTor ad callbacks to the game as JSON results sent through ASdkAgentBase.
 */
public class MelvotorAgent {
    public static final String LOG_TAG = "MelvotorAgent";
    /**
     * Passed to initMelvoTor as the ad SDK's app id.
     */
    public static final String AD_APP_ID = "YOUR_MELVOTOR_APP_ID";
    public static MelvotorAgent instance = null;

    public static MelvotorAgent getInstance() {
        if (instance == null) {
            instance = new MelvotorAgent();
        }

        return instance;
    }

    public MelvoTor melvoTor = null;
    /**
     * Every callback, the interstitial's too, reports adType "reward". The code is "1" only on
     * onUserEarnedReward, "0" for the other events, and the SDK's error text on failures, so only
     * "1" marks a reward earned.
     */
    public IAdLoadListener adLoadListener = new IAdLoadListener() {
        @Override
        public void onAdLoaded() {
            Log.i(LOG_TAG, "onAdLoaded: 激励加载成功");
            MelvotorAgent.this.sendResult("reward", "0", "onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            Log.i(LOG_TAG, "onAdOpened: 激励打开");
            MelvotorAgent.this.sendResult("reward", "0", "onAdOpened");
        }

        @Override
        public void onAdClicked() {
            Log.i(LOG_TAG, "onAdClicked: 激励点击");
            MelvotorAgent.this.sendResult("reward", "0", "onAdClicked");
        }

        @Override
        public void onUserEarnedReward() {
            Log.i(LOG_TAG, "onUserEarnedReward: 激励播放完成可以获得奖励!");
            MelvotorAgent.this.sendResult("reward", "1", "onUserEarnedReward");
        }

        @Override
        public void onAdClosed() {
            Log.i(LOG_TAG, "onAdClosed: 激励关闭");
            MelvotorAgent.this.sendResult("reward", "0", "onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(String errorMsg) {
            Log.i(LOG_TAG, "onAdFailedToLoad: 激励加载失败; " + errorMsg);
            // msg always carries the callback name, so the game can tell a failure to load from a
            // failure to show even though both put error text in code.
            MelvotorAgent.this.sendResult("reward", errorMsg, "onAdFailedToLoad");
        }

        @Override
        public void onAdFailedToShow(String errorMsg) {
            Log.i(LOG_TAG, "onAdFailedToShow: 激励展示失败; " + errorMsg);
            MelvotorAgent.this.sendResult("reward", errorMsg, "onAdFailedToShow");
        }

        @Override
        public void onAdImpression() {
            // The only callback that writes no log line of its own before reporting.
            MelvotorAgent.this.sendResult("reward", "0", "onAdImpression");
        }

        @Override
        public void onAdLeaveApplication() {
            Log.i(LOG_TAG, "onAdLeaveApplication: 激励离开应用");
            MelvotorAgent.this.sendResult("reward", "0", "onAdLeaveApplication");
        }
    };

    /**
     * melvoTor stays null until the SDK reports successful initialization. Show, pause and resume
     * are no-ops before then, and stay that way if init reports failure.
     */
    public void initAd() {
        final MelvotorAgent melvotorAgent = this;

        MelvoTor.getInstance().initMelvoTor(ASdkAgentBase.GetActivity(), AD_APP_ID, "", new IMelvotorInitializeCallback() {
            @Override
            public void onInitializeCallback(boolean hasInitialized) {
                Log.i(LOG_TAG, "hasInitialized: " + hasInitialized);

                if (hasInitialized) {
                    melvotorAgent.melvoTor = MelvoTor.getInstance();
                    // Registers the listener for the "reward" and "interstitial" types on the "main"
                    // placement, the same placement the show methods pass.
                    melvotorAgent.melvoTor.registerListenerByAdType("reward", melvotorAgent.adLoadListener, "main");
                    melvotorAgent.melvoTor.registerListenerByAdType("interstitial", melvotorAgent.adLoadListener, "main");
                }
            }
        });
    }


    public void onPause(Activity activity) {
        // Lifecycle events are forwarded only once the SDK object is held. These use the caller's
        // activity, while the show methods use the game activity.
        if (this.melvoTor == null) return;
        Log.i(LOG_TAG, "onPause");
        this.melvoTor.onPause(activity);
    }

    public void onResume(Activity activity) {
        if (this.melvoTor == null) return;
        Log.i(LOG_TAG, "onResume");
        this.melvoTor.onResume(activity);
    }

    /**
     * Builds {adType, code, msg} from three strings. The keys are fixed and the values are
     * strings, so put does not fail here in practice; the checked exception is rethrown unchecked
     * rather than dropped.
     */
    public final void sendResult(String adType, String code, String msg) {
        JSONObject resObj = new JSONObject();
        try {
            resObj.put("adType", adType);
            resObj.put("code", code);
            resObj.put("msg", msg);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        ASdkAgentBase.GetInstance().CallGameMelvotorResult(resObj);
    }

    public void showInterstitialAd() {
        if (this.melvoTor == null) return;
        // Uses the same "main" placement the listener was registered for in initAd. A call before
        // successful init is dropped without any log or result sent to the game.
        this.melvoTor.showInterstitialAd(ASdkAgentBase.GetActivity(), "main");
    }

    public void showRewardAd() {
        Log.i(LOG_TAG, "showRewardAd: start11");
        // The first log line appears even when the call is dropped, so a missing second line shows
        // that init has not succeeded.
        if (this.melvoTor == null) return;

        Log.i(LOG_TAG, "showRewardAd: start22");
        this.melvoTor.showRewardAd(ASdkAgentBase.GetActivity(), "main");
    }
}
