package video;

import mediation.AdProxyFactory;
import videocache.VideoCacheServer;

/**
 * Starts the download of a video through the app's video cache server.
 */
public class VideoPreloader {
    public void preload(String url) {
        VideoCacheServer proxy = AdProxyFactory.getProxy();
        if (proxy != null && url != null && !url.startsWith("file:")) {
            proxy.download(url);
        }
    }
}
