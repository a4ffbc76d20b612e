/*
 * Glide listener that completes a banner load. On failure it reports the exception message. On
 * success it notifies the loaded event, puts the drawable into the banner's image view and
 * installs a click handler that opens the ad URL with a VIEW intent. Each click is reported to the
 * listener whether or not the launch succeeds.
 */
package app.ads.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.velberia.shiyou.melvotor.bean.adx.BannerAdBean;
import com.safedk.android.utils.Logger;

import melvotor.tracking.DebugLog;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

public class BannerImageListener implements RequestListener {
    public final BannerDataCallback owner;
    public final BannerAdBean bannerAd;

    public BannerImageListener(BannerDataCallback owner, BannerAdBean ad) {
        this.owner = owner;
        bannerAd = ad;
    }

    // Called when the banner image fails to load
    @Override
    public boolean onLoadFailed(@Nullable GlideException error, Object model, Target target, boolean isFirstResource) {
        // The GlideException may be null, in which case the reported message is "unknown".
        BannerAdView.handleError(owner.bannerView, BannerAdView.errorMessageOf(owner.bannerView, error));
        DebugLog.logDebug("MelvoTorBanner load->onLoadFailed");
        // Returning false lets Glide carry on with its usual failure handling.
        return false;
    }

    // Called when the banner image is ready
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast relies on this listener being attached to a Drawable request, as
        // BannerDataCallback does.
        return this.onDrawableReady((Drawable)resource, model, target, dataSource, isFirstResource);
    }

    public boolean onDrawableReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The loaded callback fires before the drawable is set on the image view.
        BannerAdView.handleLoaded(owner.bannerView);
        DebugLog.logDebug("MelvoTorBanner load->onResourceReady");
        BannerAdView.imageViewOf(owner.bannerView).setImageDrawable(drawable);
        BannerAdView.imageViewOf(owner.bannerView).setOnClickListener(given -> this.openAdUrl(bannerAd, given));
        // Returning true tells Glide the resource was handled here, so its target does not receive
        // it.
        return true;
    }

    /**
     * Any exception from parsing the URL or starting the activity is logged and reported, and the
     * finally block still reports the click.
     */
    public final void openAdUrl(BannerAdBean data, View view) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(data.getAdUrl()));
            intent.addFlags(268435456);
            startActivityWithLog(BannerAdView.contextOf(owner.bannerView), intent);
        } catch (Exception e) {
            DebugLog.logAndReport("MelvoTorBanner load->onResourceReady " + e.toString());
        } finally {
            BannerAdView.handleClick(owner.bannerView);
        }

    }

    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped only after the log line is written.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
