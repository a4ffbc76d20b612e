// Stand-in for the dynamic-loading ad module xlfj.internal (not served): a banner view. It reports the
// impression when, loaded, it is attached to a window, and a click on it.
package xlfj.internal.dynamicloading;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

public class IXBannerAd extends FrameLayout {
    public interface AdListener {
        void onError(int errorCode);
        void onAdLoaded();
        void onAdClicked();
        void onLoggingImpression();
    }

    private final int index;
    private AdListener listener;
    private boolean loaded, impressed;

    IXBannerAd(AdSize size, int index) {
        super(appContext());
        this.index = index;
        float d = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * d));
        setMinimumHeight((int) (size.height * d));
        setOnClickListener(v -> { if (listener != null) listener.onAdClicked(); });
    }

    static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Mod.post(() -> {
            int error = Mod.loadError(index);
            loaded = error == 0;
            if (listener == null) return;
            if (loaded) listener.onAdLoaded(); else listener.onError(error);
            if (loaded && isAttachedToWindow()) impression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) impression();
    }

    private void impression() {
        if (impressed) return;
        impressed = true;
        Mod.post(() -> { if (listener != null) listener.onLoggingImpression(); });
    }
}
