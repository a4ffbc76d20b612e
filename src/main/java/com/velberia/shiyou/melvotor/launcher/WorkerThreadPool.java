/*
 * Keeps static settings plus one shared executor and thread factory, created on first use and
 * cached in static fields. The executor is a ThreadPoolExecutor whose core and maximum sizes both
 * equal coreThreadNum, fed by an unbounded queue. Setters that shape the executor only take effect
 * if called before getExecutorService first creates it.
 */
package com.velberia.shiyou.melvotor.launcher;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkerThreadPool {

  public static ExecutorService executorService;

  public static ThreadFactory threadFactory;

  /**
   * Defaults to the processor count; e.g. with 8 processors at most 8 threads run, since core
   * equals maximum and the unbounded queue holds further tasks instead of adding threads.
   */
  public static int coreThreadNum = Runtime.getRuntime().availableProcessors();

  //时间消耗的警告线
  public static int warningTime = 400;

  public static Context context;

  public static boolean showToastToAlarm = false;

  public static boolean loggable = true;

  public static int getWarningTime() {
    return warningTime;
  }

  public static ThreadFactory getThreadFactory() {
    if (threadFactory == null) {
      threadFactory = createThreadFactory();
    }
    return threadFactory;
  }

  public static ThreadFactory createThreadFactory() {
    return new ThreadFactory() {
      // Each factory counts from 1, naming its threads "Worker Thread #1", "Worker Thread #2" and
      // so on.
      private final AtomicInteger threadNumber = new AtomicInteger(1);

      @Override public Thread newThread(Runnable r) {
        return new Thread(r, "Worker Thread #" + threadNumber.getAndIncrement());
      }
    };
  }

  public static Context getContext() {
    return context;
  }

  public static void setCoreThreadNum(int coreThreadNum) {
    WorkerThreadPool.coreThreadNum = coreThreadNum;
  }

  /**
   * Stores the context and the toast flag together.
   */
  public static void initContext(Context context, boolean showToastToAlarm) {
    WorkerThreadPool.context = context;
    WorkerThreadPool.showToastToAlarm = showToastToAlarm;
  }

  public static void setExecutorService(ExecutorService executorService) {
    WorkerThreadPool.executorService = executorService;
  }

  public static void setThreadFactory(ThreadFactory threadFactory) {
    WorkerThreadPool.threadFactory = threadFactory;
  }

  public static void setLoggable(boolean loggable) {
    WorkerThreadPool.loggable = loggable;
  }

  public static ExecutorService getExecutorService() {
    if (executorService == null) {
      executorService = createExecutor();
    }
    return executorService;
  }

  public static ExecutorService createExecutor() {
    // Idle threads, core ones included because of allowCoreThreadTimeOut, exit after 60 seconds,
    // so an unused pool shrinks to zero threads.
    final ExecutorService executor = new ThreadPoolExecutor(coreThreadNum, coreThreadNum, 60L,
        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), getThreadFactory());
    ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    return executor;
  }

  public static void setWarningTime(int warningTime) {
    WorkerThreadPool.warningTime = warningTime;
  }

  public static boolean isShowToastToAlarm() {
    return showToastToAlarm;
  }

  public static boolean isLoggable() {
    return loggable;
  }
}
