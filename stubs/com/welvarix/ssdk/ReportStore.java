package com.welvarix.ssdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvarix.ssdk.ces.MetaReporter;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the stats SDK's report store: flush() saves the current report payload in the
 * "ssdk_report" preferences; getReport() reads it back ("" before any flush).
 */
public class ReportStore {
    private final Context context;
    private final SharedPreferences sp;

    private ReportStore(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences("ssdk_report", Context.MODE_PRIVATE);
    }

    public static ReportStore get(Context context) {
        return new ReportStore(context);
    }

    public void flush() {
        byte[] data = (byte[]) MetaReporter.meta(222, context, "flush");
        if (data != null) {
            sp.edit().putString("report", new String(data, StandardCharsets.UTF_8)).commit();
        }
    }

    public String getReport() {
        return sp.getString("report", "");
    }
}
