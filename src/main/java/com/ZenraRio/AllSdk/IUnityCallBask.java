/*
 * Receives named callbacks from ASdkAgentBase, each carrying its payload as JSON text.
 */
package com.ZenraRio.AllSdk;

import androidx.annotation.Keep;

@Keep
public interface IUnityCallBask {
    void OnSdkCallLua(String luaFunctionName, String notifyText);
}
