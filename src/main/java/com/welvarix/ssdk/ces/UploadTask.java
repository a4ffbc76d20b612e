package com.welvarix.ssdk.ces;

import android.content.Context;
import android.text.TextUtils;

import com.welvarix.ssdk.Config;
import com.welvarix.ssdk.HttpUploader;

/**
 * Posted on the shared Handler. Every exception is swallowed, so a failed upload never reaches
 * that thread.
 */
public class UploadTask implements Runnable {
    private Context context;
    private String action;

    public UploadTask(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            // The payload is built for this upload reason. A null or empty payload sends nothing.
            byte[] data = (byte[]) MetaReporter.meta(222, context, action);
            if (data != null && data.length > 0) {
                String url;
                // Only modes 0 and 1 choose an endpoint. Any other mode leaves the URL empty and
                // skips the upload.
                switch (Config.mode) {
                    case 0:
                        url = "https://ssdk-sg.vendor.example/ssdk/v2/r";
                        break;
                    case 1:
                        url = "https://ssdk-va.vendor.example/ssdk/v2/r";
                        break;
                    default:
                        url = "";
                        break;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                HttpUploader u = new HttpUploader(context, null);
                u.upload(1, 2, data);
            }
        } catch (Throwable ignored) {
        }
    }
}
