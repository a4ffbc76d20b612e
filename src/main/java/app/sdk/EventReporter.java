package app.sdk;

import android.util.Log;

import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the client's login steps as OmniSDK events (category = event name, action = the
 * client_event_id, info = the whole detail).
 */
public class EventReporter {
    private static final String TAG = "EventReporter";
    private static EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void trackEvent(String eventName, JSONObject detail) {
        Log.i(TAG, eventName + " " + detail);
        OmniSDK.getInstance().onEvent(new RoleInfo(), eventName, detail.optString("client_event_id"), 1, detail.toString());
    }

    public void trackLoginSuccess() {
        trackStep("sdk_login_success");
    }

    public void trackLoginEnd() {
        trackStep("sdk_login_end");
    }

    public void trackLogout() {
        trackStep("sdk_logout");
    }

    private void trackStep(String eventId) {
        try {
            JSONObject detail = new JSONObject();
            detail.put("client_event_id", eventId);
            detail.put("client_event_fail_code", "0");
            trackEvent("client_start", detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
