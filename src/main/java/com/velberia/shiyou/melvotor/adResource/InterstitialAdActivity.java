/*
 * Shows a full-screen interstitial ad from an InterstitialAdBean, which arrives serialized under
 * "ad" inside a Bundle stored as the "bundle" intent extra. onCreate reads the bean, starts Glide
 * loads for the large image, icon and button images, sets the title and reports the impression to
 * MelvoTorAdapter. It then schedules the close button to appear after a delay. A tap on the button
 * image opens the ad URL with a VIEW intent and reports a click, and finish reports the close. The
 * back key is swallowed, so it does not leave the screen.
 */
package com.velberia.shiyou.melvotor.adResource;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velberia.shiyou.melvotor.R;
import com.velberia.shiyou.melvotor.bean.adx.InterstitialAdBean;
import com.safedk.android.utils.Logger;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import ads.admob.MelvoTorAdapter;

import app.util.AdTypes;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import melvotor.tracking.DebugLog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public class InterstitialAdActivity extends AppCompatActivity {

    private ImageView adLargeImg;//大图
    private ImageView adCloseImg;//关闭按钮
    private ImageView adClickImg;//点击按钮和图片
    private TextView adTitleTv;

    /**
     * Assigned in onCreate and read later by finish and the click listener for the placement id,
     * so it must be loaded before either can run.
     */
    private InterstitialAdBean mInterstitialAdBean;

    @Override
    public void finish() {
        // The close button's listener calls finish, so a tap on it reaches this close report
        // before the activity is torn down.
        MelvoTorAdapter.getInstance().onAdClosed("interstitial", mInterstitialAdBean.getPlacementId());
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        setContentView(R.layout.activity_interstitial_ad);

        // Throws if the intent has no extras or no "bundle" entry, and the cast requires the
        // caller to have stored an InterstitialAdBean under "ad".
        mInterstitialAdBean = (InterstitialAdBean) ((Bundle) getIntent().getExtras().get("bundle")).getSerializable("ad");

        adLargeImg = (ImageView) findViewById(R.id.ad_large_image);
        // Kept as a local because only the Glide request below needs the icon view.
        ImageView adIconImg = (ImageView) findViewById(R.id.ad_icon_image);
        adClickImg = (ImageView) findViewById(R.id.ad_click_image);
        adTitleTv = (TextView) findViewById(R.id.ad_title);
        adCloseImg = (ImageView) findViewById(R.id.ad_close_img);

        //加载图
        com.bumptech.glide.Glide.with(this).load(mInterstitialAdBean.getInterstitialImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    // Every listener in this method returns false, so Glide still sets the loaded
                    // drawable, or its failure handling, on the target; the callbacks only log.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        DebugLog.logFormattedDebug("InterstitialAdActivity getLargeVerticalImage onLoadFailed %s", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        DebugLog.logDebug("InterstitialAdActivity getLargeVerticalImage onResourceReady");
                        return false;
                    }
                }).into(adLargeImg);
        // The icon gets rounded corners with a 20-pixel radius as a bitmap transform, and
        // DiskCacheStrategy.ALL caches both the source and the transformed result.
        com.bumptech.glide.Glide.with(this).load(mInterstitialAdBean.getIconImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        DebugLog.logFormattedDebug("InterstitialAdActivity getIconImage onLoadFailed %s", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        DebugLog.logDebug("InterstitialAdActivity getIconImage onResourceReady");
                        return false;
                    }
                })
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(adIconImg);
        // The button image doubles as the click target wired up further down.
        com.bumptech.glide.Glide.with(this).load(mInterstitialAdBean.getButtonImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        DebugLog.logFormattedDebug("InterstitialAdActivity getButtonImage onLoadFailed %s", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        DebugLog.logDebug("InterstitialAdActivity getButtonImage onResourceReady");
                        return false;
                    }
                }).into(adClickImg);

        //初始化文字
        adTitleTv.setText(mInterstitialAdBean.getAdTitle());

        //五秒后出现关闭按钮
        AdTypes.postMessageDelayed(() -> {
            adCloseImg.setVisibility(View.VISIBLE);
        }, 5000L);
        // The listener is attached at once, but the button can only be tapped after the delayed
        // task above makes it visible.
        adCloseImg.setOnClickListener(v -> finish());

        // The impression is reported as soon as the layout is built, while the asynchronous Glide
        // loads above may still be running.
        MelvoTorAdapter.getInstance().onAdShown("interstitial", mInterstitialAdBean.getPlacementId());

        // The click is reported in finally, so it is counted even when parsing the URL or starting
        // the activity throws, for example when no app can handle the VIEW intent.
        adClickImg.setOnClickListener(v -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mInterstitialAdBean.getAdUrl());
                intent.setData(content_url);
                // Starting from the activity context keeps the new screen in this task, so no
                // new-task flag is needed.
                safeStartActivity(this, intent);
            } catch (Exception e) {
                DebugLog.logAndReport("InterstitialAdActivity img_click %s", e);
            } finally {
                MelvoTorAdapter.getInstance().onAdClicked("interstitial", mInterstitialAdBean.getPlacementId());
            }
        });
    }

    // Logs the call and starts the activity only when an intent is given
    public static void safeStartActivity(Context context, Intent intent) {
        // The marker is logged before the null check, so it appears even when nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * super is not called, so the back key neither finishes the activity nor triggers the close
     * report in finish.
     */
    @Override
    public void onBackPressed() {
        //禁掉onBackPressed方法返回按键
    }
}
