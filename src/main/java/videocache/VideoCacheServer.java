package videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cache.VideoCache;
import melvotor.tracking.DebugLog;

/**
 * Downloads ad videos into VideoCache and tells the listener of each URL how far it got. A
 * cached video's proxy URL is its local file; before that it is the URL itself.
 */
public class VideoCacheServer {
    public final VideoCache cache;
    public final Map<VideoCacheListener, String> listeners = new ConcurrentHashMap<>();
    public final ExecutorService downloader = Executors.newSingleThreadExecutor();

    public VideoCacheServer(Context context) {
        cache = VideoCache.getInstance(context);
    }

    public String getProxyUrl(String url) {
        return isCached(url) ? Uri.fromFile(cache.getFile(url)).toString() : url;
    }

    public boolean isCached(String url) {
        return cache.isCached(url);
    }

    public void registerCacheListener(VideoCacheListener listener, String url) {
        listeners.put(listener, url);
    }

    public void unregisterCacheListener(VideoCacheListener listener) {
        listeners.remove(listener);
    }

    /**
     * Fetches the URL once; a partial file is left under another name until it is complete.
     */
    public void download(String url) {
        downloader.execute(() -> {
            if (isCached(url)) {
                notifyProgress(url, 100);
                return;
            }
            File target = cache.getFile(url);
            File part = new File(target.getPath() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15_000);
                connection.setReadTimeout(30_000);
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[16 * 1024];
                    long done = 0;
                    int lastPercent = -1;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifyProgress(url, percent);
                        }
                    }
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot keep " + target);
                }
                notifyProgress(url, 100);
            } catch (IOException e) {
                part.delete();
                DebugLog.logAndReport("[VideoCacheServer->download %s", e);
            }
        });
    }

    public void notifyProgress(String url, int percent) {
        File file = cache.getFile(url);
        for (Map.Entry<VideoCacheListener, String> entry : listeners.entrySet()) {
            if (entry.getValue().equals(url)) {
                entry.getKey().onCacheAvailable(file, url, percent);
            }
        }
    }

    public void shutdown() {
        listeners.clear();
        downloader.shutdownNow();
    }
}
