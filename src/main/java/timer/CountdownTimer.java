package timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed; it ticks every interval and
 * calls onFinish once the time is used up.
 */
public class CountdownTimer {
    public interface Callback {
        void onStart();

        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public final long interval;
    public long remaining;
    public long endTime;
    public boolean running;
    public Callback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining = endTime - SystemClock.elapsedRealtime();
            if (remaining <= 0) {
                running = false;
                remaining = 0;
                if (callback != null) callback.onFinish();
                return;
            }
            if (callback != null) callback.onTick(remaining);
            handler.postDelayed(this, Math.min(interval, remaining));
        }
    };

    public CountdownTimer(long millisInFuture, long interval) {
        this.remaining = millisInFuture;
        this.interval = interval;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (callback != null) callback.onStart();
        resume();
    }

    public void pause() {
        if (!running) return;
        running = false;
        handler.removeCallbacks(tick);
        remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
    }

    public void resume() {
        if (running || remaining <= 0) return;
        running = true;
        endTime = SystemClock.elapsedRealtime() + remaining;
        handler.postDelayed(tick, Math.min(interval, remaining));
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
