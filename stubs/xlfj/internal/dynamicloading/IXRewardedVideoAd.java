// Stand-in for the dynamic-loading ad module xlfj.internal (not served): a rewarded video. A show reports
// the impression, the completion (the reward), then closed; an ad shows once.
package xlfj.internal.dynamicloading;

public class IXRewardedVideoAd {
    public interface AdListener {
        void onAdLoaded();
        void onError(int errorCode);
        void onLoggingImpression();
        void onAdClicked();
        void onAdComplete();
        void onAdClosed();
    }

    private final int index;
    private AdListener listener;
    private boolean loaded;

    IXRewardedVideoAd(int index) {
        this.index = index;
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
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        Mod.post(() -> {
            if (listener == null) return;
            listener.onLoggingImpression();
            listener.onAdComplete();
            listener.onAdClosed();
        });
    }
}
