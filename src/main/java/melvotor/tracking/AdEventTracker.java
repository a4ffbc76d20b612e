/*
 * Turns ad lifecycle callbacks into analytics records: each on* method picks an action constant
 * and routes it through trackAdSession, trackAdEvent or trackAdAction, all ending in
 * AdEventLogger.logAdEvent. trackAdSession groups show-side actions into one session per ad type,
 * trackAdEvent groups load-side actions into one session per ad id, and trackAdAction logs one-off
 * checks with no session. The two session paths share sessionIdByAdId and sessionStartTimes, which
 * map a key to a random UUID session id and that id to a millisecond timestamp. An ad type other
 * than banner, native, reward or interstitial yields a null channel and label.
 */
package melvotor.tracking;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import melvotor.strategy.AdStrategyHelper;
import com.velberia.shiyou.melvotor.bean.AdPlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告事件埋点相关逻辑
 */
public class AdEventTracker {

    //广告种类作为map中的key值，对应adworks_{channel}事件进行区分
    public static Map<String, String> channelByType = new ConcurrentHashMap<>();

    //用于parameter事件对应的中文释义
    public static Map<String, String> displayNameByType = new ConcurrentHashMap<>();

    /**
     * Maps a session id to an epoch-millisecond time: the session's latest event in
     * trackAdSession, or the moment the session opened in trackAdEvent.
     */
    public static HashMap<String, Long> sessionStartTimes = new HashMap<>();

    /**
     * Keyed by ad type in trackAdSession and by ad id in trackAdEvent, so both kinds of key share
     * this one map.
     */
    public static HashMap<String, String> sessionIdByAdId = new HashMap<>();

    static {
        // These are the four ad type strings the static block registers; the channel entry becomes
        // the Firebase event name and the label entry the eventDesc value.
        channelByType.put("banner", MelvotorConstants.ChannelNames.CHANNEL_BANNER);
        channelByType.put("native", MelvotorConstants.ChannelNames.CHANNEL_NATIVE);
        channelByType.put("reward", MelvotorConstants.ChannelNames.CHANNEL_REWARD_VIDEO);
        channelByType.put("interstitial", MelvotorConstants.ChannelNames.CHANNEL_INTERSTITIAL);

        displayNameByType.put("interstitial", MelvotorConstants.AdTypeLabels.LABEL_INTERSTITIAL);
        displayNameByType.put("reward", MelvotorConstants.AdTypeLabels.LABEL_REWARD_VIDEO);
        displayNameByType.put("native", MelvotorConstants.AdTypeLabels.LABEL_NATIVE);
        displayNameByType.put("banner", MelvotorConstants.AdTypeLabels.LABEL_BANNER);
    }


    /**
     * 输出Debug日志和写入到Google Firebase
     */
    public static void trackAdSession(
            @NonNull String action,
            String adType,
            @NonNull String adId,
            @Nullable String failReason,
            @Nullable String platformLabel,
            @NonNull String parameter
    ) {
        // An existing session for this ad type is reused, but a received-show action always starts
        // a new one. The old session's timestamp is removed first so it does not linger in
        // sessionStartTimes.
        String sessionId = sessionIdByAdId.get(adType);
        if (TextUtils.isEmpty(sessionId) || MelvotorConstants.ActionNames.ACTION_RECEIVED_SHOW_AD.equals(action)) {
            // sessionId can be null here when no session existed; HashMap.remove(null) then just
            // returns null.
            sessionStartTimes.remove(sessionId);
            sessionId = UUID.randomUUID().toString();
            sessionIdByAdId.put(adType, sessionId);
        }
        long now = System.currentTimeMillis();
        // The interval is the time since this session's previous event, not since it began:
        // received-show at 10000 ms logs 0, show at 10800 logs 800, and a click at 12000 logs
        // 1200.
        Long lastTs = sessionStartTimes.get(sessionId);
        long impressionInterval = (lastTs != null) ? now - lastTs : 0L;
        // Clamps to 0 if the wall clock moved backwards between two events of the session.
        if (impressionInterval < 0) {
            impressionInterval = 0;
        }
        // Stored before logging so the next event of the session measures its gap from this one.
        sessionStartTimes.put(sessionId, now);
        AdEventLogger.logAdEvent(
                channelByType.get(adType),
                displayNameByType.get(adType),
                action,
                now,
                impressionInterval,
                sessionId,
                adId,
                failReason,
                platformLabel,
                parameter
        );

        // Close and show-failed end the session only after logging, so the closing event still
        // carries its session id, and the next event for this ad type opens a new session.
        if (MelvotorConstants.ActionNames.ACTION_AD_CLOSE.equals(action) || MelvotorConstants.ActionNames.ACTION_SHOW_FAILED.equals(action)) {
            sessionIdByAdId.remove(adType);
            sessionStartTimes.remove(sessionId);
        }
    }


    //加载事件
    public static void trackAdEvent(
            @NonNull String action,
            String adType,
            @NonNull String adId,
            @Nullable String failReason,
            @Nullable String platformLabel,
            @NonNull String parameter
    ) {
        // Keyed by ad id, so separate loads of the same ad type run as separate sessions.
        String sessionId = sessionIdByAdId.get(adId);

        long now = System.currentTimeMillis();
        // The first event for an ad id opens the session and fixes its start time; later events
        // keep that start.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            sessionIdByAdId.put(adId, sessionId);
            sessionStartTimes.put(sessionId, now);
        }
        long impressionInterval = 0L;
        // Only load success or failure logs a duration, measured from the session start: request
        // at 1000 ms and success at 3400 ms gives 2400. If nothing opened the session earlier, its
        // start was just set to now and the interval is 0. The session is cleared here, but its id
        // is still used in the log below; all other actions log 0.
        if (MelvotorConstants.ActionNames.ACTION_LOAD_AD_FAILED.equals(action) || MelvotorConstants.ActionNames.ACTION_LOAD_AD_SUCCESS.equals(action)) {
            Long lastTs = sessionStartTimes.get(sessionId);
            impressionInterval = (lastTs != null) ? now - lastTs : 0L;
            if (impressionInterval < 0) {
                impressionInterval = 0;
            }
            sessionIdByAdId.remove(adId);
            sessionStartTimes.remove(sessionId);
        }
        AdEventLogger.logAdEvent(
                channelByType.get(adType),
                displayNameByType.get(adType),
                action,
                now,
                impressionInterval,
                sessionId,
                adId,
                failReason,
                platformLabel,
                parameter
        );
    }

    /**
     * Logs a standalone event with interval 0, an empty session id and no fail reason, and leaves
     * both session maps untouched.
     */
    public static void trackAdAction(
            String adType,
            @NonNull String adId,
            @NonNull String action,
            @Nullable String platformName,
            @NonNull String parameter
    ) {
        AdEventLogger.logAdEvent(
                channelByType.get(adType),
                displayNameByType.get(adType),
                action,
                System.currentTimeMillis(),
                0L,
                MelvotorConstants.Defaults.EMPTY,
                adId,
                null,
                platformName,
                parameter
        );
    }


    //缓存查询情况
    public static void onCacheCheck(boolean isCacheReady, String adType, String parameter) {
        // The platform is read from AdStrategyHelper at call time; both branches send an empty ad
        // id.
        String label = currentPlatformName();
        if (isCacheReady) {
            onHaveCache(adType, MelvotorConstants.Defaults.EMPTY, label, parameter);
        } else {
            onNoCache(adType, MelvotorConstants.Defaults.EMPTY, label, parameter);
        }
    }

    //是否有缓存
    public static void onHaveCache(String adType, String adId, String platformName, @NonNull String parameter) {
        trackAdAction(adType, adId, MelvotorConstants.ActionNames.ACTION_AD_HAVE_CACHE, platformName, parameter);
    }

    //是否没有缓存
    public static void onNoCache(String adType, String adId, String platformName, @NonNull String parameter) {
        trackAdAction(adType, adId, MelvotorConstants.ActionNames.ACTION_AD_NO_CACHE, platformName, parameter);
    }

    public static void logCacheWorkerName(@NonNull String workerName) {
        AdEventLogger.logCacheWorker(workerName);
    }

    public static void logCacheInfo(@NonNull String cacheInfo, @NonNull String adType) {
        AdEventLogger.logCacheInfo(cacheInfo, adType);
    }

    public static void logNetworkStatus(@NonNull String loadType, @NonNull boolean isNetworkAvaliable) {
        AdEventLogger.logNetworkStatus(loadType, isNetworkAvaliable);
    }


    public static void logWatchDog(@NonNull String watchDogKey, @Nullable String script) {
        AdEventLogger.logWatchDog(watchDogKey, script);
    }

    /**
     * 预加载广告时的时机
     * @param whenToPreload 广告预加载来源
     * @param adType  广告类型
     */
    public static void logPreloadTiming(@NonNull String whenToPreload, @NonNull String adType) {
        AdEventLogger.logPreloadTiming(whenToPreload, adType);
    }

    public static void logWorkerStatus(@NonNull String workerName, @NonNull boolean loadWorkerStatus) {
        AdEventLogger.logWorkerStatus(workerName, loadWorkerStatus);
    }

    /**
     * 点击广告
     */
    public static void onClickAd(String adType, String adId, String platformName, @NonNull String parameter) {
        // Click, cache fetch, leave-app and play-complete events join the current show session for
        // the ad type, opening one if none exists, and leave it open.
        trackAdSession(MelvotorConstants.ActionNames.ACTION_CLICK_AD, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 获取广告缓存
     */
    public static void onGetAdCache(String adType, String adId, @Nullable String platformName, @NonNull String parameter) {
        trackAdSession(MelvotorConstants.ActionNames.ACTION_GET_AD_CACHE, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 离开 APP 打开广告页面
     */
    public static void onLeaveAppToAd(String adType, String adId, String platformName, @NonNull String parameter) {
        trackAdSession(MelvotorConstants.ActionNames.ACTION_LEAVE_APP_TO_AD, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 播放完成
     */
    public static void onPlayComplete(String adType, String adId, String platformName, @NonNull String parameter) {
        trackAdSession(MelvotorConstants.ActionNames.ACTION_PLAY_COMPLETE, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 广告关闭
     */
    public static void onAdClose(String adType, String adId, String platformName, @NonNull String parameter) {
        // Ends the show session for this ad type once the close event is logged.
        trackAdSession(MelvotorConstants.ActionNames.ACTION_AD_CLOSE, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 请求广告
     */

    public static void onRequestAd(String adType, String adId, @Nullable String platformName, @NonNull String parameter) {
        // Request and load-received log an interval of 0 and open a load session for adId if none
        // exists, fixing the start time later used by success or failure.
        trackAdEvent(MelvotorConstants.ActionNames.ACTION_REQUEST_AD, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }


    /**
     * 收到 client 请求加载广告
     */
    public static void onLoadReceived(String adType, String adId, @Nullable String platformName, @NonNull String parameter) {
        trackAdEvent(MelvotorConstants.ActionNames.ACTION_RECEIVED_LOAD, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 准备展示广告
     */
    public static void onReceivedShow(String adType, String adId, @Nullable String platformName, @NonNull String parameter) {
        // Always opens a fresh show session for this ad type, so the following show events measure
        // their gaps from this point.
        trackAdSession(MelvotorConstants.ActionNames.ACTION_RECEIVED_SHOW_AD, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 决定不展示广告
     */
    public static void onNotShow(String adType, String adId, @Nullable String platformName, @NonNull String parameter) {
        // Logs into the current show session without ending it; the next received-show replaces
        // the session.
        trackAdSession(MelvotorConstants.ActionNames.ACTION_NOT_SHOW_AD, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 实际开始展示广告
     */
    public static void onShowAd(String adType, String adId, @Nullable String platformName, @NonNull String parameter) {
        trackAdSession(MelvotorConstants.ActionNames.ACTION_SHOW_AD, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 广告加载失败
     */
    public static void onLoadFailed(String adType, String adId, String failReason, String platformName, @NonNull String parameter) {
        // String concatenation turns a null failReason into the text "null" instead of passing
        // null on.
        trackAdEvent(MelvotorConstants.ActionNames.ACTION_LOAD_AD_FAILED, adType, adId, MelvotorConstants.Defaults.EMPTY + failReason, platformName, parameter);
    }

    /**
     * 广告加载成功
     */
    public static void onLoadSuccess(String adType, String adId, String platformName, @NonNull String parameter) {
        // Closes the load session for adId and logs the time elapsed since it opened.
        trackAdEvent(MelvotorConstants.ActionNames.ACTION_LOAD_AD_SUCCESS, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 广告展示失败
     */
    public static void onShowFailed(String adType, String adId, String failReason, String platformName, @NonNull String parameter) {
        // Passes the caller's failReason through unchanged, and the show session ends after this
        // event.
        trackAdSession(MelvotorConstants.ActionNames.ACTION_SHOW_FAILED, adType, adId, failReason, platformName, parameter);
    }

    /**
     * 广告展示成功
     */
    public static void onShowSuccess(String adType, String adId, String platformName, @NonNull String parameter) {
        // Logs into the show session and leaves it open until a close or show-failed event.
        trackAdSession(MelvotorConstants.ActionNames.ACTION_SHOW_SUCCESS, adType, adId, MelvotorConstants.Defaults.EMPTY, platformName, parameter);
    }

    /**
     * 广告查询是否ready
     */
    public static void onCacheReadyCheck(String adType, String parameter) {
        // Reports the platform that was current when the client asked, with an empty ad id and no
        // session.
        trackAdAction(adType, MelvotorConstants.Defaults.EMPTY, MelvotorConstants.ActionNames.ACTION_CHECK_CACHE_READY, currentPlatformName(), parameter);
    }

    //获取当前平台名称
    public static String currentPlatformName() {
        // Returns an empty string rather than null when no platform is current, so adPlatform is
        // then logged as empty.
        AdPlatform platform = AdStrategyHelper.getInstance().getCurrentPlatform();
        return (platform != null) ? platform.getPlatformName() : MelvotorConstants.Defaults.EMPTY;
    }


}
