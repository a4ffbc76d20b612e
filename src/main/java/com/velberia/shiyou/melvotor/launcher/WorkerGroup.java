package com.velberia.shiyou.melvotor.launcher;

import android.app.Activity;

import com.velberia.shiyou.melvotor.launcher.task.Worker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import callback.WorkerListener;
import group.WorkerGroupListener;
import group.WorkerGroupMonitor;
import melvotor.tracking.DebugLog;

/**
 * A named set of load workers started together. The group listener hears the start, each
 * finished worker and the end; the monitor gets the total and the per-worker times.
 */
public class WorkerGroup {
    public interface OnFinishListener {
        void onFinish(String groupName);
    }

    public final String name;
    public final List<Worker> workers;
    public final WorkerListener workerListener;
    public final WorkerGroupListener groupListener;
    public final WorkerGroupMonitor groupMonitor;
    public final WorkerMonitor monitor = new WorkerMonitor();
    public OnFinishListener onFinishListener;

    WorkerGroup(Builder builder) {
        name = builder.name;
        workers = builder.workers;
        workerListener = builder.workerListener;
        groupListener = builder.groupListener;
        groupMonitor = builder.monitor;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    /**
     * Runs the workers; with none, the group starts and finishes at once.
     */
    public void start() {
        final long startTime = System.currentTimeMillis();
        if (groupListener != null) {
            groupListener.onStart();
        }
        final AtomicInteger left = new AtomicInteger(workers.size());
        if (workers.isEmpty()) {
            finish(startTime);
            return;
        }
        for (Worker worker : workers) {
            worker.setMonitor(monitor);
            worker.addListener(taskName -> {
                if (workerListener != null) {
                    workerListener.onWorkerFinish(taskName);
                }
                if (groupListener != null) {
                    groupListener.onTaskFinish(taskName);
                }
                if (left.decrementAndGet() == 0) {
                    finish(startTime);
                }
            });
            if (workerListener != null) {
                workerListener.onWorkerStart(worker.name);
            }
            worker.execute();
        }
    }

    private void finish(long startTime) {
        if (groupMonitor != null) {
            groupMonitor.onCostTime(System.currentTimeMillis() - startTime);
            groupMonitor.onResult(monitor.getCosts());
        }
        if (groupListener != null) {
            groupListener.onFinish();
        }
        if (onFinishListener != null) {
            onFinishListener.onFinish(name);
        }
    }

    public static class Builder {
        private String name;
        private final List<Worker> workers = new ArrayList<>();
        private WorkerListener workerListener;
        private WorkerGroupListener groupListener;
        private WorkerGroupMonitor monitor;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setWorkerListener(WorkerListener listener) {
            this.workerListener = listener;
            return this;
        }

        public Builder setGroupListener(WorkerGroupListener listener) {
            this.groupListener = listener;
            return this;
        }

        public Builder setMonitor(WorkerGroupMonitor monitor) {
            this.monitor = monitor;
            return this;
        }

        /**
         * The worker class is found by its simple name in the task package; a null or unknown name
         * adds nothing.
         */
        public Builder addWorker(Activity activity, String workerName, String adId, String platform) {
            if (workerName == null) {
                DebugLog.logDebug("WorkerGroup addWorker->no worker name");
                return this;
            }
            try {
                Class<?> cls = Class.forName(Worker.class.getPackage().getName() + "." + workerName);
                String taskName = workerName + "-" + platform + "-" + adId;
                workers.add((Worker) cls.getConstructor(String.class, String.class, Activity.class, String.class)
                        .newInstance(platform, taskName, activity, adId));
            } catch (ReflectiveOperationException e) {
                DebugLog.logAndReport("WorkerGroup addWorker->%s", e);
            }
            return this;
        }

        public WorkerGroup build() {
            return new WorkerGroup(this);
        }
    }
}
