/*
 * Works out the current process's name and decides from it whether work belongs in this process.
 * Also orders Worker tasks by priority and closes cursors and streams, logging failures to
 * AnalyticsTracker instead of throwing. The name comes first from /proc/<pid>/cmdline. Only when
 * that yields nothing does it come from ActivityManager's running-process list, whose match is
 * cached in processName. isMainProcess, isProcess and shouldRun each build on getProcessName.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import melvotor.tracking.AnalyticsTracker;

import com.velberia.shiyou.melvotor.launcher.task.Worker;

import java.io.Closeable;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProcessUtils {

    public static String processName;

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String mainProc = getProcessName(context);
        boolean isMainProc = false;
        // The main process is the one named exactly like the package, ignoring case; a null
        // package name or null process name gives false.
        if (packageName != null && packageName.equalsIgnoreCase(mainProc)) {
            isMainProc = true;
        }

        return isMainProc;
    }

    /**
     * Obtains the process name from "/proc/pid/cmdline".
     *
     * @return the name, or null if nothing could be read
     */
    public static String readProcessName() {
        String procname = null;
        int pid = android.os.Process.myPid();
        String filename = "/proc/" + pid + "/cmdline";
        FileInputStream file = null;
        try {
            file = new FileInputStream(filename);
            byte[] buffer = new byte[1024];
            // A single read of at most 1024 bytes. trim strips leading and trailing characters up
            // to the space character, which removes the trailing NUL bytes after the name.
            int len = file.read(buffer);
            if (len > 0) {
                procname = new String(buffer, 0, len).trim();
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable file, is logged and leaves the name null so
            // getProcessName can fall back.
            AnalyticsTracker.getInstance().logCrash(e.getLocalizedMessage());
        } finally {
            closeStream(file);
        }
        return procname;
    }

    public static String getProcessName(Context context) {
        String procname = readProcessName();
        // The ActivityManager lookup runs only when /proc gave null or an empty string and a
        // context is available.
        if (TextUtils.isEmpty(procname) && context != null) {
            procname = findProcessName(context);
        }
        return procname;
    }

    public static Comparator<Worker> priorityComparator = new Comparator<Worker>() {

        @Override
        public int compare(Worker lhs, Worker rhs) {
            // Ascending order, with the lower priority value first; priorities 5 and 2 compare to
            // 3, so the worker with 2 goes ahead.
            return lhs.getExecutePriority() - rhs.getExecutePriority();
        }

    };

    public static void sortTasks(List<Worker> tasks) {
        // Lists of zero or one element are left as they are. Collections.sort is stable, so
        // workers with equal priority keep their relative order.
        if (tasks.size() <= 1) {
            return;
        }
        Collections.sort(tasks, priorityComparator);
    }

    public static boolean shouldRun(Context context, int runProcess) {
        // runProcess 3 runs everywhere, 1 only in the main process and 2 only in other processes.
        // Any other value, or 2 inside the main process, falls through all three tests to false.
        if (runProcess == 0x00000003) {
            return true;
        }

        if (isMainProcess(context) && runProcess == 0x00000001) {
            return true;
        }

        if (!isMainProcess(context) && runProcess == 0x00000002) {
            return true;
        }
        return false;
    }

    public static boolean isProcess(Context context, String process) {
        return TextUtils.equals(process, getProcessName(context));
    }

    public static boolean closeCursor(Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        // Returns true only if close completed; a null cursor gives false without logging.
        boolean success = false;

        try {
            cursor.close();
            success = true;
        } catch (Exception e) {
            AnalyticsTracker.getInstance().logCrash(e.getLocalizedMessage());
        }

        return success;
    }

    public static boolean closeStream(Closeable stream) {
        if (stream == null) {
            return false;
        }

        // Same contract as closeCursor: true only when close completes, false for null or a logged
        // failure.
        boolean success = false;

        try {
            stream.close();
            success = true;
        } catch (Exception e) {
            AnalyticsTracker.getInstance().logCrash(e.getLocalizedMessage());
        }

        return success;
    }

    public static String findProcessName(Context context) {
        if (context == null) {
            return null;
        }

        // Set only by an earlier successful match, so a failed lookup leaves it null and the next
        // call queries again.
        if (processName != null) {
            return processName;
        }

        int pid = android.os.Process.myPid();

        String procnam = null;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager == null) {
            return null;
        }

        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningAppProcessInfo> processInfo = manager.getRunningAppProcesses();
        // A null list, or no entry with this pid, gives null.
        if (processInfo == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo proc : processInfo) {
            if (proc != null && proc.pid == pid) {
                procnam = proc.processName;
                processName = procnam;
                break;
            }
        }

        return procnam;
    }
}
