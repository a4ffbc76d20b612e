package com.welvarix.ssdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the stats SDK's uploader: posts the bytes it is given, on the pool, to the given
 * address, or without one to the "upload_url" setting of SpStore. No address, no post.
 */
public class HttpUploader {
    private final Context context;
    private final String url;

    public HttpUploader(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void upload(final int type, final int version, final byte[] data) {
        final String target = !TextUtils.isEmpty(url) ? url : SpStore.get(context, "upload_url", "");
        if (TextUtils.isEmpty(target) || data == null) {
            return;
        }
        ThreadPool.execute(() -> {
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(target).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.setRequestProperty("X-Report-Type", String.valueOf(type));
                c.setRequestProperty("X-Report-Version", String.valueOf(version));
                try (OutputStream out = c.getOutputStream()) {
                    out.write(data);
                }
                Log.d("HttpUploader", "upload " + c.getResponseCode());
            } catch (Exception e) {
                Log.w("HttpUploader", "upload failed: " + e);
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
        });
    }
}
