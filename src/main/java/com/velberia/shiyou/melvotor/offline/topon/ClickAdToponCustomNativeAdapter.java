/*
 * Loads a native ad from Mod for TopOn, choosing it by the numeric "click_id" server parameter,
 * and hands it to TopOn wrapped in ClickAdNativeAd. loadCustomNetworkAd stores the context, checks
 * the index and whether Mod is ready, then posts the fetch and load through AdTypes.post. When the
 * load finishes, mNativeAdListener wraps mNativeAd. The wrapper's constructor makes itself the
 * ad's listener, so later clicks go to the wrapper and not to the callbacks here. Unlike the
 * banner, interstitial and reward adapters, this one puts nothing in AdCache.
 */
package com.velberia.shiyou.melvotor.offline.topon;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;

import melvotor.tracking.DebugLog;
import melvotor.tracking.AdEventTracker;

import app.ads.SafeIntParser;

import app.util.AdTypes;

import xlfj.internal.dynamicloading.IXNativeAd;
import xlfj.internal.dynamicloading.Mod;

public class ClickAdToponCustomNativeAdapter extends CustomNativeAdapter {
	/**
	 * The context is saved on every load, because onAdLoaded needs it to build the wrapper.
	 */
	private Context mContext;

	private IXNativeAd mNativeAd;

	@Override
	public void loadCustomNetworkAd(Context context, Map<String, Object> map, Map<String, Object> map1) {
		mContext = context;
		if(map.containsKey("click_id")) {
			String index = (String) map.get("click_id");
			if(TextUtils.isEmpty(index)) {
				AdEventTracker.logWatchDog("ixadNative","ixad load no index");
				DebugLog.logDebug("[ClickAdToponCustomNativeAdapter->requestNativeAd->ixad load no index");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestNativeAd clickad index is empty.");
				}
				return;
			}
			// Unparsable text becomes SafeIntParser.DEFAULT_VALUE and ends the load with an index
			// error.
			int dex = SafeIntParser.parseIntOrDefault(index);
			if(dex == SafeIntParser.DEFAULT_VALUE) {
				DebugLog.logDebug("[ClickAdToponCustomNativeAdapter->requestNativeAd->ixad load index error");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestNativeAd clickad index error.");
				}
				return;
			}
			DebugLog.logFormattedDebug("[ClickAdToponCustomNativeAdapter->requestNativeAd->load dex is->%d", dex);
			if(!Mod.isReady()) {
				AdEventTracker.logWatchDog("ixadBanner","ixad no ready");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestNativeAd clickad not ready.");
				}
				return;
			}
			// If Mod.getNativeAd returns null, no load starts and a load error is reported.
			AdTypes.post(new Runnable() {
				@Override public void run() {
					// The field is overwritten on every load, and onAdLoaded wraps whatever it
					// holds when the callback arrives.
					mNativeAd = Mod.getNativeAd(dex);
					if(mNativeAd != null) {
						mNativeAd.setAdListener(mNativeAdListener);
						mNativeAd.loadAd();
						DebugLog.logDebug("[ClickAdToponCustomNativeAdapter->requestNativeAd->ClickAd->start load");
					} else if (mLoadListener != null) {
						mLoadListener.onAdLoadError("", "requestNativeAd clickad native ad is null.");
					}
				}
			});
		}  else {
			if (mLoadListener != null) {
				mLoadListener.onAdLoadError("", "requestNativeAd clickad index is empty.");
			}
		}
	}

	private IXNativeAd.NativeAdListener mNativeAdListener = new IXNativeAd.NativeAdListener() {
		@Override public void onAdLoaded() {
			if(mContext != null) {
			// The wrapper takes the application context from mContext and replaces
			// mNativeAdListener as the ad's listener.
			ClickAdNativeAd clickAdNativeAd = new ClickAdNativeAd(mContext, mNativeAd);
			if(mLoadListener != null) {
				mLoadListener.onAdCacheLoaded(clickAdNativeAd);
			}
			} else {
				// Without a context, the event is logged and TopOn is told of a load failure.
				AdEventTracker.logWatchDog("ixadNative", "creatNativeAd fail context is null");
				if(mLoadListener != null) {
					mLoadListener.onAdLoadError("", "creatNativeAd fail context is null");
				}
			}
		}

		@Override public void onError(int i) {
			if(mLoadListener != null) {
				// The numeric code is sent as TopOn's error code string, so 5 becomes "5".
				mLoadListener.onAdLoadError("" + i, "");
			}
		}

		// These callbacks are empty. Once onAdLoaded has built the wrapper, it has replaced this
		// listener, so clicks reach TopOn through the wrapper.
		@Override public void onLoggingImpression() {

		}

		@Override public void onAdClicked() {

		}
	};

	@Override
	public void destory() {
	}

	@Override
	public String getNetworkName() {
		return "ixad";
	}

	@Override
	public String getNetworkPlacementId() {
		return "";
	}

	@Override
	public String getNetworkSDKVersion() {
		return "1.0.0";
	}
}
