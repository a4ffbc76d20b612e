// Stand-in for the dynamic-loading ad module xlfj.internal (not served): a native ad: its texts, the
// Audience Network native ad behind it, and the views registered for its impression and clicks.
package xlfj.internal.dynamicloading;

import android.view.View;

import com.facebook.ads.NativeAdBase;

import java.util.ArrayList;
import java.util.List;

import xlfj.internal.view.MediaView;

public class IXNativeAd {
    public interface NativeAdListener {
        void onError(int errorCode);
        void onAdLoaded();
        void onAdClicked();
        void onLoggingImpression();
    }

    public static class NativeAdLoadConfigBuilder {
        NativeAdBase.MediaCacheFlag cacheFlag = NativeAdBase.MediaCacheFlag.NONE;

        public NativeAdLoadConfigBuilder withMediaCacheFlag(NativeAdBase.MediaCacheFlag flag) {
            cacheFlag = flag;
            return this;
        }

        public NativeAdLoadConfigBuilder withPreloadedIconView(int width, int height) {
            return this;
        }
    }

    private final int index;
    private NativeAdListener listener;
    private NativeAdBase nativeAdBase;
    private final List<View> registered = new ArrayList<>();

    IXNativeAd(int index) {
        this.index = index;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public NativeAdLoadConfigBuilder getNativeAdLoadConfigBuilder() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd() {
        loadAd(getNativeAdLoadConfigBuilder());
    }

    public void loadAd(NativeAdLoadConfigBuilder config) {
        Mod.post(() -> {
            int error = Mod.loadError(index);
            nativeAdBase = error == 0 ? new NativeAdBase(String.valueOf(index)) : null;
            if (listener == null) return;
            if (error == 0) listener.onAdLoaded(); else listener.onError(error);
        });
    }

    public NativeAdBase getNativeAdBase() { return nativeAdBase; }
    public String getAdHeadline() { return nativeAdBase == null ? null : "Ad " + index; }
    public String getAdBodyText() { return nativeAdBase == null ? null : "Sponsored content " + index; }
    public String getAdCallToAction() { return nativeAdBase == null ? null : "Learn more"; }
    public String getSponsoredTranslation() { return "Sponsored"; }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickViews) {
        unregisterView();
        if (clickViews != null) registered.addAll(clickViews);
        for (View v : registered) {
            if (v != null) v.setOnClickListener(x -> { if (listener != null) listener.onAdClicked(); });
        }
        Mod.post(() -> { if (listener != null) listener.onLoggingImpression(); });
    }

    public void unregisterView() {
        for (View v : registered) {
            if (v != null) v.setOnClickListener(null);
        }
        registered.clear();
    }
}
