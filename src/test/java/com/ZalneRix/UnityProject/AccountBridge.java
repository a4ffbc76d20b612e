package com.ZalneRix.UnityProject;

import app.sdk.LoginAgent;
import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider;
import org.robolectric.Robolectric;
import org.json.JSONObject;

/**
 * For the account tests while SdkAgent is out of the build (its other agents don't compile yet):
 * the bridge's account hooks as SdkAgent writes them; the other hooks do nothing.
 */
class AccountBridge extends ASdkAgentBase {
    /** The started game's bridge: SdkAgent when the game activity made one, else this. */
    static ASdkAgentBase of(StartCommand start) {
        if (ApplicationContextProvider.autoContext == null) { // the manifest's provider, as a device makes it
            Robolectric.setupContentProvider(ApplicationContextProvider.class);
        }
        ASdkAgentBase agent = GetInstance();
        if (agent == null) {
            agent = new AccountBridge();
            OmniSDK.getInstance().setAccountNotifier(LoginAgent.getInstance());
            agent.SetUnityCallBask(start.game);
        }
        return agent;
    }

    @Override public void _GameCallOpenLoginWindow(JSONObject d) { LoginAgent.getInstance().login2(); }
    @Override public void _GameCallReOpenLoginWindow(JSONObject d) { LoginAgent.loginFinished = false; LoginAgent.getInstance().login2(); }
    @Override public void _GameCallSwitchAccount(JSONObject d) { LoginAgent.getInstance().switchAccount2(); }
    @Override public void _GameCallLogout() { LoginAgent.getInstance().logout2(); }
    @Override public void _GameCallSetGsGroup(JSONObject d) { LoginAgent.serverGroup = d.optInt("gsGroup"); }
    @Override public void _GameCallOpenAccountCenter(JSONObject d) { LoginAgent.getInstance().openAccountCenter(); }
    @Override public void _GameCallBindAccount(JSONObject d) { LoginAgent.getInstance().bindAccount2(); }
    @Override public String GetSubChannelId() { return OmniSDK.getInstance().getChannelId(); }
    @Override public String GetSubChannelName() { return OmniSDK.getInstance().getChannelName(); }
    @Override public String GetSubChannelCps() { return ""; }
    @Override public int GetAppVersion() { return 1; }
    @Override public int GetSdkType() { return 0; }
    @Override public void _GameCallTAEvent(JSONObject d) { }
    @Override public void _GameCallPay(JSONObject d) { }
    @Override public void _GameCallPayOutReport(JSONObject d) { }
    @Override public void _GameCallQuerySkuDetailsList(JSONObject d) { }
    @Override public void _GameCallOpenWebView(JSONObject d) { }
    @Override public void _GameCallShare(JSONObject d) { }
    @Override public void _GameCallOpenMelvotor(JSONObject d) { }
    @Override public void _GameCallHideSplash() { }
    @Override public void _GameCallCollectRoleData(JSONObject d) { }
    @Override public void _GameCallEnterGameEvent(JSONObject d) { }
    @Override public void _GameCallCreateRoleEvent(JSONObject d) { }
    @Override public void _GameCallUserSet(JSONObject d) { }
    @Override public void _GameCallExtraTrackEvent(JSONObject d) { }
    @Override public void ExitGame() { }
}
