/*
 * Persists the ad strategy JSON, a long version number and per-widget ad counts and times in the
 * app's default SharedPreferences. getInstance lazily creates the one instance, and peekInstance
 * returns it without creating it, so getInstance must run before any caller that uses
 * peekInstance, such as HttpUtils.asyncGet. Per-widget values are stored under the widget id plus
 * a suffix, so widget "w1" keeps its count under "w1num" and its time under "w1time".
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class AdStrategyStore {

    public static final String KEY_STRATEGY = "adstrategy";
    public static final String KEY_LONG_VERSION = "long_version_key";
    public static volatile AdStrategyStore instance;
    public static SharedPreferences prefs;
    public String timeSuffix = "time";
    public String numSuffix = "num";
    public Context context;

    public AdStrategyStore(Context context) {
        // prefs is static, so only the first construction loads it and records the context; later
        // instances reuse the same preferences.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    public static AdStrategyStore getInstance(final Context context) {

        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from both
        // constructing it.
        if (instance == null) {
            synchronized (AdStrategyStore.class) {
                if (instance == null) {
                    instance = new AdStrategyStore(context);
                }
            }
        }
        return instance;
    }

    public static AdStrategyStore peekInstance() {
        return instance;
    }

    public long getLongVersion() {
        return prefs.getLong(KEY_LONG_VERSION, 0);
    }

    public void saveStrategy(String adStrategy) {
        if (TextUtils.isEmpty(adStrategy)) return;
        prefs.edit().putString(KEY_STRATEGY, adStrategy).apply();
    }

    public int getAdNum(String widgetNameId) {
        return prefs.getInt(widgetNameId + numSuffix, 0);
    }

    public String getStrategy() {
        return prefs.getString(KEY_STRATEGY, "");
    }

    public void saveLongVersion(long version) {
        prefs.edit().putLong(KEY_LONG_VERSION, version).apply();
    }

    public void saveAdTime(long value, String widgetNameId) {
        if (TextUtils.isEmpty(widgetNameId)) return;
        prefs.edit().putLong(widgetNameId + timeSuffix, value).apply();
    }

    public void saveAdNum(String widgetNameId, int value) {
        if (TextUtils.isEmpty(widgetNameId)) return;
        prefs.edit().putInt(widgetNameId + numSuffix, value).apply();
    }

    public void clearStrategy() {
        prefs.edit().remove(KEY_STRATEGY).apply();
    }

    public Long getAdTime(String widgetNameId) {
        // A widget with no saved time reads as 1000, while getAdNum falls back to 0.
        return prefs.getLong(widgetNameId + timeSuffix, 1000);
    }
}
