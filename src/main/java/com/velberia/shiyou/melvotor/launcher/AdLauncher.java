/*
 * Loads and reloads ads by type. initialize either uses a cached strategy JSON or fetches one,
 * then parses it through AdStrategyHelper. initLauncher builds a worker group holding the first
 * unit of each type from two pools, unusedUnits and unusedMelvotorUnits, which are copied from the
 * strategy maps, and runs the group through WorkerGroupExecutor. Each queued worker takes its unit
 * off the pool. A pool is recopied only once the type's request interval has passed since its last
 * load time. A key in lastRequestTime marks a type as busy: addAdRequest sets it, and
 * removeAdRequest clears it and queues the next unused unit.
 */
package com.velberia.shiyou.melvotor.launcher;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.velberia.shiyou.melvotor.IMelvotorInitializeCallback;
import com.velberia.shiyou.melvotor.bean.AdPlatform;
import com.velberia.shiyou.melvotor.bean.AdUnits;
import com.velberia.shiyou.melvotor.launcher.task.LoadBannerAdWorker;
import com.velberia.shiyou.melvotor.launcher.task.LoadInterstitialAdWorker;
import com.velberia.shiyou.melvotor.launcher.task.LoadNativeAdWorker;
import com.velberia.shiyou.melvotor.launcher.task.LoadRewardAdWorker;
import com.velberia.shiyou.melvotor.proxy.AdClusterDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.AdStrategyStore;
import app.ads.DeepCopyUtils;
import ad.cache.AdCache;
import callback.DefaultWorkerListener;
import melvotor.callback.IResponseCallBack;
import callback.WorkerListener;
import device.ApplicationTracker;
import device.NetworkChecker;
import group.WorkerGroupListener;
import group.WorkerGroupMonitor;
import melvotor.strategy.AdStrategyHelper;
import melvotor.tracking.AdEventTracker;
import melvotor.tracking.AnalyticsTracker;
import melvotor.tracking.DebugLog;
import app.util.AdTypes;

/**
 * 加载广告 管理器
 */
public class AdLauncher {

    /**
     * Lazily created singleton; volatile together with the second null check in getInstance means
     * a thread never sees a half-built instance.
     */
    public static volatile AdLauncher instance;

    public static AdLauncher getInstance() {
        if (instance == null) {
            synchronized (AdLauncher.class) {
                if (instance  == null) {
                    instance = new AdLauncher();
                }
            }

        }
        return instance;
    }

    /**
     * Fixed walk order for the init loops and loadAds(true), so workers are added as banner,
     * native, interstitial, reward.
     */
    public static final List<String> adTypes = new ArrayList<>();

    static {
        adTypes.add("banner");
        adTypes.add("native");
        adTypes.add("interstitial");
        adTypes.add("reward");
    }

    /**
     * Maps an ad type to the worker name passed to WorkerGroup.Builder.addWorker; a type not
     * listed here gives a null name.
     */
    public static final Map<String, String> workerNames = new HashMap<>();
    static {
        workerNames.put("banner", LoadBannerAdWorker.class.getSimpleName());
        workerNames.put("reward", LoadRewardAdWorker.class.getSimpleName());
        workerNames.put("interstitial", LoadInterstitialAdWorker.class.getSimpleName());
        workerNames.put("native", LoadNativeAdWorker.class.getSimpleName());
    }

    /**
     * One listener instance is shared by every group this class builds.
     */
    public final WorkerListener workerListener = new DefaultWorkerListener();

    /**
     * Only the presence of a key is tested in this class (isAdRequestIdle), so the stored time
     * matters less than whether addAdRequest ran without a later removeAdRequest.
     */
    public final Map <String, Long> lastRequestTime = new ConcurrentHashMap <>();

    /**
     * Time of the last normal load per type; isConformTimeInterval compares against it to decide
     * whether loadAds recopies unusedUnits.
     */
    public final Map <String, Long> lastLoadTime = new ConcurrentHashMap <>();

    /**
     * Same as lastLoadTime, but for unusedMelvotorUnits and addMelvotorWorkerByScenes.
     */
    public final Map <String, Long> lastMelvotorLoadTime = new ConcurrentHashMap <>();

    /**
     * Stays null until initialize runs, and both preFetch methods return early on a null activity,
     * so the reload paths request nothing before then.
     */
    public Activity activity;

    /**
     * Per-type lists of strategy units not yet requested; the field is replaced wholesale whenever
     * the strategy map is copied again.
     */
    public Map<String, List<AdUnits>> unusedUnits = new ConcurrentHashMap<>();

    public Map<String, List<AdUnits>> unusedMelvotorUnits = new ConcurrentHashMap<>();

    public static Map<String, List<AdUnits>> getUnusedMelvotorUnits(AdLauncher launcher) {
        return launcher.unusedMelvotorUnits;
    }

    /**
     * Returns true when the type has never loaded or the interval has passed, e.g. interval 30000,
     * last 100000: at 120000 the gap 20000 is short, so false; at 130000 the gap equals it, so
     * true.
     */
    public final boolean isConformTimeInterval (String adType) {

        // A type with no recorded load always passes, so the first loadAds call for it recopies
        // the pool.
        if ((lastLoadTime.get(adType)) == null)  return true;

        long lastTime = lastLoadTime.get(adType);

        long currentTime = System.currentTimeMillis();

        long timeInterval = AdStrategyHelper.getInstance().getRequestInterval(adType);

        DebugLog.logFormattedDebug("[request ad->isConformTimeInterval->currentTime = %s ->lastTime = %s",
                currentTime + "", lastTime + "");
        if ((currentTime - lastTime) < timeInterval) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same test as isConformTimeInterval, using the Melvotor load times.
     */
    public final boolean isMelvotorConformTimeInterval (String adType) {

        if ((lastMelvotorLoadTime.get(adType)) == null)  return true;

        long lastTime = lastMelvotorLoadTime.get(adType);

        long currentTime = System.currentTimeMillis();

        long timeInterval = AdStrategyHelper.getInstance().getRequestInterval(adType);

        DebugLog.logFormattedDebug("[request ad->isMelvotorConformTimeInterval->currentTime = %s ->lastTime = %s",
                currentTime + "", lastTime + "");
        if ((currentTime - lastTime) < timeInterval) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 外部接口 广告初始化
     *
     */
    public void initialize (final Activity activity, String appId, final IMelvotorInitializeCallback callback) {

        // Kept because cyclicLoadingAdByAdType and addMelvotorWorkerByScenes use this field, so it
        // must be set before they run.
        this.activity = activity;

        // 获取缓存策略
        String adStrategyInJson = AdStrategyStore.peekInstance().getStrategy();

        DebugLog.logFormattedDebug("launcher->adStrategyInJson [%s] ", adStrategyInJson);

        // A null or empty cached strategy triggers a network fetch; otherwise the cached JSON is
        // used as is, with no fetch.
        if(TextUtils.isEmpty(adStrategyInJson)) {
            // 获取策略
            fetchAdStrategy(activity,appId, callback);
        } else {
            // 策略加载
            launchAdByStrategy(activity, adStrategyInJson, callback);
        }
    }


    /**
     * 广告策略加载
     *
     * @param adStrategyInJson 请求的广告策略
     * @param callback 回调初始化结果
     */
    public final void launchAdByStrategy (
            Activity activity,
            String adStrategyInJson,
            final IMelvotorInitializeCallback callback) {

        DebugLog.logFormattedDebug("launchAdByStrategy->%s", adStrategyInJson);
        // 启动策略序列化
        boolean convertToAdStrategy = AdStrategyHelper.getInstance().convertToAdStrategy(adStrategyInJson);

        // The request interval is set up even when parsing failed; in that case initLauncher is
        // skipped and this path gives the callback no result.
        AdStrategyHelper.getInstance().setUpRequestInterval();

        // create worker and group
        if (convertToAdStrategy) initLauncher(activity, callback);
    }

    /**
     * 启动预加载[缓存广告] 广告任务 PreLoader as Task
     * @param activity
     * @param callback
     */
    public final void initLauncher (final Activity activity, final IMelvotorInitializeCallback callback) {

        final AdPlatform adPlatform = AdStrategyHelper.getInstance().getCurrentPlatform();

        DebugLog.logFormattedDebug("initLauncher->adPlatform %s", adPlatform);

        // Without a current platform no workers are built and the failure is posted instead of
        // being called inline.
        if (adPlatform == null) {
            DebugLog.logDebug("initLauncher->no adPlatform");
            if (null != callback) {
                AdTypes.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyInitializeFailed(callback);
                    }
                });
            }
            return;
        }

        // Up to eight workers go into this group: the first unit of each of the four types from
        // the strategy units, plus the first of each from the Melvotor units.
        WorkerGroup.Builder builder = new WorkerGroup.Builder()
                .setWorkerListener(workerListener);

        // 添加预加载 广告请求
        addWorkersByAdTypeAndAdPlatform(adPlatform, builder, activity);

        // Runs after the workers are added to the builder but before the group starts.
        AdCache.getInstance().clearCache();

        final String taskGroupName = "preload as task";

        // Offline, the units taken in addWorkerByInit are not returned to the pools and the busy
        // marks set by addAdRequest remain.
        if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
            // 有网络请求广告
            AdEventTracker.logNetworkStatus("all", true);

            startWorkerGroup(activity, adPlatform, builder, taskGroupName, callback);
        } else {
            AdEventTracker.logNetworkStatus("all", false);
            if (null != callback) {
                AdTypes.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyInitializeFailed(callback);
                    }
                });
            }
        }
    }

    /**
     * Synchronized on the launcher; a null adPlatform, as the preFetch paths pass, skips the
     * platform init, the success callback and the tracker attach.
     */
    public final synchronized void startWorkerGroup(final Activity activity, final AdPlatform adPlatform, WorkerGroup.Builder builder, final String workGroupName, final IMelvotorInitializeCallback callback) {

        builder.setName(workGroupName);

        builder.setGroupListener(new WorkerGroupListener() {
            @Override
            public void onTaskFinish(String s) {
                DebugLog.logFormattedDebug("WorkerGroup task finish: %s", s);
            }
            @Override
            public void onFinish() {
                DebugLog.logFormattedDebug("WorkerGroup [%s] finish.", workGroupName);
                // Only the group started by initLauncher has a platform, so only it attaches the
                // tracker to the application.
                if (adPlatform != null) {
                    ApplicationTracker tracker = ApplicationTracker.getInstance();
                    tracker.attach(activity.getApplication());
                }
            }
            @Override
            public void onStart() {
                // The platform is initialized and success is reported when the group starts,
                // before any of its ads have loaded.
                if (adPlatform != null) {
                    AdClusterDelegate.getInstance().initPlatform(activity, adPlatform.getPlatformName(), adPlatform.getPlatformKey());

                    if (callback != null) {
                        AdTypes.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyCallbackSuccess(callback);
                            }
                        });

                    }
                    // Triggers an Melvotor interstitial through the delegate only when the initial
                    // round left Melvotor units unused.
                    if (getUnusedMelvotorUnits(AdLauncher.this) != null && getUnusedMelvotorUnits(AdLauncher.this).size() > 0) {
                        // 预加载Adworks 广告
                        AdClusterDelegate.getInstance().showInterstitialByStrategy(activity, null);
                    }
                }
                DebugLog.logFormattedDebug("WorkerGroup [%s] start", workGroupName);
            }
        });

        builder.setMonitor(new WorkerGroupMonitor() {
            @Override
            public void onCostTime(long consumeTime) {
                DebugLog.logFormattedDebug("monitor time: %s", consumeTime);
            }

            @Override
            public void onResult(Map<String, Long> result) {
                DebugLog.logFormattedDebug("monitor result: %s", result);
            }
        });

        // The builder must have its name, listeners and monitor set before build is called here.
        WorkerGroup group = builder.build();

        // The finish listener is the static onTaskGroupFinish, which only logs.
        group.setOnFinishListener(AdLauncher::onTaskGroupFinish);

        builder.setMonitor(new WorkerGroupMonitor() {
            @Override
            public void onCostTime(long consumeTime) {
                DebugLog.logFormattedDebug("monitor time: %s", consumeTime);
            }

            @Override
            public void onResult(Map<String, Long> result) {
                DebugLog.logFormattedDebug("monitor result: %s", result);
            }
        });

        // 执行任务组
        WorkerGroupExecutor.getInstance(activity).addGroup(group);
        // The group is queued with addGroup before start is called on the same executor.
        WorkerGroupExecutor.getInstance(activity).start();
    }

    public static void onTaskGroupFinish (String group){
        DebugLog.logDebug("task group finish");

    }

    /**
     * 获取广告策略 网络
     * @param appId 应用ID
     *
     * @param callback 回调初始化结果
     *
     */
    public final void fetchAdStrategy (final Activity activity, String appId, final IMelvotorInitializeCallback callback) {
        DebugLog.logFormattedDebug("getAdStrategyByAppId [%s] start ", appId);
        // The fetch is asynchronous; success continues into launchAdByStrategy with the fetched
        // JSON, and failure reports false only when a callback was given.
        AdStrategyHelper.getInstance().fetchStrategy(appId, new IResponseCallBack() {
            @Override
            public void onSuccess(String adStrategyInJson) {
                DebugLog.logDebug("getAdStrategyByAppId onSuccess");

                launchAdByStrategy(activity, adStrategyInJson, callback);
            }
            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    DebugLog.logFormatted("init failed cause fetch strategy: %s", msg);
                    AdTypes.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyFailed(callback);
                        }
                    });
                }
            }
        });
    }


    private static void notifyCallbackSuccess(IMelvotorInitializeCallback callback) {
        callback.onInitializeCallback(true);
    }

    /**
     * Reports the same false result as notifyInitializeFailed; this one is used when the strategy
     * fetch fails.
     */
    public static void notifyFailed(IMelvotorInitializeCallback callback) {
        callback.onInitializeCallback(false);
    }


    /**
     * Used when no platform is set or the network is down during initLauncher.
     */
    public static void notifyInitializeFailed(IMelvotorInitializeCallback callback) {
        callback.onInitializeCallback(false);
    }

    /**
     * worker广告预加载
     * @param adType Banner Reward Interstitial Native
     * @param activity
     */
    public void preFetchByAdId (final Activity activity, final String adType, String adId) {

        if (activity == null) {
            DebugLog.logDebug("[preFetchByAdType->activity is null");
            return;
        }

        // A full cache for this type ends the call before any worker or busy mark is created.
        if (!AdCache.getInstance().isCacheBelowLimit(adType)) {
            DebugLog.logFormattedDebug("[preFetchByAdType->%s->cache size  max->return->%s", adType, adId);
            return;
        }

        final String preLoadByAdIdName = String.format("preload adType [%s ] as task", adType);

        DebugLog.logFormattedDebug("preFetchByAdId [%s] start", adType);

        WorkerGroup.Builder builder = new WorkerGroup.Builder()
                .setWorkerListener(workerListener);

        // If no platform is set, no worker is added, yet the group below still starts.
        addWorkerByAdType(adType, builder, activity, adId);

        if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
            AdEventTracker.logNetworkStatus(adType, true);
            // Marks the type busy so cyclicLoadingAdByAdType skips it until removeAdRequest, and
            // schedules the delayed send with the type's timeout.
            addAdRequest(adType);
            // Null platform and callback, so starting this group neither initializes a platform
            // nor reports to a caller.
            startWorkerGroup(activity, null, builder, preLoadByAdIdName, null);
        } else {
            AdEventTracker.logNetworkStatus(adType, false);
        }
    }

    /**
     * Unlike preFetchByAdId, this skips the cache-limit check and addAdRequest, and always uses
     * the "Melvotor" platform name.
     */
    public final void preFetchMelvotorByAdType (final Activity activity, final String adType, String adId) {

        // Needed because activity is passed straight to the builder and the network check.
        if (activity == null) {
            DebugLog.logDebug("[preFetchAdwroksByAdType->activity is null");
            return;
        }

        DebugLog.logFormattedDebug("preFetchAdwroksByAdType [%s] start", adType);

        final String preLoadByAdIdName = String.format("preload Adwroks adType [%s ] as task", adType);

        WorkerGroup.Builder builder = new WorkerGroup.Builder()
                .setWorkerListener(workerListener);

        // The platform name is fixed rather than taken from the strategy, and no busy mark is set,
        // so this may run while a normal request of the type is outstanding.
        builder.addWorker(activity, workerNames.get(adType), adId, "Melvotor");

        if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
            // 有网络请求广告
            AdEventTracker.logNetworkStatus(adType, true);
            startWorkerGroup(activity, null, builder, preLoadByAdIdName, null);
        } else {

            AdEventTracker.logNetworkStatus(adType, false);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    //////                             Worker Group 创建                         //////
    //////                         广告请求网络任务创建                              //////
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * 通过adType创建worker
     * @param adType
     * @param builder
     * @param activity
     * @param adId
     */
    public final void addWorkerByAdType (String adType, WorkerGroup.Builder builder, Activity activity, String adId) {

        AdPlatform adPlatform = AdStrategyHelper.getInstance().getCurrentPlatform();

        if (adPlatform == null) {
            DebugLog.logDebug("[addWorkerByAdType adPlatform is null");
            return;
        }

        // Uses the strategy's current platform name, unlike preFetchMelvotorByAdType.
        builder.addWorker(activity, workerNames.get(adType), adId, adPlatform.getPlatformName());

        DebugLog.logFormattedDebug("[%s addWorkerByAdType->%s",adType, adId);

    }

    /**
     * 设置广告预加载 worker 添加到worker group 中
     * @param activity
     */
    public final void addWorkersByAdTypeAndAdPlatform(AdPlatform adPlatform, WorkerGroup.Builder builder, Activity activity) {
        DebugLog.logDebug("addWorkerByAdTypeAndAdPlatform");

        // 获取未使用广告列表  /////////////////////////////////////////////////// 广告策略下发
        unusedUnits = DeepCopyUtils.deepCopy(AdStrategyHelper.getInstance().getAdUnitsMap());

        // A null copy skips the normal workers but still goes on to the Melvotor pool below.
        if (unusedUnits != null) {
            for (String adType : adTypes) {
                addWorkerByInit(adType, adPlatform,  builder, activity);
            }
        }

        // onStart later tests this map's key count, so a map holding any type key counts as
        // non-empty even if its lists are empty.
        unusedMelvotorUnits = DeepCopyUtils.deepCopy(AdStrategyHelper.getInstance().getMelvoTorUnitsMap());

        if (unusedMelvotorUnits != null) {
            for (String adType : adTypes) {
                addMelvotorWorkerByInit(adType,  builder, activity);
            }
        }
    }

    public final void saveAdCache (String adType) {
        // The timeout from the strategy is the delay, in the unit sendDelayed takes, before the
        // delayed send for this type.
        long timeInterval = AdStrategyHelper.getInstance().getTimeOut(adType);

        AdTypes.sendDelayed(adType, timeInterval);
    }
    /**
     * 新增请求记录
     * @param adType 广告触发情况 Banner Reward Interstitial Native
     * adType or any
     */
    public final void addAdRequest (String adType) {
        DebugLog.logFormattedDebug("addAdRequest-> %s", adType);
        // Overwrites any earlier mark for the type; the type stays busy until removeAdRequest
        // deletes the key.
        lastRequestTime.put(adType, System.currentTimeMillis());

        saveAdCache(adType);
    }

    /**
     * 广告请求 添加到Worker
     * @param activity
     */
    public final void addWorkerByInit (String adType, AdPlatform adPlatform, WorkerGroup.Builder builder, final Activity activity) {

        // Only logs; the next line reads the map regardless, so callers must ensure unusedUnits is
        // non-null, as addWorkersByAdTypeAndAdPlatform does before looping.
        if (unusedUnits == null) DebugLog.logDebug("addWorkerByInit->no unUsed Unit list");

        // 获取未使用广告列表
        List<AdUnits> adUnitList = unusedUnits.get(adType);
        // A missing or empty list adds no worker and records no request or load time for the type.
        if (CollectionUtils.isEmpty(adUnitList)) {
            DebugLog.logDebug("addWorkerByInit->no unUsed Unit list is empty");
            return;
        }

        // 请求广告worker
        addAdRequest(adType);
        // Recording the load here keeps loadAds from recopying this pool until a full interval has
        // passed.
        lastLoadTime.put(adType, System.currentTimeMillis());

        // The head unit is requested, e.g. list [a, b, c] gives a worker for a.
        builder.addWorker(activity, workerNames.get(adType), adUnitList.get(0).getAdId(), adPlatform.getPlatformName());

        // After removal the example list is [b, c], so the next call for the type requests b.
        adUnitList.remove(0);//将广告unit移除
        // Puts back the same list it just changed.
        unusedUnits.put(adType, adUnitList);//移除unused unit
    }

    /**
     * 广告请求 添加到Worker
     * @param activity
     */
    public final void addMelvotorWorkerByInit (String adType, WorkerGroup.Builder builder, final Activity activity) {
        // Melvotor workers never call addAdRequest, so they don't block normal requests of the same
        // type. Only lastMelvotorLoadTime is set.
        DebugLog.logFormattedDebug("addMelvotorWorkerByInit->%s", adType);

        // No null check on the map here; addWorkersByAdTypeAndAdPlatform checks it before calling.
        List<AdUnits> adUnitList = unusedMelvotorUnits.get(adType);
        // 获取未使用广告列表
        if (CollectionUtils.isEmpty(adUnitList)) {
            DebugLog.logDebug("addMelvotorWorkerByInit->no unUsed Unit list is empty");
            return;
        }

        // Only the Melvotor load time is set, so isConformTimeInterval and the normal pool are
        // unaffected.
        lastMelvotorLoadTime.put(adType, System.currentTimeMillis());

        builder.addWorker(activity, workerNames.get(adType),
                adUnitList.get(0).getAdId(),
                "Melvotor");

        adUnitList.remove(0);//将广告unit移除

        unusedMelvotorUnits.put(adType, adUnitList);//移除unused unit
    }

    /**
     * 广告请求 添加到Worker
     * @param adUnitList
     * @param adType
     */
    public final void cyclicLoadingAdByAdType (List<AdUnits> adUnitList, String adType) {

        // Only logs; a null map still fails when a unit is requested below.
        if (unusedUnits == null) DebugLog.logDebug("cyclicLoadingAdByAdType unUsedUnitList list can't be empty");

        // At most one unit is handled: the first one of this type not yet cached ends the loop
        // whether it is requested or found busy.
        for (AdUnits adUnit:adUnitList) {

            // Lists may hold units of other types; those are passed over.
            if (!adUnit.getAdType().equals(adType)) continue;

            // A full cache stops the search without requesting anything.
            if (!AdCache.getInstance().isCacheBelowLimit(adType)) {
                DebugLog.logFormattedDebug("cyclicLoadingAdByAdType->%s cache size  max", adType);
                // 缓存广告数量上限
                break;
            }

            // Cached units stay in the pool and the search moves to the next unit.
            if (AdCache.getInstance().isAdCached(adType, adUnit.getAdId())) {
                DebugLog.logFormattedDebug("cyclicLoadingAdByAdType->%s-> %s -> already cached", adType, adUnit.getAdId());
                continue;//如果缓存中已经存在，则跳过该unit
            }

            // 广告空闲
            if (isAdRequestIdle(adType)) {

                // The show-limit check only logs; the prefetch below still runs.
                if (!AdClusterDelegate.getInstance().isWithinShowLimit(adType)) {
                    DebugLog.logFormattedDebug("cyclicLoadingAdByAdType-> %s ad have show max num ", adType);
                }
                // preFetchByAdId can return without requesting (null activity, full cache, no
                // network), yet the unit is still removed from the pool below.
                preFetchByAdId(activity, adType, adUnit.getAdId());

                // When called from addWorkerByUnusedUnits this is the list being looped over; the
                // break right after keeps the loop from advancing, which would otherwise throw
                // ConcurrentModificationException.
                List<AdUnits> list = unusedUnits.get(adUnit.getAdType());
                list.remove(adUnit);

                unusedUnits.put(adUnit.getAdType(), list);//移除unused unit
            } else {
                // A type with an outstanding request gets no new one; the break below ends the
                // search.
                DebugLog.logFormattedDebug("cyclicLoadingAdByAdType-> had a %s ad already is loading", adType);
            }
            break;
        }
    }

    /**
     * 加载广告：超过请求间隔时重新复制 unusedUnits
     **/
    public void loadAds (boolean all, String adType) {

        // Once the interval has passed, every type's pool is refilled from the strategy, including
        // units already requested.
        if (isConformTimeInterval(adType)) {
            unusedUnits = DeepCopyUtils.deepCopy(AdStrategyHelper.getInstance().getAdUnitsMap());
        }

        // The all branch needs a non-null pool; the single-type branch relies on the null check
        // inside addWorkerByUnusedUnits.
        if (all) {
            // 加载所有类型广告
            if (unusedUnits != null) {
                for (String type:adTypes) {
                    addWorkerByUnusedUnits(type);
                    // The load time is updated even when nothing was requested, so the next recopy
                    // waits a full interval from now.
                    lastLoadTime.put(type, System.currentTimeMillis());
                }
            }

        } else {
            addWorkerByUnusedUnits(adType);
            lastLoadTime.put(adType, System.currentTimeMillis());
        }
    }

    public void addWorkerByUnusedUnits (String adType) {

        if (unusedUnits == null) {
            DebugLog.logDebug("addWorkerByAdType unUsedUnitList list can't be empty");
            return;
        }

        List<AdUnits> adUnitList = unusedUnits.get(adType);

        // An empty pool is reported with the type appended, e.g. the message ends in "emptybanner"
        // for banner.
        if (CollectionUtils.isEmpty(adUnitList)) {
            DebugLog.logDebug("addWorkerByAdType adUnit list can't be empty");

            AnalyticsTracker.getInstance().logCrash("addWorkerByAdType adUnit list can't be empty" + adType);

            return;
        }

        // The pool list itself is passed, so cyclicLoadingAdByAdType edits it in place.
        cyclicLoadingAdByAdType(adUnitList, adType);
    }

    public void removeAdRequest (String adType) {
        // Clearing the mark makes isAdRequestIdle true, so the call below can request the next
        // unit.
        if (lastRequestTime.containsKey(adType)) {
            DebugLog.logFormattedDebug("removeAdRequest-> %s", adType);
            lastRequestTime.remove(adType);
        }
        // Runs even when no mark existed, so each call also tries to queue the type's next unused
        // unit.
        addWorkerByUnusedUnits(adType);
    }

    public void addMelvotorWorkerByScenes (String adType) {

        DebugLog.logFormattedDebug("addMelvotorWorkerByScenes %s", adType);
        // unusedAdworkUnits 存量广告未使用
        if (isMelvotorConformTimeInterval(adType)) {
            unusedMelvotorUnits = DeepCopyUtils.deepCopy(AdStrategyHelper.getInstance().getMelvoTorUnitsMap());
        }

        // A null pool is treated like an empty list and reported below.
        List<AdUnits> adUnitList = unusedMelvotorUnits == null ? null : unusedMelvotorUnits.get(adType);

        if (CollectionUtils.isEmpty(adUnitList)) {
            DebugLog.logDebug("addMelvotorWorkerByScenes adUnit list can't be empty");

            AnalyticsTracker.getInstance().logCrash("addMelvotorWorkerByScenes adUnit list can't be empty" + adType);

            return;
        }
        // The explicit iterator lets the requested unit be removed during the walk without a
        // ConcurrentModificationException.
        for (Iterator<AdUnits> iterator = adUnitList.iterator(); iterator.hasNext(); ) {
            AdUnits adUnit = iterator.next();

            if (!adUnit.getAdType().equals(adType)) continue;

            // The first uncached unit of the type is requested and the walk stops; cached units
            // before it stay in the list.
            if (!AdCache.getInstance().isMelvotorCached(adType, adUnit.getAdId())) {
                preFetchMelvotorByAdType(activity, adType, adUnit.getAdId());
                iterator.remove();
                // Puts back the same list the iterator just changed.
                unusedMelvotorUnits.put(adUnit.getAdType(), adUnitList);
                break;
            } else {
                DebugLog.logFormattedDebug("cyclicLoadingAdByAdType->%s-> %s -> already cached", adType, adUnit.getAdId());
                //如果缓存中已经存在，则跳过该unit
            }

        }

        // Set even when every unit was cached and nothing was requested, which delays the next
        // recopy by a full interval.
        lastMelvotorLoadTime.put(adType, System.currentTimeMillis());
    }


    /**
     * True until addAdRequest runs for the type and again after removeAdRequest clears it.
     */
    public final boolean isAdRequestIdle(String adType) {
        return !lastRequestTime.containsKey(adType);
    }
}
