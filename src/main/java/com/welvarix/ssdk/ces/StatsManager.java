package com.welvarix.ssdk.ces;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvarix.ssdk.AppUtils2;
import com.welvarix.ssdk.BuildInfo;
import com.welvarix.ssdk.CacheManager;
import com.welvarix.ssdk.Collector;
import com.welvarix.ssdk.Config;
import com.welvarix.ssdk.DeviceUtils2;
import com.welvarix.ssdk.HandlerHolder;
import com.welvarix.ssdk.HardwareInfo;
import com.welvarix.ssdk.Initializer2;
import com.welvarix.ssdk.InfoProvider;
import com.welvarix.ssdk.ReportStore;
import com.welvarix.ssdk.RuntimeInfo;
import com.welvarix.ssdk.Scheduler;
import com.welvarix.ssdk.SensorInfo;
import com.welvarix.ssdk.SettingsStore;
import com.welvarix.ssdk.SpStore;
import com.welvarix.ssdk.SystemInfo;
import com.welvarix.ssdk.ThreadPool;
import com.welvarix.ssdk.Worker2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

// 通用信息收集入口
public class StatsManager {

    /**
     * volatile so that threads skipping the lock in init() only ever see a fully built instance.
     */
    private static volatile StatsManager instance = null;

    // 上下文
    public Context context = null;

    private String appKey = "";
    private int appId;
    private String userId = null;
    private String androidId = null;
    private String gaid = null;

    /**
     * Static and set only after every environment value has been sent. A throw partway through
     * leaves it false, so the next call resends everything.
     */
    private static boolean metaReported = false;

    private int sdkMode;

    private static Map<String, Object> extras = null;

    /**
     * Starts at 1. It becomes 4 when no Context can be found, the cached entry's state when an
     * "nms" entry exists, and 0 after a full init.
     */
    private static int initState = 1;

    private static CacheManager.CacheEntry nmsConfig;

    private StatsManager(Context context, String key) {
        this.context = context;
        this.appKey = key;
    }

    /**
     * Builds the singleton at most once. Returns null when no Context is found and also when a
     * cached "nms" entry exists, because no instance is built in either case. Callers must check
     * the result and getInitState(). While instance stays null, a later call retries.
     */
    public static StatsManager init(Context context, String key, int apm, int appId, int sdkMode) {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    if (context == null) {
                        // 通过反射获取当前Application
                        Application application = null;
                        try {
                            // Falls back to the process's current Application through reflection.
                            // Any failure leaves context null and ends init with state 4.
                            Class<?> activityThread = Class.forName("android.app.ActivityThread");
                            application = (Application) activityThread.getMethod("currentApplication")
                                    .invoke(null, (Object[]) null);
                        } catch (Throwable ignore) {
                        }
                        context = application != null ? application.getApplicationContext() : null;
                    }
                    if (context == null) {
                        StatsManager.initState = 4;
                        return null;
                    }
                    // 处理apm配置
                    Config.mode = apm;

                    // A cached "nms" entry short-circuits init. Its state becomes initState and
                    // the entry is kept for getNmsConfig().
                    CacheManager.CacheEntry entry = CacheManager.get(context, "nms");
                    if (entry != null) {
                        StatsManager.initState = entry.state;
                        nmsConfig = entry;
                    } else {
                        instance = new StatsManager(context, key);
                        instance.appId = appId;
                        instance.sdkMode = sdkMode;

                        // Must run after appKey and appId are assigned, because it reports both.
                        instance.reportEnvironment(context);

                        // Generated once and persisted, so the same iid is reported on every later
                        // init.
                        String iid = SpStore.get(context, "iid", "");
                        if (TextUtils.isEmpty(iid)) {
                            iid = UUID.randomUUID().toString();
                            SpStore.put(context, "iid", iid);
                        }
                        if (!TextUtils.isEmpty(iid)) {
                            MetaReporter.meta(104, null, iid);
                        }
                        Worker2.init(context);
                        // State 0 is set before the background submission. Worker2.init() must
                        // precede Worker2.submit().
                        StatsManager.initState = 0;
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                Worker2.submit(Worker2.createTask());
                            }
                        });
                    }

                }
            }
        }
        return instance;
    }

    /**
     * Null until an init has built the instance.
     */
    public static String getAppKey() {
        if (instance != null) {
            return instance.appKey;
        }
        return null;
    }

    /**
     * Null before init, and also before any user id has been set or started.
     */
    public static String getUserId() {
        if (instance != null) {
            return instance.userId;
        }
        return null;
    }

    public static int getInitState() {
        return StatsManager.initState;
    }

    public static StatsManager getInstance() {
        return instance;
    }

    public static CacheManager.CacheEntry getNmsConfig() {
        return nmsConfig;
    }

    /**
     * 上报check_clz中能够加载到的Class
     */
    public void reportMissingClasses() {
        // check_clz holds class names separated by "//", and only the ones that load are reported.
        // For example, "a.B//c.D" with only a.B present sends "[a.B]". A non-String value, or no
        // loadable class, sends nothing.
        if (extras != null) {
            Object val = extras.get("check_clz");
            if (val instanceof String) {
                String clz = (String) val;
                String[] parts = null;
                if (!TextUtils.isEmpty(clz)) {
                    parts = clz.split("//");
                }

                List<String> validClz = new ArrayList<>();
                if (parts != null && parts.length > 0) {
                    for (String c : parts) {
                        try {
                            // Class.forName also initializes the class. Only
                            // ClassNotFoundException is caught here; other errors propagate.
                            Class.forName(c);
                            validClz.add(c);
                        } catch (ClassNotFoundException e) {
                            // ignore
                        }
                    }
                }
                String valid = null;
                if (!validClz.isEmpty()) {
                    valid = validClz.toString();
                }
                if (!TextUtils.isEmpty(valid)) {
                    MetaReporter.meta(159, null, valid);
                }
            }

        }
    }

    /**
     * Empty or unchanged values return early, so repeated calls never re-report or refresh. The
     * field is assigned only after reporting and refreshing.
     */
    public synchronized void setUserId(String val) {
        if (TextUtils.isEmpty(val)) {
            return;
        }
        if (val.equals(this.userId)) {
            return;
        }

        MetaReporter.meta(103, null, val);
        Scheduler.refreshAll();
        this.userId = val;
    }

    /**
     * Same rules as setUserId. Here the field is stored before the refresh.
     */
    public synchronized void setGaid(String val) {
        if (TextUtils.isEmpty(val)) {
            return;
        }
        if (val.equals(this.gaid)) {
            return;
        }

        MetaReporter.meta(111, null, val);
        this.gaid = val;

        Scheduler.refreshAll();
    }

    /**
     * Same rules as setGaid. This value is independent of key 201 in queryValue, which reads the
     * system setting directly.
     */
    public synchronized void setAndroidId(String val) {
        if (TextUtils.isEmpty(val)) {
            return;
        }
        if (val.equals(this.androidId)) {
            return;
        }

        MetaReporter.meta(112, null, val);
        this.androidId = val;

        Scheduler.refreshAll();
    }

    /**
     * Collection runs on the pool, never on the calling thread.
     */
    public void refresh() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Collector.collectAll(context);
            }
        });
    }

    /**
     * Each value is fetched on its own, and a failure becomes "", so the remaining values are
     * still sent. Non-null values are trimmed.
     */
    private void reportEnvironment(Context context) {
        if (context != null && !metaReported) {
            try {
                MetaReporter.meta(101, null, "1");

                MetaReporter.meta(102, null, appKey);

                MetaReporter.meta(114, null, appId);

                MetaReporter.meta(105, null,
                        Collector.count(context) + "");

                // 包名
                String pName;
                try {
                    pName = context.getPackageName();
                } catch (Throwable ignore) {
                    pName = null;
                }
                if (pName == null) {
                    pName = "";
                } else {
                    pName = pName.trim();
                }
                MetaReporter.meta(106, null, pName);

                String path1;
                try {
                    path1 = context.getFilesDir().getAbsolutePath();
                } catch (Throwable ignore) {
                    path1 = null;
                }
                if (path1 == null) {
                    path1 = "";
                } else {
                    path1 = path1.trim();
                }
                MetaReporter.meta(107, null, path1);

                String path2;
                try {
                    path2 = context.getApplicationInfo().sourceDir;
                } catch (Throwable ignore) {
                    path2 = null;
                }
                if (path2 == null) {
                    path2 = "";
                } else {
                    path2 = path2.trim();
                }
                MetaReporter.meta(108, null, path2);

                String path3;
                try {
                    path3 = Environment.getExternalStorageDirectory().getAbsolutePath();
                } catch (Throwable ignore) {
                    path3 = null;
                }
                if (path3 == null) {
                    path3 = "";
                } else {
                    path3 = path3.trim();
                }
                MetaReporter.meta(109, null, path3);

                String path4;
                try {
                    path4 = Environment.getDataDirectory().getPath();
                } catch (Throwable ignore) {
                    path4 = null;
                }
                if (path4 == null) {
                    path4 = "";
                } else {
                    path4 = path4.trim();
                }
                MetaReporter.meta(110, null, path4);

                metaReported = true;
            } catch (Throwable ignore) {

            }
        }
    }

    /**
     * Unlike the setters, this reports every argument without checks, nulls included. gaid is
     * reported but not stored, so a later setGaid with the same value still reports and refreshes.
     */
    public void start(String versionName, String userId, String androidId, String gaid) {
        this.userId = userId;
        this.androidId = androidId;

        MetaReporter.meta(113, null, versionName);
        MetaReporter.meta(112, null, androidId);
        MetaReporter.meta(103, null, userId);

        MetaReporter.meta(111, null, gaid);

        try {
            // Initializer2 runs before the scheduler starts. Any throw silently skips the
            // remaining steps, including the first upload.
            Initializer2.init();
            Scheduler.start(context, appKey);
            scheduleUpload("CZL-L1st");
        } catch (Throwable ignore) {

        }
    }

    /**
     * The reason "CZL-L1st" delays the upload by 10 s (10 * 1000 ms), and any other reason posts
     * it with no delay. Without a Handler the upload is skipped, but the flush and Worker2
     * scheduling still run.
     */
    public void scheduleUpload(String reason) {
        try {
            long delay = 0;
            // 首次启动延迟10秒触发
            if ("CZL-L1st".equals(reason)) {
                delay = 10 * 1000;
            }

            Handler h = HandlerHolder.getInstance().getHandler();
            if (h != null) {
                h.postDelayed(new UploadTask(context, reason), delay);
            }

            ThreadPool.execute(new CollectTask(this));

            Worker2.schedule();
        } catch (Throwable ignore) {

        }
    }

    // 按请求编号返回对应的信息
    public Object queryValue(int key, Object parameter) {
        if (key == 123) {
            return AppUtils2.getAppInfo(context);
        }

        if (key == 121) {
            Locale locale;
            // From API 24 the first entry of the default LocaleList is used. Older versions use
            // the default Locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            return locale.getLanguage();
        }

        if (key == 122) {
            String tz;
            try {
                // Short standard-time name, for example "GMT+08:00", with daylight saving ignored.
                // Failure yields "".
                tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            } catch (Throwable ignore) {
                tz = null;
            }
            if (tz != null) {
                tz = tz.trim();
            } else {
                tz = "";
            }
            return tz;
        }

        if (key == 126) {
            return SensorInfo.getSensors(context);
        }

        if (key == 120) {
            return HardwareInfo.getInfo();
        }

        // Two flags: wifi enabled, then SIM ready. For example, "10" means wifi is on and no SIM
        // is ready. A missing system service counts as "0".
        if (key == 145) {
            String result = "";
            // 检查wifi
            WifiManager w = (WifiManager) context
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (w != null) {
                boolean e = w.isWifiEnabled();
                result += ("" + (e ? "1" : "0"));
            } else {
                result += ("" + "0");
            }
            // 检查sim卡
            TelephonyManager t = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (t != null) {
                int ss = t.getSimState();
                result += (ss == TelephonyManager.SIM_STATE_READY ? "1" : "0");
            } else {
                result += "0";
            }
            return result;
        }
        if (key == 124) {
            return "[]";
        }

        if (key == 128) {
            return "";
        }

        if (key == 125) {
            return "";
        }

        if (key == 141) {
            // -1 when there is no context, the setting is absent, or the read throws.
            int brightness = -1;
            Context c = context;
            if (c != null) {
                try {
                    brightness = Settings.System.getInt(c.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, -1);
                } catch (Throwable ignore) {

                }
            }
            return String.valueOf(brightness);
        }

        if (key == 129) {
            return DeviceUtils2.getDeviceId(context);
        }

        if (key == 131) {
            return Scheduler.getStatus();
        }

        if (key == 132) {
            // parameter is used as the upload reason. A non-String value throws ClassCastException
            // to the caller.
            String source = (String) parameter;
            scheduleUpload(source);
            return null;
        }

        if (key == 134) {
            return ReportStore.get(context).getReport();
        }

        if (key == 140) {
            return SettingsStore.get(context).getGaid();
        }
        if (key == 144) {
            return SettingsStore.get(context).getUserIdValue();
        }

        // With extras still null, the loop throws and the result is "{}". Null values become "",
        // so their keys are kept.
        if (key == 133) {
            String extra;
            try {
                JSONObject obj = new JSONObject();
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    Object value = entry.getValue();
                    if (value == null) {
                        obj.put(entry.getKey(), "");
                    } else {
                        obj.put(entry.getKey(), entry.getValue());
                    }
                }
                extra = obj.toString();
            } catch (Throwable ignore) {
                extra = null;
            }
            if (extra == null) {
                extra = "{}";
            } else {
                extra = extra.trim();
            }
            return extra;
        }

        if (key == 135) {
            return RuntimeInfo.getFlag();
        }

        // Read fresh from Settings.Secure each time, regardless of what setAndroidId stored. Null
        // becomes "".
        if (key == 201) {
            String androidId;
            Context c = context;
            try {
                androidId = Settings.Secure.getString(c.getContentResolver(),
                        "android_id");
            } catch (Throwable ignore) {
                androidId = null;
            }

            if (androidId != null) {
                androidId = androidId.trim();
            } else {
                androidId = "";
            }
            return androidId;
        }

        if (key == 202) {
            return "";
        }

        if (key == 142) {
            String path = null;
            Context c = context;
            try {
                path = c.getPackageResourcePath();
            } catch (Throwable ignore) {

            }
            if (path != null) {
                path = path.trim();
            } else {
                path = "";
            }
            return path;
        }

        if (key == 143) {
            return AppUtils2.getAppName(context);
        }

        if (key == 146) {
            try {
                return RuntimeInfo.getSnapshot();
            } catch (Throwable t) {
                return null;
            }
        }

        // True when the first launcher activity is enabled or in its default state. False when
        // there is no launcher activity or it is disabled. Any exception yields true.
        if (key == 147) {
            boolean av = false;
            Context ctx = context;
            try {
                PackageManager pm = ctx.getPackageManager();
                Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
                intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
                intentToResolve.setPackage(ctx.getPackageName());
                List<ResolveInfo> ris = pm.queryIntentActivities(intentToResolve, 0);
                // 检查启动Activity是否处于启用状态
                if (ris != null && !ris.isEmpty()) {
                    ResolveInfo resolveInfo = ris.get(0);
                    if (null != resolveInfo) {
                        ComponentName genImp = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                        int state = pm.getComponentEnabledSetting(genImp);
                        av = state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
                    }
                }
            } catch (Throwable ignore) {
                av = true;
            }
            return av;
        }

        if (key == 148) {
            return InfoProvider.getInfo(context);
        }

        if (key == 149) {
            return SystemInfo.getMemory(context);
        }

        if (key == 150) {
            return BuildInfo.getBuild();
        }

        if (key == 151) {
            return SystemInfo.getStorage();
        }

        if (key == 161) {
            return RuntimeInfo.getVersion();
        }

        // parameter is the property name. android.os.SystemProperties is reached through
        // reflection, and any failure, including a non-String parameter, returns null.
        if (key == 236) {
            String val;
            String name = (String) parameter;
            try {
                final Class<?> sp = Class.forName("android.os.SystemProperties");
                Method m = sp.getDeclaredMethod("get", String.class);
                val = (String) m.invoke(null, name);
            } catch (Throwable e) {
                val = null;
            }
            return val;
        }

        return null;
    }

    /**
     * Null is ignored, keeping the previous map. The map is static, so it is shared across
     * instances.
     */
    public void setExtras(Map<String, Object> extras) {
        if (extras != null) {
            StatsManager.extras = extras;
        }
    }

    /**
     * Flushes on the pool, never on the calling thread.
     */
    public void collect() {
        ThreadPool.execute(new CollectTask(this));
    }
}
