package unity;

import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.ZenraRio.AllSdk.IUnityCallBask;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity game (the host engine is not rebuilt): it receives every reply that the
 * bridge sends to the game, prints it and keeps it, and plays the game's part by calling the
 * bridge's __UnityCall* methods with the game's JSON as args[0].
 */
public class UnitySide implements IUnityCallBask {
    /** Each reply as "function json", in the order received. */
    public final List<String> replies = new ArrayList<>();

    @Override
    public synchronized void OnSdkCallLua(String luaFunctionName, String notifyText) {
        replies.add(luaFunctionName + " " + notifyText);
        System.out.println("[game] <- " + luaFunctionName + " " + notifyText);
    }

    /** The last reply of that function, or null. */
    public synchronized String last(String function) {
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (replies.get(i).startsWith(function + " ")) {
                return replies.get(i).substring(function.length() + 1);
            }
        }
        return null;
    }

    /**
     * Calls the bridge's method of that name as the game does: a __UnityCall* method with the
     * game's JSON as args[0], else the one that takes the JSON (_GameCall*); a name with its class
     * (app.sdk.DataMonitorAgent.reportLogin) calls that class's public static method with the JSON.
     */
    public Object call(String method, String json) throws Exception {
        ASdkAgentBase agent = ASdkAgentBase.GetInstance();
        if (agent == null) {
            throw new IllegalStateException("no bridge yet: the game activity has not started");
        }
        System.out.println("[game] -> " + method + " " + json);
        int dot = method.lastIndexOf('.');
        Object answer;
        if (dot > 0) {
            answer = Class.forName(method.substring(0, dot)).getMethod(method.substring(dot + 1), JSONObject.class)
                    .invoke(null, new JSONObject(json));
        } else {
            try {
                Method m = ASdkAgentBase.class.getMethod(method, Object[].class);
                answer = m.invoke(agent, (Object) new Object[]{new JSONObject(json)});
            } catch (NoSuchMethodException e) {
                answer = ASdkAgentBase.class.getMethod(method, JSONObject.class).invoke(agent, new JSONObject(json));
            }
        }
        if (answer != null) {
            System.out.println("[game] = " + answer);
        }
        return answer;
    }
}
