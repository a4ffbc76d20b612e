package videocache;

import java.io.File;

public interface VideoCacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
