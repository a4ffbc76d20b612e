package mediation;

import android.content.Context;

import videocache.VideoCacheServer;

/**
 * Holds the one video cache server of the app.
 */
public class AdProxyFactory {
    public static VideoCacheServer proxy;

    public static synchronized VideoCacheServer createProxy(Context context) {
        if (proxy == null) {
            proxy = new VideoCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    public static synchronized VideoCacheServer getProxy() {
        return proxy;
    }

    public static synchronized void release() {
        if (proxy != null) {
            proxy.shutdown();
            proxy = null;
        }
    }
}
