// Stand-in for AnyThink (TopOn) (not served): a banner view. A load answers by the placement
// (see ATPlacements) or goes through the custom adapter named by it, whose view is shown inside.
// A plain banner reports its show when attached to a window and a click on it.
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATPlacements;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;

import java.util.HashMap;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATAdInfo info;
    private ATBannerListener listener;
    private boolean loaded, shown;

    public ATBannerView(Context context) {
        super(context);
        setOnClickListener(v -> { if (loaded && listener != null) listener.onBannerClicked(info); });
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
        this.info = new ATAdInfo(placementId);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (ATPlacements.isCustom(placementId)) {
            final CustomBannerAdapter custom = ATPlacements.adapter(placementId, CustomBannerAdapter.class);
            if (custom != null) {
                custom.mLoadListener = new ATCustomLoadListener() {
                    @Override public void onAdCacheLoaded(BaseAd... ads) {
                        View view = custom.getBannerView();
                        removeAllViews();
                        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                        if (view != null) addView(view);
                        listener.onBannerLoaded();
                    }
                    @Override public void onAdLoadError(String code, String msg) { listener.onBannerFailed(new AdError(code, msg)); }
                };
                custom.mImpressionEventListener = new CustomBannerEventListener() {
                    @Override public void onBannerAdShow() { listener.onBannerShow(info); }
                    @Override public void onBannerAdClicked() { listener.onBannerClicked(info); }
                };
                custom.loadCustomNetworkAd(getContext(), ATPlacements.serverExtras(placementId), new HashMap<>());
                return;
            }
        }
        final AdError error = ATPlacements.isCustom(placementId) ? ATPlacements.noAdapter(placementId) : ATPlacements.check(placementId);
        ATPlacements.post(() -> {
            loaded = error == null;
            shown = false;
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            listener.onBannerLoaded();
            if (isAttachedToWindow()) show();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) show();
    }

    private void show() {
        if (shown) return;
        shown = true;
        ATPlacements.post(() -> listener.onBannerShow(info));
    }
}
