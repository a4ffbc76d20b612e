/*
 * Forwards WebView page-load progress to up to two optional observers, and treats JavaScript
 * console messages that start with the prefix in bdUrl (compared case-insensitively) as commands.
 * A matching message is parsed as a URI and handed to WebViewUtils.handleUri on the handler from
 * HandlerHolder, together with the JsBridge given at construction. Both console-message overloads
 * route through handleBytedanceUrl. Only the ConsoleMessage overload also suppresses the default
 * handling when a command matches.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.listener.WebViewProgressListener;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.JsBridge;
import com.bytedance.sdk.openadsdk.utils.WebViewUtils;

public class WebViewChromeClient extends WebChromeClient {
	private static final String TAG = WebChromeClient.class.getSimpleName();

	private final com.bytedance.sdk.openadsdk.core.JsBridge session;

	private com.bytedance.sdk.openadsdk.common.WebProgressCallback progressCallback;

	private WebViewProgressListener progressListener;

	public WebViewChromeClient(com.bytedance.sdk.openadsdk.core.JsBridge session) {
		this.session = session;
	}

	/**
	 * Chains to the two-argument constructor, which sets the session and listener; the callback is
	 * the only field assigned here.
	 */
	public WebViewChromeClient(com.bytedance.sdk.openadsdk.core.JsBridge session, WebViewProgressListener progressListener,
			com.bytedance.sdk.openadsdk.common.WebProgressCallback progressCallback) {
		this(session, progressListener);
		this.progressCallback = progressCallback;
	}

	public WebViewChromeClient(com.bytedance.sdk.openadsdk.core.JsBridge session, WebViewProgressListener progressListener) {
		this.session = session;
		this.progressListener = progressListener;
	}

	@Override
	public void onProgressChanged(WebView webView, int progress) {
		super.onProgressChanged(webView, progress);
		// The listener is notified before the callback, and either may be null, since the
		// single-argument constructor sets neither.
		if (progressListener != null) {
			progressListener.onProgressChanged(webView, progress);
		}

		if (progressCallback != null) {
			progressCallback.onProgressChanged(webView, progress);
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback customViewCallback) {

		super.onShowCustomView(view, customViewCallback);
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		if(!TextUtils.isEmpty(message)){
			handleBytedanceUrl(message);
		}
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	/**
	 * Returns true only when the text starts with the prefix. For example, "BYTEDANCE:x" matches
	 * because regionMatches ignores case, while " bytedance:x" fails on its leading space. Any
	 * exception, including one thrown while posting, is swallowed and yields false.
	 */
	private boolean handleBytedanceUrl(@NonNull final String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		try {
			final String bdUrl = "bytedance:";
			boolean startsWithIgnoreCase = url.regionMatches(true, 0, bdUrl, 0,
					bdUrl.length());
			if (startsWithIgnoreCase) {
				// Handling is deferred to the handler's thread, so the return value only reports
				// that the message was recognised, not that the URI was handled.
				HandlerHolder.getHandler().post(new Runnable() {
					@Override
					public void run() {
						WebViewUtils.handleUri(Uri.parse(url), getSession(WebViewChromeClient.this));
					}
				});
				return true;
			}
		} catch (Exception ignored) {

		}
		return false;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Returning true tells the WebView the message was consumed, so a matched command skips
		// the superclass handling.
		if(consoleMessage != null && !TextUtils.isEmpty(consoleMessage.message()) &&
				handleBytedanceUrl(consoleMessage.message())) {
			return true;
		}else{
			return super.onConsoleMessage(consoleMessage);
		}
	}

	/**
	 * 获取该WebChromeClient的session
	 */
	public static JsBridge getSession(WebViewChromeClient webViewChromeClient) {
		return webViewChromeClient.session;
	}
}
