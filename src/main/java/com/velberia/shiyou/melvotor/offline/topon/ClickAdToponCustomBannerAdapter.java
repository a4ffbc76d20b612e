/*
 * Loads a banner from Mod for TopOn, choosing it by the numeric "click_id" server parameter.
 * loadCustomNetworkAd checks the index and whether Mod is ready, then starts a 320x50 banner load
 * with mAdListener attached. mAdListener passes load results, impressions and clicks to TopOn's
 * listeners. A loaded banner goes into the shared AdCache under "banner", getBannerView reads it
 * from there, and an impression removes it.
 */
package com.velberia.shiyou.melvotor.offline.topon;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;

import java.util.Map;

import ad.cache.AdCache;

import melvotor.tracking.DebugLog;
import melvotor.tracking.AdEventTracker;

import app.ads.SafeIntParser;

import xlfj.internal.dynamicloading.AdSize;
import xlfj.internal.dynamicloading.IXBannerAd;
import xlfj.internal.dynamicloading.Mod;

public class ClickAdToponCustomBannerAdapter extends CustomBannerAdapter {

	/**
	 * Each instance holds the banner it requested. The listener caches it when a load
	 * finishes.
	 */
	private IXBannerAd mBannerAd;

	@Override
	public void loadCustomNetworkAd(Context context, Map<String, Object> map, Map<String, Object> map1) {
		// A missing key and each early return below are reported to mLoadListener.
		if(map.containsKey("click_id")) {

			// TextUtils.isEmpty treats null and "" alike, so both end the load here.
			String index = (String) map.get("click_id");
			if(TextUtils.isEmpty(index)) {
				AdEventTracker.logWatchDog("ixadBanner","ixad load no index");
				DebugLog.logDebug("[ClickAdToponCustomBannerAdapter->requestBannerAd->ixad load no index");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestBannerAd clickad index is empty.");
				}
				return;
			}
			// Text that can't be parsed yields SafeIntParser.DEFAULT_VALUE and is rejected; an
			// index whose text equals that value is rejected the same way.
			int dex = SafeIntParser.parseIntOrDefault(index);
			if(dex == SafeIntParser.DEFAULT_VALUE) {
				DebugLog.logDebug("[ClickAdToponCustomBannerAdapter->requestBannerAd->ixad load index error");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestBannerAd clickad index error.");
				}
				return;
			}
			DebugLog.logFormattedDebug("[ClickAdToponCustomBannerAdapter->requestBannerAd->load dex is->%d", dex);
			if(!Mod.isReady()) {
				AdEventTracker.logWatchDog("ixadBanner","ixad no ready");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestBannerAd clickad not ready.");
				}
				return;
			}
			// The size is always 320x50; nothing in the TopOn maps changes it.
			mBannerAd = Mod.getBannerAd(AdSize.BANNER_320_50, dex);
			if(mBannerAd != null) {
				// The listener is attached before loadAd, so a load that finishes at once still
				// reaches it.
				mBannerAd.setAdListener(mAdListener);
				mBannerAd.loadAd();
				DebugLog.logDebug("[ClickAdToponCustomBannerAdapter->requestBannerAd->ClickAd->start load");
			} else if (mLoadListener != null) {
				mLoadListener.onAdLoadError("", "requestBannerAd clickad banner is null.");
			}
		} else {
			if (mLoadListener != null) {
				mLoadListener.onAdLoadError("", "requestBannerAd clickad index is empty.");
			}
		}
	}

	/**
	 * These callbacks turn the banner's events into TopOn load and impression events, reading the
	 * mLoadListener and mImpressionEventListener fields of the adapter.
	 */
	private IXBannerAd.AdListener mAdListener = new IXBannerAd.AdListener() {
		@Override public void onAdLoaded() {
			if(mLoadListener != null) {
				mLoadListener.onAdCacheLoaded();
			}
			// TopOn is told first, and the banner is cached afterwards; getBannerView can only
			// find it once this put has run.
			AdCache.getInstance().addClickAd("banner", mBannerAd);
		}

		@Override public void onError(int i) {
			if(mLoadListener != null) {
				// The numeric code becomes TopOn's error code string with an empty message, so
				// code 3 is reported as "3".
				mLoadListener.onAdLoadError("" + i, "");
			}
		}

		@Override public void onLoggingImpression() {
			if(mImpressionEventListener != null) {
				mImpressionEventListener.onBannerAdShow();
			}
			// After an impression the "banner" entry is removed from the shared cache.
			AdCache.getInstance().removeClickAd("banner");
		}

		@Override public void onAdClicked() {
			if(mImpressionEventListener != null) {
				mImpressionEventListener.onBannerAdClicked();
			}
		}
	};

	@Override
	public View getBannerView() {
		// The result comes from the shared "banner" key, not from mBannerAd, so it is whatever
		// banner was cached last under that key.
		return (View) AdCache.getInstance().getClickAd("banner");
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
		return "";
	}
}
