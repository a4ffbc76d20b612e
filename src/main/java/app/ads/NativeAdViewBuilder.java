package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velberia.shiyou.melvotor.R;

/**
 * Builds the view of an AdMob native ad: the native ad layout filled with the ad's texts, inside a
 * NativeAdView bound to the ad, so the SDK counts its impression and clicks.
 */
public class NativeAdViewBuilder {

    public static View createNativeAdView(Activity activity, NativeAd nativeAd) {
        NativeAdView adView = new NativeAdView(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.j1, adView, false);
        TextView headline = content.findViewById(R.id.V7);
        TextView body = content.findViewById(R.id.M7);
        TextView advertiser = content.findViewById(R.id.N7);
        TextView callToAction = content.findViewById(R.id.Q7);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        advertiser.setText(nativeAd.getAdvertiser());
        callToAction.setText(nativeAd.getCallToAction());
        callToAction.setVisibility(TextUtils.isEmpty(nativeAd.getCallToAction()) ? View.GONE : View.VISIBLE);
        adView.addView(content);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setAdvertiserView(advertiser);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
        return adView;
    }
}
