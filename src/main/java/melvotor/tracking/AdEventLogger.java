/*
 * Builds an Android Bundle of parameters for each kind of ad-tracking record and hands it to the
 * AnalyticsTracker singleton, which logs it as a Firebase Analytics event named by a channel
 * constant. Every method is static and keeps no state. Each one creates a fresh Bundle, fills it
 * and makes a single logEvent call. AnalyticsTracker.initInstance must therefore have run first,
 * or getInstance returns null and the call throws NullPointerException. Cache, preload and worker
 * records all go to the cache channel and differ only in which keys they set.
 */
package melvotor.tracking;

import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdEventLogger {

    /**
     * The caller supplies the parameter key itself, so each watchdog event carries exactly one
     * parameter whose name varies from call to call; a null value is stored as null.
     */
    public static void logWatchDog(@NonNull String str, @Nullable String strValue) {
        Bundle bundle = new Bundle();
        bundle.putString(str, strValue);
        AnalyticsTracker.getInstance().logEvent(MelvotorConstants.ChannelNames.CHANNEL_WATCH_DOG, bundle);
    }


    public static void logCacheWorker(@NonNull String workName) {
        Bundle bundle = new Bundle();
        bundle.putString(MelvotorConstants.ParamKeys.WORKER_NAME, workName);
        AnalyticsTracker.getInstance().logEvent(MelvotorConstants.ChannelNames.CHANNEL_CACHE, bundle);
    }


    /**
     * channelName is stored as a value under the ad-type key, not used as the event name; the
     * event itself always goes to the cache channel.
     */
    public static void logCacheInfo(@NonNull String msg, @NonNull String channelName) {
        Bundle bundle = new Bundle();
        bundle.putString(MelvotorConstants.ParamKeys.AD_TYPE, channelName);
        bundle.putString(MelvotorConstants.ParamKeys.CACHE_INFO, msg);
        AnalyticsTracker.getInstance().logEvent(MelvotorConstants.ChannelNames.CHANNEL_CACHE, bundle);
    }


    public static void logAdEvent(
            String eventChannel,
            String eventName,
            String eventAction,
            @IntRange(from = 0) long eventTime,
            @IntRange(from = 0) long impressionInterval,
            @NonNull String eventId,
            @NonNull String adUnitId,
            @Nullable String failReason,
            @Nullable String adPlatform,
            String customMsg) {
        // Every value is put even when null or empty, so each event carries the same ten keys.
        // eventChannel serves both as the Firebase event name and as the value under the eventId
        // key, while eventName goes under eventDesc.
        Bundle bundle = new Bundle();
        bundle.putString(MelvotorConstants.EventKeys.EVENT_ID, eventChannel);
        bundle.putString(MelvotorConstants.EventKeys.EVENT_DESC, eventName);
        bundle.putString(MelvotorConstants.ParamKeys.AD_ACTION, eventAction);
        bundle.putLong(MelvotorConstants.ParamKeys.AD_TIME, eventTime);
        bundle.putString(MelvotorConstants.ParamKeys.AD_PLATFORM, adPlatform);
        bundle.putString(MelvotorConstants.ParamKeys.AD_UNIT, adUnitId);
        bundle.putString(MelvotorConstants.ParamKeys.FAIL_REASON, failReason);
        bundle.putString(MelvotorConstants.ParamKeys.EVENT_AD_ID, eventId);
        bundle.putLong(MelvotorConstants.ParamKeys.IMPRESSION_INTERVAL, impressionInterval);
        bundle.putString(MelvotorConstants.ParamKeys.CUSTOM_MSG, customMsg);
        AnalyticsTracker.getInstance().logEvent(eventChannel, bundle);
        // Written after the analytics call, e.g. channel melvotor_banner with action
        // actionShowAdFromSdk produces a line containing
        // melvotor_banner->LogProxy->label->actionShowAdFromSdk.
        DebugLog.logFormattedDebug("[%s->LogProxy->%s->%s", eventChannel, eventName, eventAction);
    }

    public static void logNetworkStatus(@NonNull String loadType, boolean isNetworkAvaliable) {
        Bundle bundle = new Bundle();
        bundle.putString(MelvotorConstants.ParamKeys.LOAD_TYPE, loadType);
        // Stored as a boolean parameter rather than a string.
        bundle.putBoolean(MelvotorConstants.ParamKeys.NETWORK_STATUS_WHEN_LOAD, isNetworkAvaliable);
        AnalyticsTracker.getInstance().logEvent(MelvotorConstants.ChannelNames.CHANNEL_NETWORK_STATUS, bundle);

    }


    /**
     * Same shape as logCacheInfo; only the key holding msg differs, and the event also goes to the
     * cache channel.
     */
    public static void logPreloadTiming(@NonNull String msg, @NonNull String channelName) {
        Bundle bundle = new Bundle();
        bundle.putString(MelvotorConstants.ParamKeys.AD_TYPE, channelName);
        bundle.putString(MelvotorConstants.ParamKeys.PRELOAD_TIMING, msg);
        AnalyticsTracker.getInstance().logEvent(MelvotorConstants.ChannelNames.CHANNEL_CACHE, bundle);
    }

    public static void logWorkerStatus(@NonNull String workerName, boolean workerStatus) {
        Bundle bundle = new Bundle();
        bundle.putString(MelvotorConstants.ParamKeys.WORKER_NAME, workerName);
        // Stored as a boolean under the load-worker-status key, alongside the worker name.
        bundle.putBoolean(MelvotorConstants.ParamKeys.LOAD_WORKER_STATUS, workerStatus);
        AnalyticsTracker.getInstance().logEvent(MelvotorConstants.ChannelNames.CHANNEL_CACHE, bundle);
    }

}
