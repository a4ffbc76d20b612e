/*
 * Loads and shows a rewarded video from Mod for TopOn, choosing it by the numeric "click_id"
 * server parameter. The index and Mod's readiness are checked on the calling thread, and the fetch
 * and load are then posted through AdTypes.post. mAdListener turns the ad's events into TopOn's
 * play-start, click, play-end, reward and close callbacks. The loaded ad is kept in the shared
 * AdCache under "reward", show reads it from there, and closing the ad removes it.
 */
package com.velberia.shiyou.melvotor.offline.topon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.Map;

import ad.cache.AdCache;

import melvotor.tracking.DebugLog;
import melvotor.tracking.AdEventTracker;

import app.ads.SafeIntParser;

import app.util.AdTypes;

import xlfj.internal.dynamicloading.IXRewardedVideoAd;
import xlfj.internal.dynamicloading.Mod;

public class ClickAdToponCustomRewardVideoAdapter extends CustomRewardVideoAdapter {

	/**
	 * This is assigned only in the posted runnable. isAdReady reads this field, while show reads
	 * the cached entry.
	 */
	private IXRewardedVideoAd mRewardedVideoAd;

	@Override
	public void loadCustomNetworkAd(Context context, Map<String, Object> map, Map<String, Object> map1) {
		DebugLog.logDebug("[ClickAdToponCustomRewardVideoAdapter->requestRewardVideo->ClickAd");

		// A missing key, an empty or unparsable index, Mod not being ready and a null ad from Mod
		// are all reported to mLoadListener.
		if(map.containsKey("click_id")) {
			String index = (String) map.get("click_id");
			if(TextUtils.isEmpty(index)) {
				AdEventTracker.logWatchDog("ixadBanner","ixad load no index");
				DebugLog.logDebug("[ClickAdToponCustomRewardVideoAdapter->requestRewardVideo->ixad load no index");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestRewardVideo clickad index is empty.");
				}
				return;
			}
			// Unparsable text becomes SafeIntParser.DEFAULT_VALUE and is reported as an index
			// error.
			int dex = SafeIntParser.parseIntOrDefault(index);
			if(dex == SafeIntParser.DEFAULT_VALUE) {
				DebugLog.logDebug("[ClickAdToponCustomRewardVideoAdapter->requestRewardVideo->ixad load index error");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestRewardVideo clickad index error.");
				}
				return;
			}
			DebugLog.logFormattedDebug("[ClickAdToponCustomRewardVideoAdapter->requestRewardVideo->load dex is->%d", dex);
			if(!Mod.isReady()) {
				AdEventTracker.logWatchDog("ixadReward","ixad no ready");
				if (mLoadListener != null) {
					mLoadListener.onAdLoadError("", "requestRewardVideo clickad not ready.");
				}
				return;
			}
			// The fetch and the load run later, in the posted runnable, so this method returns
			// before loading begins and any null-ad error arrives afterwards.
			AdTypes.post(new Runnable() {
				@Override public void run() {
					// dex is captured from the enclosing method, which is allowed because it is
					// never reassigned.
					mRewardedVideoAd = Mod.getRewardedVideoAd(dex);
					if(mRewardedVideoAd == null) {
						if (mLoadListener != null) {
							mLoadListener.onAdLoadError("", "requestRewardVideo clickad ad is null.");
						}
						return;
					}
					// The listener is attached before loadAd, so early callbacks are not lost.
					mRewardedVideoAd.setAdListener(mAdListener);
					mRewardedVideoAd.loadAd();
					DebugLog.logDebug("[ClickAdToponCustomRewardVideoAdapter->requestRewardVideo->ClickAd->start load");
				}
			});
		}  else {
			if (mLoadListener != null) {
				mLoadListener.onAdLoadError("", "requestRewardVideo clickad index is empty.");
			}
		}
	}

	private IXRewardedVideoAd.AdListener mAdListener = new IXRewardedVideoAd.AdListener() {
		@Override public void onAdLoaded() {
			if(mLoadListener != null) {
				mLoadListener.onAdCacheLoaded();
				// The ad is cached inside the null check, so it goes under "reward" only when
				// TopOn's load listener is set.
				AdCache.getInstance().addClickAd("reward", mRewardedVideoAd);
			}
		}

		@Override public void onError(int i) {
			if(mLoadListener != null) {
				// The code is sent as a string with an empty message, so 4 becomes "4".
				mLoadListener.onAdLoadError("" + i, "");
			}
		}

		@Override public void onLoggingImpression() {
			// The ad's impression is reported to TopOn as the start of playback.
			if(mImpressionListener != null) {
				mImpressionListener.onRewardedVideoAdPlayStart();
			}
		}

		@Override public void onAdClicked() {
			if(mImpressionListener != null) {
				mImpressionListener.onRewardedVideoAdPlayClicked();
			}
		}

		@Override public void onAdComplete() {
			// Completion raises two TopOn events in this order: play end, then reward. onReward is
			// called only here.
			if(mImpressionListener != null) {
				mImpressionListener.onRewardedVideoAdPlayEnd();
				mImpressionListener.onReward();
			}
		}

		@Override public void onAdClosed() {
			if(mImpressionListener != null) {
				mImpressionListener.onRewardedVideoAdClosed();
			}
			// The cache entry is removed on close even when no impression listener is set.
			AdCache.getInstance().removeClickAd("reward");
		}
	};

	@Override public boolean isAdReady() {
		return mRewardedVideoAd.isAdLoaded();
	}

	@Override
	public void show(Activity activity) {
		// The ad comes from AdCache rather than the field. If nothing is cached or it isn't
		// loaded, show does nothing and TopOn gets no callback.
		IXRewardedVideoAd ixRewardedVideoAd = (IXRewardedVideoAd) AdCache.getInstance().getClickAd("reward");
		DebugLog.logDebug("[ClickAdToponCustomRewardVideoAdapter->showRewardVideo->ClickAd");
		if(ixRewardedVideoAd != null && ixRewardedVideoAd.isAdLoaded()) {
			ixRewardedVideoAd.showAd();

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
