/*
 * Maps ad type names to small integer codes and uses those codes as message ids on one main-looper
 * Handler. sendDelayed queues an empty message under a type's code. If cancel does not remove that
 * message first, handleMessage drops the type's pending request through AdLauncher. Runnables are
 * posted on the same Handler with what set to TYPE_OTHER, a code absent from the map, so cancel
 * for an ad type never removes them.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.velberia.shiyou.melvotor.launcher.AdLauncher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdTypes {
    public static final int TYPE_INTERSTITIAL = 0;
    public static final int TYPE_REWARD = 1;
    public static final int TYPE_BANNER = 2;
    public static final int TYPE_NATIVE = 3;
    public static final int TYPE_OTHER = 4;
    /**
     * TYPE_OTHER has no entry, so findTypeName returns null for it.
     */
    public static Map<String, Integer> typeCodes;
    static {
        typeCodes = new ConcurrentHashMap<>();
        typeCodes.put("interstitial", TYPE_INTERSTITIAL);
        typeCodes.put("reward", TYPE_REWARD);
        typeCodes.put("banner", TYPE_BANNER);
        typeCodes.put("native", TYPE_NATIVE);
    }


    // When the delayed message of an ad type fires, its pending request is dropped.
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getTypeName(msg.what) == null) {
                return;
            }
            AdLauncher.getInstance().removeAdRequest(getTypeName(msg.what));
            // After the request is dropped, any further message still queued under the same code
            // is cleared too.
            cancel(getTypeName(msg.what));
        }
    };

    public static Handler getHandler() {
        return handler;
    }

    public static String getTypeName(int what) {
        return findTypeName(what);
    }

    public static void post(Runnable runnable) {
        postMessageDelayed(runnable, 0);
    }

    public static void postMessageDelayed(Runnable task, long time) {
        Message message = Message.obtain(handler, task);
        message.what = TYPE_OTHER;
        handler.sendMessageDelayed(message, time);
    }

    public static void cancel(String adType) {
        // The name must be a key of typeCodes; for any other name get returns null, and unboxing
        // it throws NullPointerException.
        handler.removeMessages(typeCodes.get(adType));
    }

    public static void sendDelayed(String adType, long time) {
        // Queued with the type's code as what, so a later cancel with the same name removes it
        // before it fires.
        handler.sendEmptyMessageDelayed(typeCodes.get(adType), time);
    }

    public static String findTypeName(int code) {
        // Linear scan over the four entries; the codes in the map are distinct, so at most one key
        // matches.
        for (Map.Entry<String, Integer> entry : typeCodes.entrySet()) {
            if (code == entry.getValue().intValue()) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static void postDelayed(Runnable task, long time) {
        postMessageDelayed(task, time);
    }
}
