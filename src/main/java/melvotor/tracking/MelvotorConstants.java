/*
 * Groups the string and int constants that name analytics events, parameter keys and action
 * values. Interface fields are implicitly public static final and are reached as
 * MelvotorConstants.Group.NAME. ChannelNames supply Firebase event names, ParamKeys and EventKeys
 * supply Bundle keys, and ActionNames supply the values logged under adAction.
 */
package melvotor.tracking;

public interface MelvotorConstants {

    // ---------- 通用值 ----------
    interface Defaults {
        /**
         * Used as the empty session id, ad id and fail reason in tracking calls, and as the
         * platform name when none is current.
         */
        String EMPTY = "";
    }

    // ---------- 渠道 ----------
    interface ChannelNames {
        /**
         * Each value is passed to FirebaseAnalytics.logEvent as the event name; cache,
         * preload-timing and worker records all share CHANNEL_CACHE.
         */
        String CHANNEL_WATCH_DOG = "melvotor_watch_dog";
        String CHANNEL_REWARD_VIDEO = "melvotor_reward_video";
        String CHANNEL_INTERSTITIAL = "melvotor_interstitial";
        String CHANNEL_NATIVE = "melvotor_native";
        String CHANNEL_BANNER = "melvotor_banner";
        String CHANNEL_CACHE = "melvotor_cache";
        String CHANNEL_NETWORK_STATUS = "melvotor_network_status";
    }

    // ---------- 广告类型标签 ----------
    interface AdTypeLabels {
        /**
         * Display labels logged under eventDesc; the tracker's label map pairs the reward,
         * interstitial, banner and native labels with their ad types.
         */
        String LABEL_WATCH_DOG = "看门狗";
        String LABEL_REWARD_VIDEO = "激励视频";
        String LABEL_INTERSTITIAL = "插屏";
        String LABEL_BANNER = "横屏广告";
        String LABEL_NATIVE = "原生广告";
        String LABEL_SDK_CACHE = "sdk内部缓存";
        String LABEL_NETWORK_STATUS = "网络状态";
    }

    // ---------- parameter ----------
    interface ParamKeys {
        /**
         * Bundle keys set by AdEventLogger. networkStatusWhenLoad and loadWorkerStatus carry
         * booleans, adTime and impressionInterval carry longs, and the rest carry strings.
         */
        String AD_ACTION = "adAction";
        String AD_TIME = "adTime";
        String AD_PLATFORM = "adPlatform";
        String AD_UNIT = "adUnit";
        String FAIL_REASON = "failReason";
        String EVENT_AD_ID = "eventAdId";
        String IMPRESSION_INTERVAL = "impressionInterval";
        String CUSTOM_MSG = "customMsg";
        String WORKER_NAME = "workerName";
        String CACHE_INFO = "cacheInfo";
        String PRELOAD_TIMING = "preloadTiming";
        String NETWORK_STATUS_WHEN_LOAD = "networkStatusWhenLoad";
        String AD_TYPE = "adType";
        String LOAD_WORKER_STATUS = "loadWorkerStatus";
        String VERSION_CODE = "melvotorVersionCode";
        String VERSION_NAME = "melvotorVersionName";
        String LOAD_TYPE = "loadType";
        String ERROR_REPORT_KEY = "errorLytics";
    }

    // ---------- 事件名称 ----------
    interface EventKeys {
        /**
         * In every logAdEvent bundle, eventId holds the channel name and eventDesc holds the ad
         * type label.
         */
        String EVENT_ID = "eventId";
        String EVENT_DESC = "eventDesc";
    }


    /**
     * Values logged under adAction. Load success and load failure end a load session,
     * received-show starts a new show session, and close and show-failed end it.
     */
    interface ActionNames {
        String ACTION_RECEIVED_LOAD = "actionReceivedLoadFromClient";
        String ACTION_REQUEST_AD = "actionRequestAdFromSdk";
        String ACTION_LOAD_AD_SUCCESS = "actionLoadAdSuccessFromSdk";
        String ACTION_LOAD_AD_FAILED = "actionLoadAdFailedFromSdk";

        String ACTION_CHECK_CACHE_READY = "actionWhetherCacheReadyFromClient";

        String ACTION_AD_NO_CACHE = "actionAdNoCacheFromSdk";
        String ACTION_AD_HAVE_CACHE = "actionAdHaveCacheFromSdk";
        String ACTION_RECEIVED_SHOW_AD = "actionReceivedShowAdFromClient";
        String ACTION_NOT_SHOW_AD = "actionNotShowAdFromSdk";

        String ACTION_SHOW_AD = "actionShowAdFromSdk";
        String ACTION_GET_AD_CACHE = "actionGetAdCacheFromSdk";
        String ACTION_SHOW_SUCCESS = "actionShowSuccessFromSdk";
        String ACTION_SHOW_FAILED = "actionShowFailedFromSdk";

        String ACTION_CLICK_AD = "actionClickAdFromSdk";
        String ACTION_LEAVE_APP_TO_AD = "actionLeaveAppToAdFromSdk";
        String ACTION_PLAY_COMPLETE = "actionAdPlayCompleteFromSdk";
        String ACTION_AD_CLOSE = "actionAdCloseFromSdk";

        /**
         * Plain string values grouped with the actions; the tracking methods do not pass them as
         * an action.
         */
        String CACHE_EXIST_FLAG = "isCacheExist";
        String CACHE_HIT = "cacheHit";
        String CACHE_MISS = "cacheMiss";

        String PREFETCH_ON_CACHE_REMOVED = "preFetchWhenCacheRemoved";
        String PREFETCH_ON_CACHE_MISS = "preFetchWhenCacheMiss";

        String ALL = "all";
        String PREFETCH = "PreFetch";
    }

    interface PreloadValues {
        String PRELOAD = "preload";
        String NETWORK_STATUS_CHANGE = "networkStatusChange";
        String SHOW_BEFORE_LOAD = "showBeforeLoad";
    }

    /**
     * Int constants whose names spell out their values.
     */
    interface StatusCodes {
        int STATUS_ZERO = 0;
        int STATUS_ONE = 1;
        int STATUS_TWO = 2;
        int STATUS_THREE = 3;
        int STATUS_NINE = 9;
    }

}
