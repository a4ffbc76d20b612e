package cache;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where downloaded ad videos live: one file per URL in the app's cache folder.
 */
public class VideoCache {
    public static VideoCache instance;
    public final File dir;

    private VideoCache(Context context) {
        dir = new File(context.getCacheDir(), "ad-video");
        dir.mkdirs();
    }

    public static synchronized VideoCache getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCache(context.getApplicationContext());
        }
        return instance;
    }

    public File getFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return url != null && getFile(url).isFile();
    }

    /**
     * The local file once downloaded, the URL itself before that.
     */
    public String getVideoPath(String url) {
        return isCached(url) ? getFile(url).getAbsolutePath() : url;
    }
}
