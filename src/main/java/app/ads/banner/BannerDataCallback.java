/*
 * Turns the ad server's response into a BannerAdBean and starts a Glide preload of its image at
 * the banner's pixel size, with BannerImageListener handling the result. A missing bean, a missing
 * image URL or a failed request is reported to the view's listener as a load error.
 */
package app.ads.banner;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.RequestBuilder;
import com.velberia.shiyou.melvotor.bean.adx.BannerAdBean;

import melvotor.callback.IResponseCallBack;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BannerDataCallback implements IResponseCallBack {
    public final BannerAdView bannerView;

    public BannerDataCallback(BannerAdView ad) {
        bannerView = ad;
    }

    @Override
    public void onSuccess(String data) {
        // The envelope is unwrapped first, so only the inner data object is mapped onto
        // BannerAdBean.
        BannerAdBean bannerBean = JSON.parseObject(BannerAdView.convertDataOf(this.bannerView,data), BannerAdBean.class);
        if (bannerBean != null) {
            // A bean without a banner URL is reported to the listener as an error.
            if (bannerBean.getBannerUrl() != null) {
                // Using the application context ties the image request to the app's lifetime
                // rather than to an activity; ALL keeps the fetched data in the disk cache.
                RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(BannerAdView.contextOf(this.bannerView).getApplicationContext()).load(bannerBean.getBannerUrl()).diskCacheStrategy(DiskCacheStrategy.ALL);
                // preload only fetches the image; the listener receives the drawable and places it
                // in the view itself.
                builder.listener(new BannerImageListener(this, bannerBean)).preload(BannerAdView.widthOf(this.bannerView), BannerAdView.heightOf(this.bannerView));
            } else {
                BannerAdView.handleError(bannerView, "bannerUrl is null");
            }
        } else {
            BannerAdView.handleError(bannerView, "bannerBean is null");
        }

    }

    @Override
    public void onFailure(String desc) {
        BannerAdView.handleError(bannerView, desc);
    }
}
