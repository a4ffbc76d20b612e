/*
 * Bridges the OmniSDK account flow to the game. login2, switchAccount2, bindAccount2 and logout2
 * start SDK operations, and the SDK reports back later through the AccountNotifier callbacks
 * below. On login or switch success, the SDK's user info JSON is parsed into the shared static
 * userInfo map and verifyToken is posted to the main thread. verifyToken sends uid and token to a
 * backend endpoint on a worker thread and forwards the verdict to the game through ASdkAgentBase.
 * The static flags loginInProgress and loginFinished carry state between calls: a finished login
 * makes login2 a no-op until a logout, kick-out or failure clears it.
 */
package app.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.callback.AccountNotifier;
import com.velberia.shiyou.omnisdk.api.entity.OmniConstant;
import com.velberia.shiyou.omnisdk.api.utils.OmniUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import net.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAgent implements AccountNotifier {
    public static final String TAG = "LoginAgent";
    /**
     * Lazily created singleton; getInstance creates it on first use without any locking.
     */
    public static LoginAgent instance = null;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Backend verification endpoint built from HttpClient2.baseUrl when the agent is constructed;
     * its fixed path carries the same 69001 and 100 values that verifyToken sends as "sdk" and
     * "p".
     */
    public final String  loginUrl =  HttpClient2.baseUrl + "/hotgame/kd/newsdk/router/h/ajcneutioaal2aa1/m/login/s/69001/p/100/f/login/";//登录验证接口
    /**
     * deviceToken and serverGroup are sent as device_token and gs_group in verifyToken; nothing in
     * this class assigns them, so they hold whatever other code set, or "" and 0 by default.
     */
    public static String deviceToken = "";
    public static int serverGroup;
    public static boolean loginInProgress = false;
    public static boolean loginFinished = false;
    /**
     * Replaced on each login or switch success; verifyToken reads its "uid", "type" and "token"
     * entries, so it must be filled before verifyToken runs.
     */
    public static Map<String, Object> userInfo;
    /**
     * Parsed from userInfo "type" in verifyToken and read back through getAccountType when
     * building the success payload.
     */
    public static int accountType;

    public static LoginAgent getInstance() {
        if(instance == null ) {
            instance = new LoginAgent();
        }
        return instance;
    }
    /**
     * Opens the SDK login UI unless a login already finished; the outcome arrives later through
     * onLoginSuccess or onFailure. loginInProgress is only logged here, so a second call while a
     * login is running still reaches the SDK.
     */
    public void login2(){
        Log.i(TAG,  "isInLogin: " +loginInProgress  + ", isLoginEnd: "+ loginFinished + ", SdkAgent.GetIsInitSuc()="+ ASdkAgentBase.GetIsInitSuc());
        if (loginFinished){
            return;
        }
        loginInProgress = true;
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("accountType", String.valueOf(0)); // 传递需要展示的账号类型列表
        OmniSDK.getInstance().login(ASdkAgentBase.GetActivity(), ext);
        // 上报打开登录界面事件
        try {
            JSONObject eventDetail1 = new JSONObject();
            // Reported as a success right after the SDK call returns, before any login outcome is
            // known.
            eventDetail1.put("client_event_id", "open_sdk_login");
            eventDetail1.put("client_event_fail_code", "0");
            eventDetail1.put("client_event_fail_msg", "成功");
            eventDetail1.put("client_event_name", "打开sdk登录界面");
            EventReporter.getInstance().trackEvent("client_start", eventDetail1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //关键： 登录完成后一定要通知登录服务器和游戏服务器
    public final void verifyToken() {

        Log.i(TAG, "bindAccountMode: " + OmniSDK.getInstance().getBindAccountMode(ASdkAgentBase.GetActivity()));
        String aid = userInfo.get("uid").toString();
        accountType = Integer.parseInt(userInfo.get("type").toString());

        String accountTokenId = userInfo.get("token").toString();
        Log.i(TAG, "verify : [ uid : " + aid + " , type : " + accountType + " , accountTokenId : " +  "***" +  " ]");

        try {
            final Map<String, String> map = new HashMap<>();
            map.put("uid", aid);
            map.put("token", accountTokenId);
            map.put("channel_id", ASdkAgentBase.GetInstance().GetSubChannelId()); //渠道(后台登记的subsdk)的id
            map.put("p", "100" ); // 全局唯一的，不要改.
            map.put("sdk", "69001" ); // 全局唯一的，不要改.
            map.put("gs_group", serverGroup + "");
            map.put("device_token", deviceToken);

            // 日志中不输出 token 的值
            Map<String, String> logMap = new HashMap<>(map);
            // Only the copy is masked; the worker thread still sends the original map with the
            // real token.
            logMap.put("token", "***");
            Log.i(TAG, logMap.toString());

            // The game callbacks below therefore run on this worker thread, not on the main
            // thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String url = loginUrl;
                        // HttpClient2 encodes the map as request parameters and posts them; the
                        // body is then parsed as a JSON object with an integer "code".
                        String reqParams = HttpClient2.encodeParams(map);
                        String resp = HttpClient2.post(reqParams, url); //请求后台登录验证

                        Log.e("resp:", resp);
                        JSONObject obj = new JSONObject(resp);

                        if (obj.has("code") && obj.getInt("code") == 1) { // code 为 1 表示后台登录验证通过
                            Log.i("LoginAgentaa", obj.getJSONObject("resp").toString());
                            // The "resp" object is changed in place, so the game receives
                            // accountType inside the same JSON passed below; for example, a
                            // userInfo type of "2" adds "accountType":2.
                            obj.getJSONObject("resp").put("accountType", getAccountType());
                            Log.i("LoginAgentbb", obj.getJSONObject("resp").toString());
                            ASdkAgentBase.GetInstance().CallGameLoginResult(obj, true); //通知游戏方登录成功
                            return;
                        } else {//后台登录验证流程不通过
                            Log.i(TAG, "LoginReqUrl fail!!");
                            // Clearing loginFinished lets a later login2 call reach the SDK again.
                            loginFinished = false;
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", -1);
                                jsonObject.put("msg", "Verification failed.");
                                Log.i(TAG, "rest login fail-1: " + jsonObject.toString());
                                ASdkAgentBase.GetInstance().CallGameLoginResult(jsonObject, false);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    } catch (Exception e) {
                        // A failed request, a non-JSON body, a missing "resp" or a
                        // RuntimeException from the failure branch all land here and report the
                        // same -1 result as a rejected verification.
                        Log.i(TAG, "LoginReqUrl fail222!!");
                        loginFinished = false;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", -1);
                            jsonObject.put("msg", "Verification failed.");
                            Log.i(TAG, "rest login fail-1: " + jsonObject.toString());
                            ASdkAgentBase.GetInstance().CallGameLoginResult(jsonObject, false);
                        } catch (JSONException e2) {
                            throw new RuntimeException(e2);
                        }
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both flags before asking the SDK to log out; the game is told only when
     * onLogoutSuccess arrives.
     */
    public void logout2(){
        Log.i(TAG, "Logout yyb");
        loginInProgress = false;
        loginFinished = false;
        OmniSDK.getInstance().logout(ASdkAgentBase.GetActivity());
    }
    /**
     * Shared by onLogoutSuccess and onKickedOut, both of which post it to the main thread.
     */
    public void notifyGameLogout(){
        loginInProgress = false;
        loginFinished = false;
        ASdkAgentBase.GetInstance().CallGameOnLogout(null);
        EventReporter.getInstance().trackLogout();
    }
    /**
     * The result comes back through onBindSuccess with code 1 or through onFailure with type BIND
     * and code 0.
     */
    public void bindAccount2(){
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("accountType", String.valueOf(0)); // 传递需要展示的账号类型列表
        OmniSDK.getInstance().bindAccount(ASdkAgentBase.GetActivity(), hashMap);
    }
    public void openAccountCenter(){
        OmniSDK.getInstance().invokeMethod("openAccountCenter",ASdkAgentBase.GetActivity());
    }
    /**
     * Unlike login2, this is not gated by loginFinished; success arrives through onSwitchSuccess.
     */
    public void switchAccount2(){
        Log.i(TAG,  "switchAccount isInLogin: " +loginInProgress  + ", isLoginEnd: "+ loginFinished + ", SdkAgent.GetIsInitSuc()="+ ASdkAgentBase.GetIsInitSuc());
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("accountType", String.valueOf(0)); // 传递需要展示的账号类型列表
        OmniSDK.getInstance().switchAccount(ASdkAgentBase.GetActivity(), hashMap);
    }
    @Override
    public void onBindSuccess() {
        Log.e(TAG, "绑定成功");
        Log.i(TAG, "onBindSuccess : " + maskToken(OmniSDK.getInstance().getUserInfo()));
        JSONObject  jsonObject = new JSONObject();
        try {
            jsonObject.put("code",1);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Bind success is reported with code 1, and onFailure reports bind errors with code 0.
        ASdkAgentBase.GetInstance().CallGameOnBindRet(jsonObject);
    }

    /**
     * 游戏需要做业务处理
     * @param type 业务类型
     * @param error 错误信息
     * @param extra 副错误信息
     */
    @Override
    public void onFailure(@NonNull AccountNotifier.Type type, @NonNull Pair<Integer, String> error, @NonNull Pair<Integer, String> extra) {
        Log.e(TAG, "业务操作失败");
        Log.e(TAG, "onFailure : [ " + type + " , " + error + " , " + extra + " ]");
        boolean isCancelled = error.getFirst() == OmniConstant.ResultCode.accountCancelled;
        Log.e(TAG, "isCancelled" +  isCancelled);
        Log.e(TAG, ASdkAgentBase.GetInstance().GetSubChannelName());

        // Only LOGIN and BIND failures are acted on; other failure types are only logged.
        if (type == AccountNotifier.Type.LOGIN) {
            loginInProgress  = false;
            loginFinished = false;
            // Both flags are reset for a cancelled login, but the game receives no login result at
            // all.
            if (isCancelled){
                // 仅仅是取消不做任何处理
                Log.e(TAG, "isCancelled true2222");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The SDK's own error code and message pass through unchanged, unlike the
                    // fixed -1 used when backend verification fails.
                    jsonObject.put("code",error.getFirst());
                    jsonObject.put("msg",error.getSecond());
                    Log.i(TAG, "rest login fail: " + jsonObject.toString());
                    ASdkAgentBase.GetInstance().CallGameLoginResult(jsonObject,false);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                Log.e(TAG, "isCancelled333");
            }
        } else if (type == Type.BIND) {
            // Every bind failure maps to code 0, cancellation included.
            JSONObject  jsonObject = new JSONObject();
            try {
                jsonObject.put("code",0);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            ASdkAgentBase.GetInstance().CallGameOnBindRet(jsonObject);
        }
    }

    @Override
    public void onKickedOut(boolean forceLogout){
        Log.e(TAG, "渠道主动发起登出当前账号");
        // The game is always told about the logout first. With forceLogout, a background thread
        // shows a toast on the UI thread, waits 3000 ms and then kills the process; the wait runs
        // off the main thread so the toast can appear while it lasts.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyGameLogout();
                Log.i(TAG, "onKickedOut called, forceLogout = " + forceLogout);
                if (forceLogout) {
                    new Thread(() -> {
                        ASdkAgentBase.GetActivity().runOnUiThread(() -> {
                            Toast.makeText(ASdkAgentBase.GetActivity(), "被迫强制退出，应用3秒后关闭", Toast.LENGTH_SHORT).show();
                        });
                        try {
                            Thread.sleep(3000);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }).start();
                } else {
                    Log.i(TAG, "onKickedOut is not force");
                }
            }
        });
    }

    /**
     * 登录成功，需要校验，做后续处理
     */
    @Override
    public void onLoginSuccess() {
        Log.e(TAG,"登录成功");
        EventReporter.getInstance().trackLoginSuccess();
        loginInProgress = false;
        // loginFinished is set before backend verification, so login2 stays a no-op while the
        // check runs; a failed check clears it again.
        loginFinished = true;
        String loginInfoStr = OmniSDK.getInstance().getUserInfo();
        Log.e(TAG, "LoginAgent : " + maskToken(loginInfoStr));
        // Assigned before verifyToken is posted, so the posted task sees this login's data.
        userInfo = OmniUtils.toMap(loginInfoStr); //将Json转换成Map
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                verifyToken(); //更新uid & token 通知游戏方!
            }
        });
        // Fires as soon as verifyToken is posted, before it has run.
        EventReporter.getInstance().trackLoginEnd();
    }

    /**
     * 成功登出，游戏处理自己的帐号体系登出逻辑。
     */
    @Override
    public void onLogoutSuccess() {
        Log.e(TAG, "登出成功");
        // Posted so that the game's logout handling runs on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyGameLogout();
            }
        });
    }

    /**
     * 切换成功，游戏处理自己的帐号体系登出逻辑。
     */
    @Override
    public void onSwitchSuccess() {
        Log.e(TAG, "切换账号成功");
        // Mirrors onLoginSuccess, but first logs the old account out of the game; this call runs
        // on the SDK's callback thread, not through mainHandler.
        ASdkAgentBase.GetInstance().CallGameOnLogout(null); //先通知游戏登出当前账号
        EventReporter.getInstance().trackLogout();

        loginInProgress = false;
        loginFinished = true;
        String loginInfoStr = OmniSDK.getInstance().getUserInfo();
        Log.e(TAG, "LoginAgent : " + maskToken(loginInfoStr));
        userInfo = OmniUtils.toMap(loginInfoStr);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                verifyToken(); //更新uid & token 通知游戏方!
            }
        });
        EventReporter.getInstance().trackLoginEnd();
    }
    public static int getAccountType() {
        // Holds the value set by the most recent verifyToken, or 0 before any.
        return accountType;
    }

    // 日志中隐藏用户信息里 token 的值
    private static String maskToken(String text) {
        if (text == null) {
            return null;
        }
        // Group 1 keeps the "token": " prefix and everything up to the next quote is replaced, so
        // {"uid":"7","token":"abc"} logs as {"uid":"7","token":"***"}; every occurrence is masked,
        // and a null input is returned as null.
        return text.replaceAll("(\"token\"\\s*:\\s*\")[^\"]*", "$1***");
    }
}
