package com.bytedance.sdk.openadsdk.core.widget.webview;

/**
 * Stand-in for the ad SDK's recycle hook of a web view owner.
 */
public interface Recyclable {
    void recycle();
}
