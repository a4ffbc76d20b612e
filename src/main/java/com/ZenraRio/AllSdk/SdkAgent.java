package com.ZenraRio.AllSdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.callback.InitNotifier;
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback;
import com.velberia.shiyou.omnisdk.api.entity.ShareParam;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.AdjustAgent;
import app.sdk.DataMonitorAgent;
import app.sdk.FacebookAgent;
import app.sdk.FirebaseAgent;
import app.sdk.LoginAgent;
import app.sdk.MelvotorAgent;
import app.sdk.PayAgent;
import app.sdk.ThinkingAgent;
import kotlin.Pair;

/**
 * The bridge's concrete agent: each call of the game goes to the app.sdk agent its name says.
 * The game activity creates it by name before OmniSDK's onCreate and registers it for its
 * lifecycle, so the notifiers are set before the SDK starts.
 */
@Keep
public class SdkAgent extends ASdkAgentBase implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "SdkAgent";

    public SdkAgent() {
        OmniSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                SetIsInitSuc(true);
                JSONObject data = new JSONObject();
                try {
                    data.put("code", 0);
                    data.put("msg", "success");
                } catch (JSONException ignored) {
                }
                CallGameOnInit(data);
            }

            @Override
            public void onFailure(@NonNull String errorCode) {
                // The base drops the notice until init succeeds; the game waits for a success.
                Log.e(TAG, "init failure: " + errorCode);
            }
        });
        OmniSDK.getInstance().setAccountNotifier(LoginAgent.getInstance());
        OmniSDK.getInstance().setPayNotifier(PayAgent.getInstance());
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        if (activity != GetActivity()) {
            return;
        }
        FacebookAgent.getInstance().init();
        FirebaseAgent.getInstance().init();
        MelvotorAgent.getInstance().initAd();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (activity == GetActivity()) {
            MelvotorAgent.getInstance().onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity == GetActivity()) {
            MelvotorAgent.getInstance().onPause(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void _GameCallTAEvent(JSONObject data) {
        ThinkingAgent.getInstance().trackEvent(data.optString("eventName"), data.optJSONObject("params"));
    }

    @Override
    public void _GameCallOpenLoginWindow(JSONObject data) {
        LoginAgent.getInstance().login2();
    }

    @Override
    public void _GameCallReOpenLoginWindow(JSONObject data) {
        LoginAgent.loginFinished = false;
        LoginAgent.getInstance().login2();
    }

    @Override
    public void _GameCallSwitchAccount(JSONObject data) {
        LoginAgent.getInstance().switchAccount2();
    }

    @Override
    public void _GameCallLogout() {
        LoginAgent.getInstance().logout2();
    }

    @Override
    public void _GameCallPay(JSONObject data) {
        PayAgent.getInstance().pay2(data);
    }

    @Override
    public void _GameCallPayOutReport(JSONObject data) {
        PayAgent.getInstance().reportPayFinish(data);
    }

    @Override
    public void _GameCallQuerySkuDetailsList(JSONObject data) {
        PayAgent.getInstance().querySkuDetails(data.optInt("skuType"), data.optString("skuList"));
    }

    @Override
    public void _GameCallSetGsGroup(JSONObject data) {
        LoginAgent.serverGroup = data.optInt("gsGroup");
    }

    @Override
    public void _GameCallOpenWebView(JSONObject data) {
        OmniSDK.getInstance().openBrowserActivity(GetActivity(), data.optString("url"), data.toString());
    }

    @Override
    public void _GameCallShare(JSONObject data) {
        ShareParam param = new ShareParam(data.optString("title"), data.optString("description"),
                data.optString("link"));
        OmniSDK.getInstance().share(GetActivity(), data.optString("platform"), param, new ResponseCallback() {
            @Override
            public void onSuccess() {
                CallGameShareResult(shareResult(0, "success"));
            }

            @Override
            public void onFailure(@NonNull Pair<Integer, String> sdkMsg) {
                CallGameShareResult(shareResult(sdkMsg.getFirst(), sdkMsg.getSecond()));
            }
        });
    }

    private static JSONObject shareResult(int code, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
        } catch (JSONException ignored) {
        }
        return result;
    }

    @Override
    public void _GameCallOpenMelvotor(JSONObject data) throws JSONException {
        if ("reward".equals(data.getString("adType"))) {
            MelvotorAgent.getInstance().showRewardAd();
        } else {
            MelvotorAgent.getInstance().showInterstitialAd();
        }
    }

    @Override
    public String GetSubChannelId() {
        return OmniSDK.getInstance().getChannelId();
    }

    @Override
    public String GetSubChannelName() {
        return OmniSDK.getInstance().getChannelName();
    }

    @Override
    public String GetSubChannelCps() {
        return OmniSDK.getInstance().getCpsName(GetActivity());
    }

    @Override
    public int GetAppVersion() {
        try {
            PackageInfo info = GetActivity().getPackageManager().getPackageInfo(GetActivity().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int GetSdkType() {
        try {
            return Integer.parseInt(OmniSDK.getInstance().getChannelId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void _GameCallOpenAccountCenter(JSONObject data) {
        LoginAgent.getInstance().openAccountCenter();
    }

    @Override
    public void _GameCallHideSplash() {
        // The game's own splash is drawn by the Unity player, which this tree doesn't hold.
        Log.i(TAG, "_GameCallHideSplash");
    }

    @Override
    public void _GameCallBindAccount(JSONObject data) {
        LoginAgent.getInstance().bindAccount2();
    }

    @Override
    public void _GameCallCollectRoleData(JSONObject data) throws JSONException {
        DataMonitorAgent.reportRoleLevelUp(data);
    }

    @Override
    public void _GameCallEnterGameEvent(JSONObject data) {
        DataMonitorAgent.reportEnterGame(data);
    }

    @Override
    public void _GameCallCreateRoleEvent(JSONObject data) {
        DataMonitorAgent.reportCreateRole(data);
    }

    @Override
    public void _GameCallUserSet(JSONObject data) {
        ThinkingAgent.getInstance().userSetByType(data.optString("type"), data.optJSONObject("params"));
    }

    @Override
    public void _GameCallExtraTrackEvent(JSONObject data) throws JSONException {
        String eventName = data.getString("eventName");
        JSONObject params = data.optJSONObject("params");
        switch (data.getString("trackType")) {
            case "adjust":
                AdjustAgent.getInstance().trackEvent(eventName, params);
                break;
            case "facebook":
                FacebookAgent.getInstance().trackEvent(eventName, params);
                break;
            case "firebase":
                FirebaseAgent.getInstance().trackEvent(eventName, params);
                break;
            default:
                Log.w(TAG, "unknown trackType " + data.getString("trackType"));
        }
    }

    @Override
    public void ExitGame() {
        Activity activity = GetActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
