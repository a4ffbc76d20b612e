/*
 * Banner ad container that sizes itself from a dp ad size, requests banner data over HTTP and
 * shows the downloaded image in a child ImageView. load() passes a BannerDataCallback to
 * HttpUtils.requestAd; that callback unwraps the response through convertData, and its
 * BannerImageListener fills the image view and reports load, click or error. The static helpers at
 * the end let those two classes reach this view's fields and notify methods. Set the listener
 * before calling load(), because each notification is dropped while the listener is null.
 */
package app.ads.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velberia.shiyou.melvotor.MelvoTorConfig;

import melvotor.tracking.DebugLog;

import app.ads.HttpUtils;

import app.ads.DisplayUtils;

import api.AdCallback;

/**
 * The type Banner ad view.
 */
public class BannerAdView extends RelativeLayout {
    public static final String TAG = "MelvoTorBanner";
    public static final int STATUS_OK = 0;
    public AdCallback listener;
    public final Context context;
    public final String placementId;
    public final String platformType;
    public final int width;
    public final int height;
    public final ImageView imageView;


    public BannerAdView(@NonNull Context context,
                        @NonNull String placementId,
                        @NonNull MelvoTorConfig.AdSize size,
                        @NonNull String platformType){
        super(context);
        this.context = context;
        this.placementId = placementId;
        this.platformType = platformType;
        // Width and height are converted from dp to pixels once here; the same pixel values size
        // this view and set the Glide preload size.
        this.width = DisplayUtils.dpToPx(context, size.getWidth());
        this.height = DisplayUtils.dpToPx(context, size.getHeight());
        this.imageView = new ImageView(context);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image fills the whole container, and FIT_XY stretches it to the exact banner size
        // without keeping its aspect ratio.
        this.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(this.imageView);
        // Runs after the image view is added; it replaces this view's layout params with the fixed
        // pixel size.
        this.applySize();
    }

    public final void applySize() {
        this.setLayoutParams(new LayoutParams(this.width, this.height));
        this.setGravity(17);
        this.requestLayout();
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    /**
     * Gets listener.
     *
     * @return the listener
     */
    public AdCallback getListener() {
        return this.listener;
    }

    /**
     * All three notify methods do nothing when no listener is set, so events raised before
     * setListener are lost.
     */
    public final void notifyLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded(this.placementId);
        }

    }

    public final void notifyClick() {
        if (this.listener != null) {
            this.listener.onAdClicked(this.placementId);
        }

    }

    public final void notifyError(String error) {
        if (this.listener != null) {
            this.listener.onAdFailedToLoad(this.placementId, error);
        }

    }

    /**
     * A null exception gives "unknown"; a non-null exception passes through its own message, which
     * may itself be null.
     */
    public final String errorMessage(@Nullable Exception e) {
        return e != null ? e.getMessage() : "unknown";
    }

    /**
     * Load.
     */
    public void load() {
        HttpUtils.requestAd(this.platformType, this.placementId, "banner", new BannerDataCallback(this));
    }

    /**
     * Destroy.
     */
    public void destroy() {
        ViewParent parent = this.getParent();
        if (parent != null && parent instanceof ViewManager) {
            ((ViewManager)parent).removeView(this);
        }

        // Logs the destroy even when the view had no parent to detach from.
        DebugLog.logFormattedDebug("%s MelvoTorBanner %s was destroy", "MelvoTorBanner", this.placementId);
    }

    /**
     * Unwraps a JSON envelope and returns its "data" member as JSON text only when "code" equals
     * STATUS_OK and data is present. For example, {"code":0,"data":{...}} returns the inner
     * object's text, while {"code":1,"message":"x"} logs "x" and returns null. A missing "code",
     * unparsable input or any thrown exception also returns null.
     */
    public final String convertData(String data){

        DebugLog.logFormattedDebug("[MelvoTorBanner->convertData->data->%s", data);
        try{
            JSONObject object = JSON.parseObject(data);
            if(object.containsKey("code")){
                // The cast unboxes the code value; a code that is not an Integer throws, and the
                // catch below reports it.
                if((int) object.get("code") == STATUS_OK && object.get("data") != null){
                    return object.get("data").toString();
                }else{
                    DebugLog.logFormattedDebug("[MelvoTorBanner->convertData->msg->%s", object.get("message"));
                }
            }
        }catch (Exception e){
            DebugLog.logAndReport("[MelvoTorBanner->convertData->Exception->%s", e.toString());
        }
        return null;
    }

    /**
     * These static forwarders give BannerDataCallback and BannerImageListener access to this
     * view's members.
     */
    public static void handleError(BannerAdView ad, String message) {
        ad.notifyError(message);
    }

    public static Context contextOf(BannerAdView ad) {
        return ad.context;
    }

    public static int widthOf(BannerAdView ad) {
        return ad.width;
    }

    public static String errorMessageOf(BannerAdView ad, Exception e) {
        return ad.errorMessage(e);
    }

    public static ImageView imageViewOf(BannerAdView ad) {
        return ad.imageView;
    }

    public static void handleLoaded(BannerAdView ad) {
        ad.notifyLoaded();
    }

    public static void handleClick(BannerAdView ad) {
        ad.notifyClick();
    }

    public static String convertDataOf(BannerAdView ad, String data) {
        return ad.convertData(data);
    }

    public static int heightOf(BannerAdView ad) {
        return ad.height;
    }
}
