/*
 * Bridges a Unity game and a native SDK layer. The game calls the __UnityCall methods with an
 * Object array whose first element is a JSONObject, and each forwards to an abstract _GameCall
 * hook that a subclass implements. The CallGame methods send results back through
 * CallUnityFunction to the registered IUnityCallBask. The activity, callback, init flag and latest
 * instance are static, so all instances share them. Login results are held back until the game
 * asks to log in, and most entry points swallow exceptions and return null.
 */
package com.ZenraRio.AllSdk;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public abstract class ASdkAgentBase {

    private static final String TAG = "ASdkAgentBase";
    /**
     * Set by each constructor call, so GetInstance returns the most recently constructed subclass
     * instance, or null before any exists.
     */
    private static ASdkAgentBase _instance;
    private static Activity _activity;
    private static IUnityCallBask _unityCallBask;
    /**
     * Gates CallGameOnInit: until SetIsInitSuc(true) is called, init notifications are dropped
     * rather than queued.
     */
    private static boolean isInitSuc = false;
    /**
     * True once the game asks for a login window, a reopen or an account switch; cleared after a
     * pending login result is delivered.
     */
    private boolean _hasUnityCallLogin;
    /**
     * Holds an unstarted thread wrapping a login result that arrived before the game asked to log
     * in; a newer result replaces it, so only the latest is sent.
     */
    private Thread _callGameLoginResultThread;

    public ASdkAgentBase() {
        _instance = this;
    }

    public static void SetActivity(Activity activity) {
        _activity = activity;
    }

    public static Activity GetActivity() {
        return _activity;
    }

    public static ASdkAgentBase GetInstance() {
        return _instance;
    }

    public static boolean GetIsInitSuc() {
        return isInitSuc;
    }

    public static void SetIsInitSuc(boolean value) {
        isInitSuc = value;
    }

    /**
     * Drops the call when no callback is registered yet; a null payload is sent as an empty JSON
     * object, so the receiver gets parseable text.
     */
    public static void CallUnityFunction(String functionName, JSONObject data) {
        if (null == _unityCallBask) {
            return;
        }

        String notifyText = "{}";
        if (null != data) {
            notifyText = data.toString();
        }

        _unityCallBask.OnSdkCallLua(functionName, notifyText);
    }

    public abstract void _GameCallTAEvent(final JSONObject data);

    public abstract void _GameCallOpenLoginWindow(final JSONObject data);

    public abstract void _GameCallReOpenLoginWindow(final JSONObject data);

    public abstract void _GameCallSwitchAccount(final JSONObject data);

    public abstract void _GameCallLogout();

    public abstract void _GameCallPay(JSONObject data);

    public abstract void _GameCallPayOutReport(JSONObject data);

    public abstract void _GameCallQuerySkuDetailsList(JSONObject data);

    public abstract void _GameCallSetGsGroup(JSONObject data);

    public abstract void _GameCallOpenWebView(JSONObject data);

    public abstract void _GameCallShare(final JSONObject data);

    public abstract void _GameCallOpenMelvotor(final JSONObject data) throws JSONException;

    public abstract String GetSubChannelId();

    public abstract String GetSubChannelName();

    public abstract String GetSubChannelCps();

    public abstract int GetAppVersion();

    public abstract int GetSdkType();

    public abstract void _GameCallOpenAccountCenter(JSONObject data);

    public abstract void _GameCallHideSplash();

    public abstract void _GameCallBindAccount(JSONObject data);

    public abstract void _GameCallCollectRoleData(JSONObject data) throws JSONException;

    public abstract void _GameCallEnterGameEvent(JSONObject data);

    public abstract void _GameCallCreateRoleEvent(JSONObject data);

    public abstract void _GameCallUserSet(final JSONObject data);


    public abstract void _GameCallExtraTrackEvent(JSONObject data) throws JSONException;


    public abstract void ExitGame();

    public void CallGamePayResult(final JSONObject data) {
        Log.e(TAG, "支付结果");
    }

    public JSONObject CreateJSONObject(String jsonString) throws JSONException {
        return new JSONObject(jsonString);
    }

    /**
     * Stored in a static field, so registering through any instance replaces the callback for all
     * of them.
     */
    public void SetUnityCallBask(IUnityCallBask unityCallBask) {
        _unityCallBask = unityCallBask;
    }


    /**
     * Forwards only after SetIsInitSuc(true); otherwise the notification is discarded and not
     * retried.
     */
    public void CallGameOnInit(final JSONObject data) {
        if (GetIsInitSuc()) {
            Log.e(TAG, "sdk初始化完成通知游戏： " + data);

            CallUnityFunction("_NativeCallOnInit", data);
        } else {
            return;
        }
    }

    public void CallGameOnPayRet(final JSONObject data) {
        Log.e(TAG, "支付结果： " + data);

        CallUnityFunction("_NativeCallOnPayRet", data);
    }

    public void CallGameOnBindRet(final JSONObject data) {
        Log.e(TAG, "绑定结果： " + data);

        CallUnityFunction("_NativeCallOnBindRet", data);
    }

    /**
     * The data argument is ignored; the game receives OnLogout with an empty JSON object, and this
     * name lacks the _NativeCall prefix the other callbacks use.
     */
    public void CallGameOnLogout(final JSONObject data) {
        Log.e(TAG, "登出");

        CallUnityFunction("OnLogout", null);
    }

    /**
     * Wraps the result in an unstarted thread, then tries to deliver it. Example: the result
     * arrives first while the flag is false, so the thread stays pending; the game then calls
     * __UnityCallOpenLoginWindow, the flag is set, the pending thread starts and no login window
     * opens.
     */
    public void CallGameLoginResult(final JSONObject data, final Boolean isSuccessful) {

        _callGameLoginResultThread = new Thread(() -> sendLoginResult(isSuccessful, data));
        _TryCallGameLoginResult();
    }

    public void CallGameShareResult(final JSONObject data) {
        Log.e(TAG, "sdk分享通知游戏： " + data);

        CallUnityFunction("_NativeCallShareResult", data);
    }

    public void CallGameSendDeviceInfo(final JSONObject data) {
        Log.e(TAG, "SendDeviceInfo： " + data);

        CallUnityFunction("_NativeCallDeviceInfo", data);
    }

    public void CallGameSendSkuDetailsList(final JSONObject data) {
        Log.e(TAG, "SendSkuDetailsList： " + data);

        CallUnityFunction("_NativeCallGetSkuDetailsList", data);
    }

    public void CallGameMelvotorResult(final JSONObject data) {
        Log.e(TAG, "sdk广告回调通知游戏： " + data);

        CallUnityFunction("_NativeCallMelvotorResult", data);
    }

    /**
     * Runs only when a request flag and a pending result both exist; clearing both after start
     * means each request consumes at most one result and each thread starts once.
     */
    private void _TryCallGameLoginResult() {
        if (_hasUnityCallLogin) {
            if (_callGameLoginResultThread != null) {
                _callGameLoginResultThread.start();
                _hasUnityCallLogin = false;
                _callGameLoginResultThread = null;
            }
        }
    }

    /**
     * Builds an object with successful and response keys; a JSONException from put is ignored, so
     * the reply is sent even if it lacks fields.
     */
    private static void sendLoginResult(Boolean isSuccessful, JSONObject data) {
        JSONObject _reply = new JSONObject();
        try {
            _reply.put("successful", isSuccessful);
            _reply.put("response", data);
        } catch (JSONException e1) {
        }
        Log.i(TAG, "_NativeCallLoginResult start!!");
        CallUnityFunction("_NativeCallLoginResult", _reply);
        Log.i(TAG, "_NativeCallLoginResult end!!");
    }


    /**
     * Has no catch, so a missing or non-JSONObject argument throws back to the caller.
     */
    public String __UnityCallTrack(Object[] args) {
        Log.i(TAG, "__UnityCallTrack: " + ((JSONObject) args[0]).toString());
        _GameCallTAEvent((JSONObject) args[0]);
        return null;
    }

    /**
     * A trackType of getConfig is answered synchronously: GetAppVersion() returning 12 gives
     * {"appVersion":"12"}. Any other type is forwarded and null is returned. A missing trackType
     * throws a JSONException, which is swallowed, so nothing is forwarded.
     */
    public String __UnityCallExtraTrackEvent(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallExtraTrackEvent" + ((JSONObject) args[0]).toString());

            String trackType = ((JSONObject) args[0]).getString("trackType");
            if (trackType.equals("getConfig")) {
                Log.i(TAG, "__UnityCallExtraTrackEvent getConfig");
                JSONObject temp = new JSONObject();
                temp.put("appVersion", String.valueOf(GetAppVersion()));
                return temp.toString();
            } else {
                _GameCallExtraTrackEvent((JSONObject) args[0]);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Sets the flag first so a pending result can be released; if one is pending it is delivered
     * instead of opening a window, otherwise the window opens and the flag stays set for a later
     * CallGameLoginResult.
     */
    public String __UnityCallOpenLoginWindow(Object[] args) {
        try {
            _hasUnityCallLogin = true;
            if (_callGameLoginResultThread != null) {
                _TryCallGameLoginResult();
            } else {
                _GameCallOpenLoginWindow((JSONObject) args[0]);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Sets the flag but does not release a result that is already pending; only a later
     * CallGameLoginResult or __UnityCallOpenLoginWindow does that.
     */
    public String __UnityCallReOpenLoginWindow(Object[] args) {
        try {
            _hasUnityCallLogin = true;
            _GameCallReOpenLoginWindow((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same flag handling as the reopen-login entry point.
     */
    public String __UnityCallSwitchAccount(Object[] args) {
        try {
            _hasUnityCallLogin = true;
            _GameCallSwitchAccount((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * No catch, so an exception from the subclass hook reaches the caller.
     */
    public String __UnityCallLogout(Object[] args) {
        Log.i(TAG, "__UnityCallLogout");
        _GameCallLogout();
        return null;
    }

    /**
     * Any exception, including a bad cast of args[0], is swallowed and null is returned, so the
     * game gets no failure signal.
     */
    public String __UnityCallPay(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallPay：" + ((JSONObject) args[0]).toString());

            _GameCallPay((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    public String __UnityCallSetGsGroup(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallSetGsGroup " + ((JSONObject) args[0]).toString());

            _GameCallSetGsGroup((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    public String __UnityCallShare(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallShare " + ((JSONObject) args[0]).toString());
            _GameCallShare((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    public String __UnityCallPayOutReport(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallPayOutReport " + ((JSONObject) args[0]).toString());
            _GameCallPayOutReport((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    public String __UnityCallOpenMelvotor(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallOpenMelvotor " + ((JSONObject) args[0]).toString());
            _GameCallOpenMelvotor((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    public String __UnityCallOpenWebView(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallOpenWebView " + ((JSONObject) args[0]).toString());
            _GameCallOpenWebView((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    public String __UnityCallOpenAccountCenter(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallOpenAccountCenter " + ((JSONObject) args[0]).toString());
            _GameCallOpenAccountCenter((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Ignores args entirely.
     */
    public String __UnityCallHideSplash(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallHideSplash");
            _GameCallHideSplash();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Calls GetSubChannelName twice, once to log and once to return; there is no catch here.
     */
    public String __UnityCallGetSubChannelName(Object[] args) {
        Log.i(TAG, "__UnityCallGetSubChannelName" + GetSubChannelName());
        return GetSubChannelName();
    }

    public String __UnityCallGetSubChannelCps(Object[] args) {
        Log.i(TAG, "__UnityCallGetSubChannelCps" + GetSubChannelCps());
        return GetSubChannelCps();
    }

    /**
     * Forwards without logging, unlike its neighbours.
     */
    public String __UnityCallBindAccount(Object[] args) {
        try {
            _GameCallBindAccount((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    public String __UnityCallCollectRoleData(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallCollectRoleData：" + ((JSONObject) args[0]).toString());

            _GameCallCollectRoleData((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    public String __UnityCallQuerySkuDetailsList(Object[] args) {
        try {
            Log.i(TAG, "__UnityCallQuerySkuDetailsList " + ((JSONObject) args[0]).toString());
            _GameCallQuerySkuDetailsList((JSONObject) args[0]);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * No catch: a null or non-JSONObject args[0] throws to the caller before the hook runs.
     */
    public String __UnityCallUserSet(Object[] args) {
        Log.i(TAG, "__UnityCallUserSet" + ((JSONObject) args[0]).toString());
        _GameCallUserSet((JSONObject) args[0]);
        return null;
    }
}
