/*
 * Loads and shows an interstitial from Mod for TopOn, choosing it by the numeric "click_id" server
 * parameter. The index and Mod's readiness are checked on the calling thread, and the fetch and
 * load are then posted through AdTypes.post. mAdListener reports load, display, click and close
 * events to TopOn. The loaded ad is stored in the shared AdCache under "interstitial". show takes
 * it from there rather than from the field, and closing the ad removes it.
 */
package com.velberia.shiyou.melvotor.offline.topon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;

import ad.cache.AdCache;

import melvotor.tracking.DebugLog;
import melvotor.tracking.AdEventTracker;

import app.ads.SafeIntParser;

import app.util.AdTypes;

import xlfj.internal.dynamicloading.IXInterstitialAd;
import xlfj.internal.dynamicloading.Mod;

public class ClickAdToponCustomInterstitialAdapter extends CustomInterstitialAdapter {

	/**
	 * This is assigned only inside the posted runnable, never on the thread that calls
	 * loadCustomNetworkAd.
	 */
	private IXInterstitialAd mInterstitialAd;
	@Override
	public void loadCustomNetworkAd(Context context, Map<String, Object> map, Map<String, Object> map1) {
		DebugLog.logDebug("[ClickAdToponCustomInterstitialAdapter->requestInterstitialAd->ClickAd");
		// A missing key, an empty or unparsable index, Mod not being ready and a null ad from Mod
		// are all reported to mLoadListener.
		if(map.containsKey("click_id")) {

			String index = (String) map.get("click_id");
			if(TextUtils.isEmpty(index)) {
				AdEventTracker.logWatchDog("ixadBanner","ixad load no index");
				DebugLog.logDebug("[ClickAdToponCustomInterstitialAdapter->requestInterstitialAd->ixad load no index");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestInterstitialAd clickad index is empty.");
				}
				return;
			}
			// Unparsable text becomes SafeIntParser.DEFAULT_VALUE and is reported as an index
			// error.
			int dex = SafeIntParser.parseIntOrDefault(index);
			if(dex == SafeIntParser.DEFAULT_VALUE) {
				DebugLog.logDebug("[ClickAdToponCustomInterstitialAdapter->requestInterstitialAd->ixad load index error");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestInterstitialAd clickad index error.");
				}
				return;
			}
			DebugLog.logFormattedDebug("[ClickAdToponCustomInterstitialAdapter->requestInterstitialAd->load dex is->%d", dex);
			if(!Mod.isReady()) {
				AdEventTracker.logWatchDog("ixadInterstitial","ixad no ready");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestInterstitialAd clickad not ready.");
				}
				return;
			}
			// The fetch and the load run later, inside the posted runnable, so this method returns
			// before any load starts. A null ad from that step is reported to mLoadListener from
			// the runnable.
			AdTypes.post(new Runnable() {
				@Override public void run() {
					// dex comes from the enclosing method. It is never reassigned, which lets the
					// anonymous class capture it.
					mInterstitialAd = Mod.getInterstitialAd(dex);
					if(mInterstitialAd == null) {
						if (mLoadListener != null) {
							mLoadListener.onAdLoadError("", "requestInterstitialAd clickad ad is null.");
						}
						return;
					}
					// The listener is attached before loadAd, so no early callback is missed.
					mInterstitialAd.setAdListener(mAdListener);
					mInterstitialAd.loadAd();
					DebugLog.logDebug("[ClickAdToponCustomInterstitialAdapter->requestInterstitialAd->ClickAd->start load");
				}
			});
		}  else {
			if (mLoadListener != null) {
				mLoadListener.onAdLoadError("", "requestInterstitialAd clickad index is empty.");
			}
		}
	}

	private IXInterstitialAd.AdListener mAdListener = new IXInterstitialAd.AdListener() {
		@Override public void onAdLoaded() {
			if(mLoadListener != null) {
				mLoadListener.onAdCacheLoaded();
			}
			// The ad is cached after TopOn is notified, and show depends on this entry existing.
			AdCache.getInstance().addClickAd("interstitial", mInterstitialAd);
		}

		@Override public void onError(int i) {
			if(mLoadListener != null) {
				// The error code becomes a string, for example 2 becomes "2", and the message is
				// empty.
				mLoadListener.onAdLoadError("" + i, "");
			}
		}

		@Override public void onAdClosed() {
			if(mImpressListener != null) {
				mImpressListener.onInterstitialAdClose();
			}
			// Closing removes the entry that show reads, so showing again depends on a later load
			// caching another ad.
			AdCache.getInstance().removeClickAd("interstitial");
		}

		@Override public void onAdDisplayed() {
			if(mImpressListener != null) {
				mImpressListener.onInterstitialAdShow();
			}
		}

		@Override public void onAdClicked() {
			if(mImpressListener != null) {
				mImpressListener.onInterstitialAdClicked();
			}
		}
	};

	@Override public boolean isAdReady() {
		// This reads the ad held by this adapter instance, not the AdCache entry that show uses.
		return mInterstitialAd.isAdLoaded();
	}

	@Override public void show(Activity activity) {
		// Whichever interstitial was last cached under "interstitial" is shown. If none is cached
		// or it isn't loaded, nothing happens and TopOn gets no callback.
		IXInterstitialAd ixInterstitialAd = (IXInterstitialAd) AdCache.getInstance().getClickAd("interstitial");
		if(ixInterstitialAd != null && ixInterstitialAd.isAdLoaded()) {
			ixInterstitialAd.showAd();
		}
	}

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
