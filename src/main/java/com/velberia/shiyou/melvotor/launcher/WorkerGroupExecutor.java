package com.velberia.shiyou.melvotor.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Starts queued worker groups on the main thread, in the order they were added.
 */
public class WorkerGroupExecutor {
    public static WorkerGroupExecutor instance;
    public final Queue<WorkerGroup> groups = new ConcurrentLinkedQueue<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized WorkerGroupExecutor getInstance(Context context) {
        if (instance == null) {
            WorkerThreadPool.initContext(context.getApplicationContext(), false);
            instance = new WorkerGroupExecutor();
        }
        return instance;
    }

    public void addGroup(WorkerGroup group) {
        groups.add(group);
    }

    public void start() {
        handler.post(() -> {
            WorkerGroup group;
            while ((group = groups.poll()) != null) {
                group.start();
            }
        });
    }
}
