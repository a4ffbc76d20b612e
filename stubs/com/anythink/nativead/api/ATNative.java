// Stand-in for AnyThink (TopOn) (not served): the native ad loader. A load answers by the placement
// (see ATPlacements) or goes through the custom adapter named by it; a plain placement's ad has
// the placement as title, and reports a click on its click views.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATPlacements;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra = new HashMap<>();
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /** The loaded ad, handed out once. */
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }

    public void makeAdRequest() {
        final ATAdInfo info = new ATAdInfo(placementId);
        if (ATPlacements.isCustom(placementId)) {
            CustomNativeAdapter custom = ATPlacements.adapter(placementId, CustomNativeAdapter.class);
            if (custom != null) {
                custom.mLoadListener = new ATCustomLoadListener() {
                    @Override public void onAdCacheLoaded(BaseAd... ads) {
                        if (ads.length > 0 && ads[0] instanceof CustomNativeAd) {
                            loaded = new NativeAd((CustomNativeAd) ads[0], info);
                            listener.onNativeAdLoaded();
                        } else {
                            listener.onNativeAdLoadFail(new AdError("4001", "no native ad returned"));
                        }
                    }
                    @Override public void onAdLoadError(String code, String msg) { listener.onNativeAdLoadFail(new AdError(code, msg)); }
                };
                custom.loadCustomNetworkAd(context, ATPlacements.serverExtras(placementId), localExtra);
                return;
            }
        }
        final AdError error = ATPlacements.isCustom(placementId) ? ATPlacements.noAdapter(placementId) : ATPlacements.check(placementId);
        ATPlacements.post(() -> {
            if (error != null) {
                listener.onNativeAdLoadFail(error);
                return;
            }
            loaded = new NativeAd(new CustomNativeAd() {
                @Override public String getTitle() { return placementId; }
                @Override public void prepare(View view, List<View> clickViews, FrameLayout.LayoutParams params) {
                    for (View v : clickViews) v.setOnClickListener(x -> notifyAdClicked());
                }
            }, info);
            listener.onNativeAdLoaded();
        });
    }
}
