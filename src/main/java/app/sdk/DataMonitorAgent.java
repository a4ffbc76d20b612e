/*
 * Reports game account and role milestones to a stats server over HTTP, to OmniSDK role callbacks
 * and to ThinkingAgent analytics. The four HTTP reports copy fixed fields from the game's JSON
 * params into a string map and log it without the sign entry. They then hand the map to the shared
 * thread pool, where an upload method appends its endpoint path to STATISTICS_URL and postData
 * sends it. The role methods build a RoleInfo from the same params for OmniSDK. Create and
 * enter-game also log the user in to ThinkingAgent, set user properties and track an event from
 * the nested dataex.ssData object.
 */
package app.sdk;

import android.util.Log;

import com.ZalneRix.UnityProject.R;
import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMonitorAgent {
    public static final String LOG_TAG = "DataMonitorAgent";
    /**
     * Uploads run on up to ten pooled threads. The report methods return before any request
     * finishes, and uploads may complete in any order.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(10);
    /**
     * The stats server, from the app's resources (stats_server_url), read when the class is first
     * used by a game event, so the game activity is set by then.
     */
    public static final String STATISTICS_URL = ASdkAgentBase.GetActivity().getString(R.string.stats_server_url);
    /**
     * Sent as the appid field in every HTTP report.
     */
    public static final int APP_ID = 100;
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Assigned the caller's params object itself rather than a copy, so later changes to that
     * object show here too.
     */
    public static JSONObject lastEnterGameInfo; // 最近一次进游戏的数据

    // 直接使用gs_id
    public static void reportRegister(JSONObject params) {
        // Any missing key makes getString throw before submit, so a report goes out with all its
        // fields or not at all; the error is only printed.
        try {
            Map<String, String> data = new HashMap<>();
            data.put("appid", String.valueOf(DataMonitorAgent.APP_ID)); // 游戏ID
            data.put("channel", ASdkAgentBase.GetInstance().GetSdkType() + ""); // 母渠道ID
            data.put("sub_channel", ASdkAgentBase.GetInstance().GetSubChannelId()); // 子渠道ID(SDK)
            data.put("channel_accountname", params.getString("sdkuid")); // 渠道帐号
            data.put("scene", "0"); // 游戏上报0
            data.put("sign", SIGN_KEY);
            data.put("gs_id", params.getString("serverID")); // 区服ID
            data.put("equip", "android");
            // Only this copy is logged. data keeps the sign entry and is the map that gets
            // uploaded.
            Map<String, String> logData = new HashMap<>(data);
            logData.remove("sign"); // 不在日志中输出签名
            Log.i(LOG_TAG, "Acme_Register: " + logData.toString());

            // This method does not touch data after handing it to the worker thread.
            executor.submit(() -> uploadRegister(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 直接使用gs_id
    public static void reportLogin(JSONObject params) {
        try {
            Map<String, String> data = new HashMap<>();
            data.put("appid", String.valueOf(DataMonitorAgent.APP_ID)); // 游戏ID
            data.put("channel", ASdkAgentBase.GetInstance().GetSdkType() + ""); // 母渠道ID
            data.put("sub_channel", ASdkAgentBase.GetInstance().GetSubChannelId()); // 子渠道ID(SDK)
            data.put("channel_accountname", params.getString("sdkuid")); // 渠道帐号
            data.put("uid", params.getString("roleID")); // 游戏角色ID
            data.put("uname", params.getString("roleName")); // 游戏角色名
            data.put("level", params.getString("roleLevel")); // 游戏角色等级
            // Only the login report sends fuid. The level-up and valid-role reports carry the same
            // fields as each other and differ only in endpoint.
            data.put("fuid", params.getString("fuid"));
            data.put("sign", SIGN_KEY);
            data.put("gs_id", params.getString("serverID")); // 区服ID,
            data.put("equip", "android");
            Map<String, String> logData = new HashMap<>(data);
            logData.remove("sign"); // 不在日志中输出签名
            Log.i(LOG_TAG, "Acme_Login: " + logData.toString());

            executor.submit(() -> uploadLogin(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 直接使用gs_id
    public static void reportLevelUp(JSONObject params) {
        try {
            Map<String, String> data = new HashMap<>();
            data.put("appid", String.valueOf(DataMonitorAgent.APP_ID)); // 游戏ID
            data.put("channel", ASdkAgentBase.GetInstance().GetSdkType() + ""); // 母渠道ID
            data.put("sub_channel", ASdkAgentBase.GetInstance().GetSubChannelId()); // 子渠道ID(SDK)
            data.put("channel_accountname", params.getString("sdkuid")); // 渠道帐号
            data.put("uid", params.getString("roleID")); // 游戏角色ID
            data.put("uname", params.getString("roleName")); // 游戏角色名
            data.put("level", params.getString("roleLevel")); // 游戏角色等级
            data.put("sign", SIGN_KEY);
            data.put("gs_id", params.getString("serverID")); // 区服ID,
            data.put("equip", "android");
            Map<String, String> logData = new HashMap<>(data);
            logData.remove("sign"); // 不在日志中输出签名
            Log.i(LOG_TAG, "Acme_LevelUp: " + logData.toString());

            executor.submit(() -> uploadLevelUp(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 直接使用gs_id
    public static void reportValidRole(JSONObject params) {
        try {
            Map<String, String> data = new HashMap<>();
            data.put("appid", String.valueOf(DataMonitorAgent.APP_ID)); // 游戏ID
            data.put("channel", ASdkAgentBase.GetInstance().GetSdkType() + ""); // 母渠道ID
            data.put("sub_channel", ASdkAgentBase.GetInstance().GetSubChannelId()); // 子渠道ID(SDK)
            data.put("channel_accountname", params.getString("sdkuid")); // 渠道帐号
            data.put("uid", params.getString("roleID")); // 游戏角色ID
            data.put("uname", params.getString("roleName")); // 游戏角色名
            data.put("level", params.getString("roleLevel")); // 游戏角色等级
            data.put("sign", SIGN_KEY);
            data.put("gs_id", params.getString("serverID")); // 区服ID,
            data.put("equip", "android");
            Map<String, String> logData = new HashMap<>(data);
            logData.remove("sign"); // 不在日志中输出签名
            Log.i(LOG_TAG, "Acme_ValidRole: " + logData.toString());

            executor.submit(() -> uploadValidRole(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure, from encoding through the request, is caught and logged with the report name. A
     * lost report is therefore not retried, and the caller never sees the error.
     */
    public static void postData(Map<String, String> data, String url, String report) {
        try {
            String response = HttpClient2.sendRequest(HttpClient2.encodeParams(data), url);
            // The response body is only logged; nothing is parsed or passed back to the report
            // methods.
            Log.i(LOG_TAG, report + " resp " + response);
        } catch (Exception e) {
            Log.i(LOG_TAG, report + " fail222!!");
            e.printStackTrace();
        }
    }

    public static void uploadRegister(Map<String, String> data) {
        // Plain concatenation, so STATISTICS_URL must end with a slash; otherwise the base's last
        // segment and Login run together.
        String url = STATISTICS_URL + "Login/open_req.php";
        postData(data, url, "Acme_Register");
    }

    public static void uploadLogin(Map<String, String> data) {
        String url = STATISTICS_URL + "Login/login_req.php";
        postData(data, url, "Acme_Login");

    }

    public static void uploadLevelUp(Map<String, String> data) {
        String url = STATISTICS_URL + "Login/uplevel_req.php";
        postData(data, url, "Acme_LevelUp");

    }

    public static void uploadValidRole(Map<String, String> data) {
        // Unlike the other three endpoints, this path is under event rather than Login.
        String url = STATISTICS_URL + "event/report_valid_req.php";
        postData(data, url, "Acme_ValidRole");

    }

    public static void reportCreateRole(JSONObject params) {
        try {
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setUid(params.getString("sdkuid"));
            roleInfo.setRoleId(params.getString("roleID"));
            roleInfo.setRoleLevel(params.getString("roleLevel"));
            roleInfo.setRoleName(params.getString("roleName"));
            roleInfo.setServerId(params.getString("serverID"));
            roleInfo.setServerName(params.getString("serverName"));
            // The zone fields reuse serverID and serverName, so zone and server are the same in
            // every RoleInfo built here.
            roleInfo.setZoneId(params.getString("serverID"));
            roleInfo.setZoneName(params.getString("serverName"));
            roleInfo.setRoleCreateTime(params.getString("roleCreateTime"));
            Log.i(LOG_TAG, "onCreateRole: " + roleInfo.toString());
            OmniSDK.getInstance().onCreateRole(roleInfo);


            // ThinkingAgent is logged in with the account id before any user properties or events
            // are sent for it.
            ThinkingAgent.getInstance().login(params.getString("sdkuid"));
            // 设置固定值
            ThinkingAgent.getInstance().userSetByType("NoOnce", params);
            // 设置只一次值
            ThinkingAgent.getInstance().userSetByType("Once", params);

            //发送打点
            JSONObject tdParmam = params.getJSONObject("dataex").getJSONObject("ssData");
            // tdParmam is the object nested inside params, so adding nickname also changes params'
            // dataex.ssData. If dataex or ssData is missing, the exception comes after OmniSDK and
            // ThinkingAgent have already received the role and the user properties.
            tdParmam.put("nickname", params.getString("roleName"));
            Log.i(LOG_TAG, "role_create ssData" + tdParmam.toString());

            ThinkingAgent.getInstance().trackEvent("role_create", tdParmam);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportEnterGame(JSONObject params) {
        // Stored before parsing, so lastEnterGameInfo is updated even when the params turn out to
        // be incomplete.
        DataMonitorAgent.lastEnterGameInfo = params;
        try {
            // Same RoleInfo mapping as reportCreateRole, passed to the enter-game callback
            // instead.
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setUid(params.getString("sdkuid"));
            roleInfo.setRoleId(params.getString("roleID"));
            roleInfo.setRoleLevel(params.getString("roleLevel"));
            roleInfo.setRoleName(params.getString("roleName"));
            roleInfo.setServerId(params.getString("serverID"));
            roleInfo.setServerName(params.getString("serverName"));
            roleInfo.setZoneId(params.getString("serverID"));
            roleInfo.setZoneName(params.getString("serverName"));
            roleInfo.setRoleCreateTime(params.getString("roleCreateTime"));
            Log.i(LOG_TAG, "onEnterGame: " + roleInfo.toString());
            OmniSDK.getInstance().onEnterGame(roleInfo);

            ThinkingAgent.getInstance().login(params.getString("sdkuid"));
            JSONObject tdParmam = params.getJSONObject("dataex").getJSONObject("ssData");
            // The role_login event is tracked before the user properties are set, the reverse of
            // reportCreateRole's order, and ssData gets no nickname.
            Log.i(LOG_TAG, "role_login ssData" + tdParmam.toString());

            //发送打点
            ThinkingAgent.getInstance().trackEvent("role_login", tdParmam);
            // 设置固定值
            ThinkingAgent.getInstance().userSetByType("NoOnce", params);
            // 设置只一次值
            ThinkingAgent.getInstance().userSetByType("Once", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards only to OmniSDK; no HTTP report or ThinkingAgent call is made for a level-up here.
     */
    public static void reportRoleLevelUp(JSONObject params) {
        try {
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setUid(params.getString("sdkuid"));
            roleInfo.setRoleId(params.getString("roleID"));
            roleInfo.setRoleLevel(params.getString("roleLevel"));
            roleInfo.setRoleName(params.getString("roleName"));
            roleInfo.setServerId(params.getString("serverID"));
            roleInfo.setServerName(params.getString("serverName"));
            roleInfo.setZoneId(params.getString("serverID"));
            roleInfo.setZoneName(params.getString("serverName"));
            roleInfo.setRoleCreateTime(params.getString("roleCreateTime"));
            Log.i(LOG_TAG, "onRoleLevelUp: " + roleInfo.toString());
            OmniSDK.getInstance().onRoleLevelUp(roleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
