/*
 * Adapts one ad platform's banner, interstitial and reward ads to the AdAdapter interface through
 * a single shared instance. Interstitial and reward loads go through HttpUtils.requestAd, and
 * convertDataByAdType unwraps the JSON reply, which is then parsed into a bean. The bean's images
 * are fetched one at a time with Glide, and for reward ads the video is first downloaded through
 * the VideoCacheServer proxy. Only then is the bean put in AdCache and the listeners told it
 * loaded; banners are cached when their BannerAdView reports a load. Show methods read that cache
 * and start an activity or attach a view, and every event is fanned out to the callbacks kept per
 * ad type in one map.
 */
package ads.admob;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.util.CollectionUtils;
import com.velberia.shiyou.melvotor.MelvoTorConfig;
import com.velberia.shiyou.melvotor.adResource.InterstitialAdActivity;
import com.velberia.shiyou.melvotor.adResource.RewardActivity;
import com.velberia.shiyou.melvotor.bean.adx.InterstitialAdBean;
import com.velberia.shiyou.melvotor.bean.adx.RewardAdBean;
import com.velberia.shiyou.melvotor.proxy.AdClusterDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import videocache.VideoCacheListener;
import videocache.VideoCacheServer;

import melvotor.callback.IResponseCallBack;
import video.VideoPreloader;

import melvotor.tracking.DebugLog;
import ad.cache.AdCache;
import app.ads.HttpUtils;
import app.ads.banner.BannerAdView;

import api.AdAdapter;
import api.AdCallback;
import mediation.AdProxyFactory;

/**
 * 这是对ADWorks广告接口的适配类
 * 所有广告都从本地缓存读取
 */
public class MelvoTorAdapter implements AdAdapter, MelvoTorListener {
    public static final int MAX_PERCENT = 100;//如果百分比为100说明视频文件已经下载完毕
    /**
     * Value of the reply's code field that convertDataByAdType treats as success; any other code
     * is reported as a load failure carrying the reply's message.
     */
    public static final int SUCCESS_CODE = 0;
    /**
     * Set by initialize, or by the first reward load when Melvotor is not the picked platform.
     */
    public VideoCacheServer proxy;
    /**
     * Created lazily by getInstance; the callback objects in this class reach the adapter through
     * their enclosing instance.
     */
    public static MelvoTorAdapter instance;

    //单例
    public static MelvoTorAdapter getInstance() {
        // Double-checked creation: the outer test skips locking once the adapter exists, and the
        // inner test stops two threads that both passed the outer test from building two adapters.
        // The lock is the AdClusterDelegate class object, so it is shared with any other code that
        // locks on that class.
        if (instance == null) {
            synchronized (AdClusterDelegate.class) { //保证异步处理安全操作
                if (instance == null) {
                    instance = new MelvoTorAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Sent as the platform identifier with each interstitial and reward request and to every
     * BannerAdView.
     */
    public String getPlatformName() {
        return "Melvotor";
    }

    @Override
    public void initialize(Activity activity, String key) {
        // Creates the video cache proxy up front; loadRewardAd creates it itself if this was never
        // called.
        proxy = AdProxyFactory.createProxy(activity);
    }

    /****************************** 回调接口 ******************************/

    public final Map<String, Set<AdCallback>> listeners = new ConcurrentHashMap<>();
    /**
     * Type key for reward ads. onAdRewarded and onAdError always use it, so reward listeners must
     * be registered under this same key, which loadRewardAd does.
     */
    private final static String opEvent = "reward";

    /**
     * 集合广告回调会替换已有的全部回调
     * 非集合广告回调只在没有集合广告回调时替换已有回调
     */
    public final void registerAdListener(String adType, AdCallback loadListener) {
        Set<AdCallback> adCallbacks = listeners.get(adType);

        // An empty set is replaced as well as a missing one, and the new set is put in the map
        // before anything is added to it.
        if (CollectionUtils.isEmpty(adCallbacks)) {
            adCallbacks = new HashSet<>();
            listeners.put(adType, adCallbacks);
        }

        DebugLog.logFormattedDebug("[MelvoTorAdapter->registerAdListener->size before %d", adCallbacks.size());

        // After this step a type holds at most one callback. Example: the set holds plain callback
        // A and plain B is registered; no cluster callback is present, so the set becomes {B}. If
        // it holds cluster callback C and plain B is registered, the test fails, the set stays {C}
        // and B is never called. Registering another cluster callback D turns {C} into {D}.
        if (isClusterListener(loadListener) || !hasClusterListener(adCallbacks)) {
            adCallbacks.clear();
            adCallbacks.add(loadListener);
        }
        DebugLog.logFormattedDebug("[MelvoTorAdapter->registerAdListener->size after %d", adCallbacks.size());
    }

    //判断队列中是否有集合广告回调
    public final boolean hasClusterListener(Set<AdCallback> adCallbacks) {
        // A null or empty set holds no cluster callback, so registerAdListener then replaces
        // freely.
        if (CollectionUtils.isEmpty(adCallbacks)) {
            return false;
        }

        for (AdCallback delegateListener : adCallbacks) {
            if (isClusterListener(delegateListener)) {
                return true;
            }
        }
        return false;
    }

    //暂时认为所有集合广告类包名含上Cluster这个关键字
    public final boolean isClusterListener(AdCallback delegateListener) {
        // getName returns the fully qualified name, so a match anywhere in the package path counts
        // as well as one in the simple class name.
        return delegateListener.getClass().getName().contains("Cluster");
    }

    //清除当前广告类型的回调，有可能会把所有集合洞的回调都一起清除
    @Override
    public void registerListener(String adType, AdCallback loadListener) {
        // Same replacement rules as registerAdListener. Each load registers its own callback, so a
        // load also replaces what was registered here for that type.
        registerAdListener(adType, loadListener);
    }

    public final Set<AdCallback> getListeners(String adType) {
        Set<AdCallback> adCallbacks = listeners.get(adType);
        // Returns the live set from the map rather than a copy, or an immutable empty set when the
        // type was never registered, so the notify loops do nothing for unknown types.
        return adCallbacks == null ? Collections.emptySet() : adCallbacks;
    }

    //下载物料准备缓存完毕
    public final void notifyAdLoaded(String adType, String adId) {
        DebugLog.logFormattedDebug("MelvoTorAdapter->onAdLoaded->adType->%s->adId->%s", adType, adId);
        // Usually one callback, given the replacement rules in registerAdListener; null entries
        // are skipped in every notify loop.
        for (AdCallback delegateListener : getListeners(adType)) {
            if (delegateListener != null) delegateListener.onAdLoaded(adId);
        }
    }

    //下载广告物料失败
    public final void notifyAdFailedToLoad(String adType, String adId, String errorStr) {
        DebugLog.logFormattedDebug("MelvoTorAdapter->onAdFailedToLoad->adType->%s->adId->%s->reason->%s", adType, adId, errorStr);
        for (AdCallback delegateListener : getListeners(adType)) {
            if (delegateListener != null) delegateListener.onAdFailedToLoad(adId, errorStr);
        }
    }

    //反馈广告展示
    @Override
    public void onAdShown(String adType, String adId) {
        DebugLog.logFormattedDebug("MelvoTorAdapter->onMelvoTorAdOpen->adType->%s->adId->%s", adType, adId);
        for (AdCallback delegateListener : getListeners(adType)) {
            if (delegateListener != null) delegateListener.onAdOpened(adId);
        }
    }

    //反馈广告点击
    @Override
    public void onAdClicked(String adType, String adId) {
        DebugLog.logFormattedDebug("MelvoTorAdapter->onMelvoTorAdClick->adType->%s->adId->%s", adType, adId);
        for (AdCallback delegateListener : getListeners(adType)) {
            if (delegateListener != null) delegateListener.onAdClicked(adId);
        }
    }

    //反馈广告关闭
    @Override
    public void onAdClosed(String adType, String adId) {
        DebugLog.logFormattedDebug("MelvoTorAdapter->onMelvoTorAdClose->adType->%s->adId->%s", adType, adId);
        // Listeners run before the cache entry is dropped, so one that calls getCachedAd from
        // onAdClosed still finds the closed ad.
        for (AdCallback delegateListener : getListeners(adType)) {
            if (delegateListener != null) delegateListener.onAdClosed(adId);
        }
        clearAd(adType);
    }

    //激励广告获得老板的打赏
    @Override
    public void onAdRewarded(String adId) {
        DebugLog.logFormattedDebug("MelvoTorAdapter->onMelvoTorAdUserEarnedReward->adId->%s", adId);
        // Reward events carry no ad type and reach only the callbacks registered under the reward
        // key.
        for (AdCallback listener : getListeners(opEvent)) {
            if (listener != null) listener.onUserEarnedReward(adId);
        }
    }

    //激励广告展示失败，通知回调并清除缓存
    @Override
    public void onAdError(String errorMsg) {
        DebugLog.logFormattedDebug("MelvoTorAdapter->onMelvoTorAdFailedToShow->errorMsg->%s", errorMsg);
        for (AdCallback listener : getListeners(opEvent)) {
            if (listener != null) listener.onAdFailedToShow(errorMsg);
        }

        // The ad that failed to show is removed from the cache as well as reported.
        clearAd(opEvent);
    }

    /****************************** Banner ******************************/

    @Override
    public void loadBannerAd(Activity activity, String placementId, AdCallback bannerCallback) {
        // The listener is registered before the request, so the BannerCallback events below can
        // reach it.
        registerAdListener("banner", bannerCallback);
        BannerAdView oldBannerAd = (BannerAdView) getCachedAd("banner");

        // The previously cached banner is destroyed before a new one is built; its cache entry is
        // replaced only when the new banner reports a load through BannerCallback.
        if (oldBannerAd != null) {
            oldBannerAd.destroy();
        }

        BannerAdView melvoTorBanner = new BannerAdView(activity, placementId, MelvoTorConfig.AdSize.BANNER, getPlatformName());
        // BannerCallback keeps this view, so on a load the view itself is what gets cached and
        // later attached by showBannerAd.
        melvoTorBanner.setListener(new BannerCallback(melvoTorBanner));
        melvoTorBanner.load();
    }

    @Override
    public boolean showBannerAd(Activity activity, int position, ViewGroup adLayout) {
        DebugLog.logDebug("[MelvoTorAdapter->showBannerAd");

        try {
            // With no container given, a wrap-content FrameLayout is added over the activity's
            // content, and position is used as its gravity.
            if (adLayout == null) {
                adLayout = new FrameLayout(activity);
                activity.addContentView(adLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, position));
            }

            // The container is emptied before the cache lookup, so when nothing is cached it is
            // left empty and false is returned.
            adLayout.removeAllViews();
            BannerAdView melvoTorBanner = (BannerAdView) getCachedAd("banner");

            if (melvoTorBanner == null) {
                return false;
            }

            melvoTorBanner.destroy();
            adLayout.addView(melvoTorBanner);
        } catch (Exception e) {
            // Any exception, such as a cached object that is not a BannerAdView or a view that
            // already has a parent, is logged and reported as not shown.
            DebugLog.logAndReport("[MelvoTorAdapter->showBannerAd " + e);
            return false;
        }

        return true;
    }

    /**
     * Turns one banner view's events into adapter-level calls for the banner type. Load, load
     * failure, open, close and click reach the registered listeners; impression,
     * leave-application, failed-to-show and reward are only logged.
     */
    public class BannerCallback implements AdCallback {
        private final BannerAdView melvoTorBanner;

        public BannerCallback(BannerAdView melvoTorBanner) {
            this.melvoTorBanner = melvoTorBanner;
        }

        @Override
        public void onAdLoaded(String adId) {
            DebugLog.logDebug("[MelvoTorAdapter->bannerCallback->onAdLoaded");
            // The view is cached before listeners are told, so a listener that calls showBannerAd
            // from onAdLoaded finds it.
            cacheAd("banner", adId, melvoTorBanner);
            notifyAdLoaded("banner", adId);
        }

        @Override
        public void onAdFailedToLoad(String adId, String errorMsg) {
            DebugLog.logFormattedDebug("[MelvoTorAdapter->bannerCallback->onAdFailedToLoad %s", errorMsg);
            notifyAdFailedToLoad("banner", adId, errorMsg);
        }

        @Override
        public void onAdOpened(String adId) {
            DebugLog.logDebug("[MelvoTorAdapter->bannerCallback->onAdOpened");
            MelvoTorAdapter.this.onAdShown("banner", adId);
        }

        @Override
        public void onAdClosed(String adId) {
            DebugLog.logDebug("[MelvoTorAdapter->bannerCallback->onAdClosed");
            MelvoTorAdapter.this.onAdClosed("banner", adId);
        }

        @Override
        public void onAdImpression(String adId) {
            DebugLog.logDebug("[MelvoTorAdapter->bannerCallback->onAdImpression");
        }

        @Override
        public void onAdClicked(String adId) {
            DebugLog.logDebug("[MelvoTorAdapter->bannerCallback->onAdClicked");
            MelvoTorAdapter.this.onAdClicked("banner", adId);
        }

        @Override
        public void onAdLeaveApplication(String adId) {
            DebugLog.logDebug("[MelvoTorAdapter->bannerCallback->onAdLeaveApplication");
        }

        @Override
        public void onAdFailedToShow(String adId) {
            DebugLog.logDebug("[MelvoTorAdapter->bannerCallback->onAdFailedToShow");
        }

        @Override
        public void onUserEarnedReward(String adId) {
            DebugLog.logDebug("[MelvoTorAdapter->bannerCallback->onUserEarnedReward");
        }
    }

    /*************************************** Interstitial ***************************************/

    @Override
    public void loadInterstitialAd(Activity activity, String placementId, AdCallback callback) {
        registerAdListener("interstitial", callback);
        // The reply arrives asynchronously; placementId and activity are copied into fields of the
        // callback object for use there.
        HttpUtils.requestAd(getPlatformName(), placementId, "interstitial", new IResponseCallBack() {
            private final String id = placementId;
            private final Activity context = activity;

            @Override
            public void onSuccess(String data) {
                //处理异常
                String adDataReal = convertDataByAdType("interstitial", id, data);
                // An empty result means one of four things: no listener for this type, no code
                // field, or a parse error or non-success code, both of which convertDataByAdType
                // already reported. No further callback is sent here.
                if (TextUtils.isEmpty(adDataReal)) {
                    return;
                }

                // adDataReal is the data object serialized again by convertDataByAdType, so it is
                // parsed a second time here, this time into the bean.
                InterstitialAdBean interstitialAdBean = JSON.parseObject(adDataReal, InterstitialAdBean.class);

                if (interstitialAdBean == null) {
                    notifyAdFailedToLoad("interstitial", id, "interstitialAdBean is null");
                } else {
                    interstitialAdBean.setPlacementId(id);
                    // Images are fetched in the order button, interstitial, icon, and the bean is
                    // cached only after all three have loaded.
                    List<String> urlList = new ArrayList<>();
                    urlList.add(interstitialAdBean.getButtonImage());
                    urlList.add(interstitialAdBean.getInterstitialImage());
                    urlList.add(interstitialAdBean.getIconImage());
                    DebugLog.logDebug("[MelvoTorAdapter->loadInterstitialAd->urlList size = " + urlList.size());
                    loadAdImages(context, urlList, "interstitial", id, interstitialAdBean);//加载广告图片，并缓存开发者提供的实体类
                }
            }

            @Override
            public void onFailure(String errorStr) {
                notifyAdFailedToLoad("interstitial", id, errorStr);
            }
        });
    }

    @Override
    public boolean showInterstitialAd(Activity activity) {
        DebugLog.logDebug("[MelvoTorAdapter->showInterstitialAd");

        try {
            // A cached object of another type makes the cast throw; that is caught below and
            // reported as false.
            InterstitialAdBean interstitialAdBean = (InterstitialAdBean) getCachedAd("interstitial");

            if (interstitialAdBean == null) {
                return false;
            }

            // The bean travels as a Serializable under key ad, inside a Bundle stored under extra
            // bundle, so the receiving activity has to read both keys. Showing does not clear the
            // cache; onAdClosed and onAdError do.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ad", interstitialAdBean);
            intent.setClass(activity, InterstitialAdActivity.class);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
        } catch (Exception e) {
            DebugLog.logAndReport("[MelvoTorAdapter->showInterstitialAd " + e);
            return false;
        }

        return true;
    }

    /****************************************** Reward ******************************************/

    @Override
    public void loadRewardAd(Activity activity, String placementId, AdCallback loadListener) {
        // Registered under opEvent, whose value equals the literal reward key that
        // convertDataByAdType, cacheAd and getCachedAd use on this path.
        registerAdListener(opEvent, loadListener);
        HttpUtils.requestAd(getPlatformName(), placementId, opEvent, new IResponseCallBack() {
            private final String id = placementId;
            private final Activity context = activity;

            @Override
            public void onSuccess(String data) {
                // As on the interstitial path, an empty result was already reported (or has no
                // listener). A null bean is reported as a load failure.
                String adDataReal = convertDataByAdType("reward", id, data);
                if (TextUtils.isEmpty(adDataReal)) {
                    return;
                }
                RewardAdBean rewardAdBean = JSON.parseObject(adDataReal, RewardAdBean.class);

                //有可能根据服务端下发的Json特征已经得出广告类型，但还是解析失败了
                if (rewardAdBean == null) {
                    notifyAdFailedToLoad(opEvent, id, "RewardAdBean is null");
                    return;
                }

                rewardAdBean.setPlacementId(id);

                String localUri;

                // The proxy is built here if initialize was never called; if creation still yields
                // null, the load fails with proxy is null.
                if (proxy == null) {
                    proxy = AdProxyFactory.createProxy(context);
                }
                if (proxy == null) {
                    notifyAdFailedToLoad(opEvent, id, "proxy is null");
                    return;
                }

                // The video is preloaded through the proxy's address for it, while
                // RewardCacheListener is registered on the original video URL to hear the cache
                // progress.
                localUri = proxy.getProxyUrl(rewardAdBean.getVideoUrl());
                VideoPreloader callback = new VideoPreloader();

                // When the video is not yet cached, the images wait until its download reaches 100
                // percent; when it is cached, the button and icon images are fetched at once.
                // Either way the bean is cached only once the video and both images are present.
                if (!proxy.isCached(rewardAdBean.getVideoUrl())) {
                    proxy.registerCacheListener(new RewardCacheListener(rewardAdBean, context), rewardAdBean.getVideoUrl());
                    callback.preload(localUri);
                } else {
                    List<String> urlList = new ArrayList<>();
                    urlList.add(rewardAdBean.getButtonImage());
                    urlList.add(rewardAdBean.getIconImage());
                    loadAdImages(context, urlList, "reward", id, rewardAdBean);//加载广告图片，并缓存开发者提供的实体类
                    DebugLog.logDebug("[MelvoTorAdapter->loadRewardAd->urlList size = " + urlList.size());
                }
            }

            @Override
            public void onFailure(String errorStr) {
                notifyAdFailedToLoad(opEvent, id, errorStr);
            }
        });
    }

    @Override
    public boolean showRewardAd(Activity activity) {
        DebugLog.logDebug("[MelvoTorAdapter->showRewardAd");

        try {
            // Uses the literal reward key, which has the same value as opEvent.
            RewardAdBean rewardAdBean = (RewardAdBean) getCachedAd("reward");

            if (rewardAdBean == null) {
                return false;
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ad", rewardAdBean);
            intent.setClass(activity, RewardActivity.class);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
        } catch (Exception e) {
            DebugLog.logAndReport("[MelvoTorAdapter->showRewardAd " + e);
            return false;
        }

        return true;
    }

    /**
     * Waits for one reward video download to finish before starting the image chain for its bean.
     * It keeps the bean and activity because the request callback that created it has returned by
     * then.
     */
    public class RewardCacheListener implements VideoCacheListener {
        private final RewardAdBean rewardAdBean;
        private final Activity context;

        public RewardCacheListener(RewardAdBean rewardAdBean, Activity context) {
            this.rewardAdBean = rewardAdBean;
            this.context = context;
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            // Progress below 100 is ignored. At 100 it unregisters itself first, so a later report
            // of 100 for the same file does not start a second image chain and a second load
            // notification.
            if (percentsAvailable == MAX_PERCENT) {//视频下载结束
                if (proxy != null) {
                    proxy.unregisterCacheListener(this);
                }

                List<String> urlList = new ArrayList<>();
                urlList.add(rewardAdBean.getButtonImage());
                urlList.add(rewardAdBean.getIconImage());
                // Uses the placement id that loadRewardAd stored on the bean, since the request
                // callback's id is not reachable from here.
                loadAdImages(context, urlList, "reward", rewardAdBean.getPlacementId(), rewardAdBean);//加载广告图片，并缓存开发者提供的实体类
                DebugLog.logDebug("[MelvoTorAdapter->loadRewardAd->urlList size = " + urlList.size());
            }
        }
    }

    /*************************************** Native **************************************************/

    @Override
    public void loadNativeAd(Activity activity, String placementId, AdCallback adLoadListener) {
        //尚未实现
    }

    @Override
    public boolean showNativeAd(Activity activity, ViewGroup adLayout) {
        return false;//尚未实现
    }

    /*************************************** Utils ******************************************/

    @Override
    public boolean isAdReady(Activity activity, String adType) {
        // Readiness is decided by AdCache alone; cacheAd stores an entry there only after a load
        // has fully succeeded.
        return AdCache.getInstance().checkMelvotorCacheHit(adType, true);
    }

    public void clearAd(String adType) {
        AdCache.getInstance().removeMelvotorCache(adType);
    }

    public Object getCachedAd(String adType) {
        return AdCache.getInstance().getMelvotorAdFromCache(adType);
    }

    public final String getExceptionMessage(@Nullable Exception e) {
        // Returns unknown only for a null exception; a non-null one without a message yields null.
        return e != null ? e.getMessage() : "unknown";
    }

    /**
     * Returns the data field as a JSON string, or an empty string. Example:
     * {"code":0,"data":{"a":1}} gives {"a":1}; {"code":2,"message":"no fill"} reports no fill as a
     * load failure and gives an empty string; a body without a code field gives an empty string
     * with no report. Callers stop their load on any empty result.
     */
    public final String convertDataByAdType(String adType, String adId, String adData) {
        //错误码不为成功或没有数据时，按加载失败回调
        DebugLog.logFormattedDebug("[MelvoTorAdapter->convertDataByAdType->adType->%s->data->%s", adType, adData);

        // With no listener for the type, nothing would hear the result, so the reply is dropped
        // without being parsed.
        Set<AdCallback> loadListener = listeners.get(adType);
        if (CollectionUtils.isEmpty(loadListener)) {
            return "";
        }

        String adDataStr;

        try {
            JSONObject jsonObj = JSON.parseObject(adData);
            if (!jsonObj.containsKey("code")) {
                return "";
            }

            // Success needs code 0 and a non-null data field; code 0 with no data is reported as a
            // failure carrying the reply's message, which may be null.
            if ((Integer) jsonObj.get("code") == SUCCESS_CODE && jsonObj.get("data") != null) {
                adDataStr = jsonObj.get("data").toString();
            } else {
                DebugLog.logFormattedDebug("[MelvoTorAdapter->convertDataByAdType->adType->%s->msg->%s", adType, jsonObj.get("message"));
                notifyAdFailedToLoad(adType, adId, (String) jsonObj.get("message"));
                return "";
            }
        } catch (Exception e) {
            // These all end here, are reported as a load failure and return "": a non-JSON or null
            // body, a code that is not an Integer, or a null code.
            DebugLog.logAndReport("[MelvoTorAdapter->convertDataByAdType->Exception->%s", e.toString());
            notifyAdFailedToLoad(adType, adId, getExceptionMessage(e));
            adDataStr = "";
        }

        return adDataStr;
    }

    //加载图片，每次只加载列表中的第一张，成功后再加载剩下的
    public final void loadAdImages(Activity activity, @NonNull List<String> urlList, String adType, String adId, Object bean) {
        // Fetches only the head of the list on each call and recurses from Glide's success
        // callback, so images load one after another and the caller's list is consumed as they
        // succeed. Example with [button, icon]: button loads and is removed, leaving [icon]; icon
        // loads and is removed, leaving []; the bean is cached and notifyAdLoaded fires. A list
        // that is empty at the start does nothing and sends no callback.
        Iterator<String> iterator = urlList.iterator();
        if (iterator.hasNext()) {
            String url = iterator.next();
            // A null or empty URL at the head stops the chain here and is reported as a load
            // failure. Nothing is requested and nothing is cached.
            if (!TextUtils.isEmpty(url)) {
                DebugLog.logFormattedDebug("[MelvoTorAdapter->loadAD->%s Url = %s", adType, url);
                // DiskCacheStrategy.ALL keeps the fetched image on Glide's disk cache, and preload
                // fetches it without any view to draw into.
                com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener() {
                    // Not a RequestListener method; onResourceReady forwards to it with the
                    // resource cast to Drawable.
                    public boolean handleImageLoaded(Drawable resource, Object model, Target<Drawable> targetDrawable, DataSource dataSource, boolean isFirstResource) {
                        DebugLog.logDebug("[MelvoTorAdapter->loadAdImg->onAdLoaded " + url);
                        // remove(Object) drops the first equal entry, so a URL listed twice is
                        // fetched twice.
                        urlList.remove(url);

                        // The bean is cached before the listeners are notified.
                        if (urlList.size() == 0) {
                            cacheAd(adType, adId, bean);
                            notifyAdLoaded(adType, adId);
                            DebugLog.logDebug("[MelvoTorAdapter->loadAdImg->onAdLoaded");
                        } else {
                            loadAdImages(activity, urlList, adType, adId, bean);
                        }

                        // Returning true tells Glide the resource was handled, so it is not passed
                        // on to the preload target.
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target targetDrawable, boolean isFirstResource) {
                        // One failed image ends the chain: the remaining URLs are not fetched and
                        // the bean is not cached.
                        notifyAdFailedToLoad(adType, adId, getExceptionMessage(e));
                        DebugLog.logFormattedDebug("[MelvoTorAdapter->loadAdImg %s->onAdFailedToLoad", adType);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target targetDrawable, DataSource dataSource, boolean isFirstResource) {
                        return handleImageLoaded((Drawable) resource, model, targetDrawable, dataSource, isFirstResource);
                    }
                }).preload();
            } else {
                notifyAdFailedToLoad(adType, adId, "image url is empty");
            }
        }
    }

    //缓存广告实例化资源
    public void cacheAd(String adType, String adId, Object adInstance) {
        // Called only when a banner view reports a load or when the last image of an ad has
        // loaded; the show methods and isAdReady read what is stored here.
        AdCache.getInstance().addMelvotorAd(adType, adId, adInstance);
    }

    /**
     * Lifecycle hooks are empty; ad state lives in the singleton's listener map and in AdCache,
     * not in any activity.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
