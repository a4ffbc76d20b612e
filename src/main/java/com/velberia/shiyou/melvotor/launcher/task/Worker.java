/*
 * Runs tasks as nodes of a dependency graph. addSuccessor links tasks, and execute queues a task
 * either on the main looper or on the shared executor. The queued runnable times doWork, then
 * notifies successors and listeners. A successor starts itself from onDependencyFinished once its
 * last dependency reports. State goes 0 init, 3 waiting, 1 running, 2 finished and never returns
 * to 0, so each instance executes at most once.
 */
package com.velberia.shiyou.melvotor.launcher.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.util.ProcessUtils;

import com.velberia.shiyou.melvotor.launcher.WorkerMonitor;
import com.velberia.shiyou.melvotor.launcher.WorkerThreadPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public abstract class Worker {

    public static final int STATE_INIT = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_WAITING = 3;
    public static final int DEFAULT_PRIORITY = 0;

    public int executePriority = DEFAULT_PRIORITY;
    public String name;
    public int threadPriority;
    public boolean isInUiThread;
    /**
     * notifyFinished calls each listener once and then drops them all; addListener skips a
     * listener that is already present.
     */
    public List<TaskListener> listeners = new ArrayList<>();
    public Runnable taskRunnable;

    public static ExecutorService EXECUTOR = WorkerThreadPool.getExecutorService();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface TaskListener {
        void onTaskFinished(String name);
    }

    public volatile int state = STATE_INIT;

    /**
     * successors are notified when this task finishes, while dependencies must all finish before
     * it starts; addSuccessor fills both sides.
     */
    public List<Worker> successors = new ArrayList<>();
    public Set<Worker> dependencies = new HashSet<>();

    public static int getThreadPriority(Worker t) {
        return t.threadPriority;
    }

    public boolean isRunning() {
        return state == STATE_RUNNING;
    }

    public boolean isFinished() {
        return state == STATE_FINISHED;
    }

    public static void setStateOf(Worker task, int state) {
        task.setState(state);
    }

    public final void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public Worker(String name) {
        this(name, DEFAULT_PRIORITY);
    }

    /**
     * The priority argument sets threadPriority, the value later given to
     * Process.setThreadPriority, not executePriority.
     */
    public Worker(String name, int priority) {
        this.name = name;
        this.threadPriority = priority;
    }

    /**
     * This constructor leaves threadPriority at 0, the default thread priority.
     */
    public Worker(String name, boolean inUI) {
        this.name = name;
        this.isInUiThread = inUI;
    }

    /**
     * A.addSuccessor(B) puts A in B's dependencies and B in A's successors; only a direct
     * self-link is rejected, and a longer cycle can surface as the twice-run exception in execute.
     */
    public void addSuccessor(Worker otherTask) {
        if (otherTask == this) {
            throw new RuntimeException("A task should not after itself.");
        }
        otherTask.addDependency(this);
        this.successors.add(otherTask);
    }

    public void setExecutePriority(int priority) {
        this.executePriority = priority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExecutePriority() {
        return executePriority;
    }

    /**
     * Only the links and listeners are cleared; state stays finished, so the task cannot be
     * executed again.
     */
    public void reset() {
        successors.clear();
        listeners.clear();
    }

    public void notifyFinished() {
        if (!successors.isEmpty()) {
            // Successors are ordered by ProcessUtils.sortTasks, and each one may start executing
            // from inside this loop.
            ProcessUtils.sortTasks(successors);
            for (Worker task : successors) {
                task.onDependencyFinished(this);
            }
        }
        if (!listeners.isEmpty()) {
            for (TaskListener l : this.listeners) {
                l.onTaskFinished(name);
            }
            this.listeners.clear();
        }
    }

    public void setThreadPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    public abstract void doWork();

    public void addDependency(Worker fromTask) {
        dependencies.add(fromTask);
    }

    public void removeDependency(Worker task) {
        dependencies.remove(task);
    }

    public void addListener(TaskListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void reportCostTime(long costTime) {
        // The field is read once into a local, so the null check and the call use the same value.
        WorkerMonitor monitor = this.monitor;
        if (monitor != null) {
            monitor.recordCost(name, costTime);
        }
    }

    public WorkerMonitor monitor;

    public void setMonitor(WorkerMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * 当依赖的任务执行完成后的回调
     */
    public synchronized void onDependencyFinished(Worker task) {
        // A task with no dependencies is never started from here and must be started by calling
        // execute directly; a notice that arrives after the set has emptied is ignored.
        if (dependencies.isEmpty()) {
            return;
        }
        dependencies.remove(task);
        // For example, with dependencies {A, B}: when A finishes the set becomes {B} and nothing
        // runs, and when B finishes the set is empty and execute runs.
        if (dependencies.isEmpty()) {
            execute();
        }
    }

    public synchronized void execute() {
        // Any other state, such as 3 waiting, throws, so a second call or a cycle that comes back
        // to this task fails here.
        if (getState() != STATE_INIT) {
            throw new RuntimeException("You try to run task " + name + " twice, is there a circular dependency?");
        }
        setState(STATE_WAITING);
        // The runnable is built on the first call and kept in taskRunnable.
        if (taskRunnable == null) {
            taskRunnable = new Runnable() {

                public final Worker task = Worker.this;

                @Override
                public void run() {
                    // Process.setThreadPriority acts on the calling thread, so the priority
                    // applies to whichever thread runs the task.
                    Process.setThreadPriority(getThreadPriority(task));
                    final long startTs = System.currentTimeMillis();
                    setStateOf(task, Worker.STATE_RUNNING);
                    // If doWork throws, none of the following steps run: state stays running, no
                    // cost is reported and successors are not notified.
                    task.doWork();
                    setStateOf(task, Worker.STATE_FINISHED);
                    final long endTs = System.currentTimeMillis();
                    // The cost is milliseconds between the two timestamps; for example, a start of
                    // 1000 and an end of 1250 report 250.
                    final long costTs = endTs - startTs;
                    task.reportCostTime(costTs);
                    // Notification must come before reset, because reset clears the successors and
                    // listeners it walks.
                    task.notifyFinished();
                    task.reset();
                }
            };
        }
        // isInUiThread selects the main-looper handler; every other task goes to EXECUTOR.
        if (isInUiThread) {
            mainHandler.post(taskRunnable);
        } else {
            EXECUTOR.execute(taskRunnable);
        }
    }
}
