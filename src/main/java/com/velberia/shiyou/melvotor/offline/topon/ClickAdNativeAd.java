/*
 * Wraps a loaded IXNativeAd as a TopOn CustomNativeAd, so that TopOn's native rendering can read
 * the ad's text and register the shown views for clicks and impressions. TopOn first asks for the
 * container, the media view and the icon view, which are created here and kept in fields. prepare
 * then passes those same views to registerViewForInteraction and adds a Facebook AdOptionsView to
 * the container. The constructor makes this object the ad's listener, so the wrapped ad's clicks
 * reach TopOn through notifyAdClicked. clear unregisters the views.
 */
package com.velberia.shiyou.melvotor.offline.topon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;

import java.util.List;

import xlfj.internal.dynamicloading.IXNativeAd;
import xlfj.internal.view.MediaView;

public class ClickAdNativeAd extends CustomNativeAd implements IXNativeAd. NativeAdListener{

    /**
     * The application context is kept, so views created later are built from it rather than from
     * whatever context was passed in.
     */
    private Context mContext;
    private IXNativeAd mNativeAd;
    /**
     * Only getCustomAdContainer sets this, and prepare and the AdChoices view both rely on it, so
     * that getter has to run first.
     */
    private NativeAdLayout mContainer;
    private MediaView mMediaView;
    private MediaView mAdIconView;

    public ClickAdNativeAd(Context context, IXNativeAd nativeAd) {
        mContext = context.getApplicationContext();
        mNativeAd = nativeAd;
        // This replaces any listener already on the ad, so from here on the ad's callbacks come to
        // this object.
        nativeAd.setAdListener(this);
    }

    private void prepareFacebookAdChoiceView(View view, FrameLayout.LayoutParams params) {
        // The view is bound to the ad's base object and to mContainer, and any exception it raises
        // goes to the catch in prepare.
        AdOptionsView adOptionsView = new AdOptionsView(view.getContext(), mNativeAd.getNativeAdBase(), mContainer);
        if (params == null) {
            // Wrap content, placed in the top-right corner
            params = new FrameLayout.LayoutParams(-2, -2);
            // 53 is Gravity.TOP (48) combined with Gravity.RIGHT (5).
            params.gravity = 53;
        }

        // The pixel height becomes dp, rounded to the nearest value: a height of 50 at density 3.0
        // gives 50 / 3 + 0.5 = 17.17, so 17 dp. A zero or negative height, such as the
        // wrap-content default of -2, leaves the icon at its own size.
        if (params.height > 0) {
            float screenDensity = mContext.getResources().getDisplayMetrics().density;
            adOptionsView.setIconSizeDp((int) (params.height / screenDensity + 0.5F));
        }

        mContainer.addView(adOptionsView, params);
    }

    public void onAdLoaded() {
    }

    public void onError(int code) {
    }

    public void onAdClicked() {
        notifyAdClicked();
    }

    public void onLoggingImpression() {
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        mContainer = new NativeAdLayout(mContext);
        return mContainer;
    }

    @Override
    public View getAdMediaView(Object... object) {
        mMediaView = new MediaView(mContext);
        return mMediaView;
    }

    @Override
    public MediaView getAdIconView() {
        MediaView mediaView = new MediaView(mContext);
        mAdIconView = mediaView;
        return mediaView;
    }

    @Override
    public String getTitle() {
        // Each text getter returns an empty string rather than null when no ad is wrapped.
        return mNativeAd != null ? mNativeAd.getAdHeadline() : "";
    }
    @Override
    public String getDescriptionText() {
        return mNativeAd != null ? mNativeAd.getAdBodyText() : "";
    }
    @Override
    public String getCallToActionText() {
        return mNativeAd != null ?mNativeAd.getAdCallToAction() : "";
    }
    @Override
    public String getAdFrom() {
        return mNativeAd != null ? mNativeAd.getSponsoredTranslation() : "";
    }

    @Override
    public void prepare(View view, List<View> clickViewList, FrameLayout.LayoutParams params) {
        // With no view, nothing is registered and no AdChoices view is added.
        if (view == null) {
            return;
        }
        try {
            // The NativeAdLayout is registered when getCustomAdContainer created one, and
            // otherwise the given view is. The media and icon views are null unless their getters
            // ran earlier.
            if(mContainer != null) {
                mNativeAd.registerViewForInteraction(mContainer, mMediaView, mAdIconView, clickViewList);
            } else {
                mNativeAd.registerViewForInteraction(view, mMediaView, mAdIconView, clickViewList);
            }
            prepareFacebookAdChoiceView(view, params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear(View view) {
        // Only the media view reference is dropped; mContainer and mAdIconView keep their values.
        if (mMediaView != null) {
            mMediaView = null;
        }
        if(mNativeAd != null) {
            mNativeAd.unregisterView();
        }
    }

    public void loadAd(String winnerPrice){
        // Loading goes to the wrapped ad, and its results come back through this object's listener
        // methods.
        this.mNativeAd.loadAd();
    }
}
