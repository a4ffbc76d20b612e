/*
 * Plays a rewarded video ad full screen and reports a reward when playback ends. onCreate reads
 * the RewardAdBean from the intent's "bundle" extra and wires the views in initView. It loads the
 * icon and button images with Glide, points the player at the path VideoCache gives for the video
 * URL, and starts a countdown whose end reveals the close button. Player events reach
 * MelvoTorAdapter through mIMediaPlayerExtendListener as shown, error and rewarded reports. Clicks
 * and closes are reported from the view listeners and finish. onPause and onResume move the player
 * and the countdown together, and back presses are ignored.
 */
package com.velberia.shiyou.melvotor.adResource;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velberia.shiyou.melvotor.R;
import com.velberia.shiyou.melvotor.bean.adx.RewardAdBean;
import com.velberia.shiyou.melvotor.view.SuperExoPlayerView;
import com.safedk.android.utils.Logger;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import ads.admob.MelvoTorAdapter;

import timer.CountdownTimer;

import cache.VideoCache;

import player.IMediaPlayerExtendListener;

import com.bumptech.glide.request.RequestOptions;

import melvotor.tracking.DebugLog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

//激励视频播放界面
public class RewardActivity extends AppCompatActivity {

    private ImageView adCloseImg;
    private ImageView adClickImg;
    private ImageView adIconImg;
    private SoundImageView adSoundImg;
    private TextView adTimerTv;

    /**
     * Guards the reward report: it stays true until the first onPlayEnd and is then set to false,
     * so the reward is reported at most once per activity instance.
     */
    private boolean callBack = true;
    /**
     * Created in onCreate, paused and resumed with the activity lifecycle, and cancelled in
     * finish.
     */
    private CountdownTimer mCountDownTimer;

    private RewardAdBean mRewardAdBean;
    private SuperExoPlayerView mSuperExoPlayerView;
    /**
     * Countdown length in seconds, used when the bean carries no video duration.
     */
    private static final int DEFAULT_REWARD_TIME = 5;

    /**
     * Must run after mRewardAdBean is set, because it reads the title here and the listeners later
     * read the URL and placement id.
     */
    private void initView() {
        mSuperExoPlayerView = (SuperExoPlayerView) findViewById(R.id.ad_video);
        adIconImg = (ImageView) findViewById(R.id.ad_icon_image);
        adClickImg = (ImageView) findViewById(R.id.ad_click_image);
        TextView adTitleTv = (TextView) findViewById(R.id.ad_title);
        adCloseImg = (ImageView) findViewById(R.id.ad_close_img);
        adSoundImg = (SoundImageView) findViewById(R.id.ad_sound_img);
        adTimerTv = (TextView) findViewById(R.id.ad_timer_text);

        adTitleTv.setText(mRewardAdBean.getAdTitle());

        adCloseImg.setOnClickListener(v -> finish());
        // As with the close report, the click is reported in finally, so failures to parse or open
        // the URL still count as a click.
        adClickImg.setOnClickListener(v -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mRewardAdBean.getAdUrl());
                intent.setData(content_url);
                safeStartActivity(this, intent);
            } catch (Exception e) {
                DebugLog.logAndReport("RewardActivity img_click %s", e);
            } finally {
                MelvoTorAdapter.getInstance().onAdClicked("reward", mRewardAdBean.getPlacementId());
            }
        });
        // The new state comes from the player after the toggle, not from a separate flag, so the
        // icon always reflects what the player reports.
        adSoundImg.setOnClickListener(v -> {
            if (mSuperExoPlayerView.isSoundOn()) {
                mSuperExoPlayerView.mute();//静音
            } else {
                mSuperExoPlayerView.unmute();//恢复声音
            }

            adSoundImg.setSoundStatus(mSuperExoPlayerView.isSoundOn());
        });
    }


    @Override
    public void finish() {
        DebugLog.logDebug("RewardActivity finish");
        // Player and timer are null-checked, but mRewardAdBean is read without a check, so the
        // bean must already be loaded when finish runs.
        if (mSuperExoPlayerView != null) {
            mSuperExoPlayerView.release();
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        MelvoTorAdapter.getInstance().onAdClosed("reward", mRewardAdBean.getPlacementId());
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        setContentView(R.layout.activity_reward_ad);

        // Throws if the extras or the "bundle" entry are absent, and the cast requires a
        // RewardAdBean under "ad".
        mRewardAdBean = (RewardAdBean) ((Bundle) getIntent().getExtras().get("bundle")).getSerializable("ad");

        initView();

        com.bumptech.glide.Glide.with(this).load(mRewardAdBean.getIconImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(adIconImg);
        com.bumptech.glide.Glide.with(this).load(mRewardAdBean.getButtonImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(adClickImg);

        // For example, a null duration gives 5 seconds and a duration of 15 gives 15; the Integer
        // is unboxed only after the null check.
        int rewardTime = DEFAULT_REWARD_TIME;
        if (mRewardAdBean.getVideoDuration() != null) {
            rewardTime = mRewardAdBean.getVideoDuration();
        }
        //标记奖励时间

        String rewardCountDown = "" + rewardTime;
        String videoPath = VideoCache.getInstance(this).getVideoPath(mRewardAdBean.getVideoUrl());

        // The extend listener is attached before setVideoPath and start, so it is already in place
        // when playback begins.
        mSuperExoPlayerView.setExtendListener(mIMediaPlayerExtendListener);
        mSuperExoPlayerView.setVideoPath(videoPath);
        mSuperExoPlayerView.setRepeatToggleModes(1);
        mSuperExoPlayerView.start();

        //倒计时
        mCountDownTimer = new CountdownTimer(rewardTime * 1000L, 1000L);
        // The countdown totals rewardTime * 1000 ms with a one-second tick; the default of 5 gives
        // 5000 ms.
        mCountDownTimer.setCallback(new CountdownTimer.Callback() {
            @Override
            public void onStart() {
                DebugLog.logDebug("[RewardActivity->onCreate->timer onStart");
                // Shows the full number of seconds up front, using the string built once from
                // rewardTime.
                adTimerTv.setText(rewardCountDown);
                adTimerTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                DebugLog.logDebug("[RewardActivity->onCreate->timer onTick");
                // Integer division truncates, so for example 3400 ms remaining is shown as 3.
                long second = millisUntilFinished / 1000L;
                adTimerTv.setText(String.valueOf(second));
            }

            @Override
            public void onFinish() {
                DebugLog.logDebug("[RewardActivity->onCreate->timer onFinish");
                adTimerTv.setVisibility(View.GONE);
                // The close button appears when the countdown finishes, whether or not the video
                // has ended or the reward has been reported.
                adCloseImg.setVisibility(View.VISIBLE);
            }
        });
        mCountDownTimer.start();
    }

    /**
     * Reports playback events for this ad's placement to MelvoTorAdapter.
     */
    private final IMediaPlayerExtendListener mIMediaPlayerExtendListener = new IMediaPlayerExtendListener() {
        @Override
        public void onPlayError(String msg) {
            // Errors are forwarded without a placement id and neither stop the countdown nor close
            // the screen.
            DebugLog.logFormattedDebug("[RewardActivity->onPlayError->%s", msg);
            MelvoTorAdapter.getInstance().onAdError(msg);
        }

        @Override
        public void onPlayEnd() {
            // A second onPlayEnd finds callBack false and skips the reward report.
            if (callBack) {
                callBack = false;
                MelvoTorAdapter.getInstance().onAdRewarded(mRewardAdBean.getPlacementId());
            }
            DebugLog.logDebug("[RewardActivity->onPlayEnd");
        }

        @Override
        public void onPlayStart() {
            DebugLog.logDebug("[RewardActivity->onPlayStart");
            // Unlike onPlayEnd, this has no guard, so every onPlayStart call sends a shown report.
            MelvoTorAdapter.getInstance().onAdShown("reward", mRewardAdBean.getPlacementId());
        }
    };

    @Override
    public void onPause() {
        DebugLog.logDebug("RewardActivity onPause");
        // The player and the countdown are paused here and resumed together in onResume, which
        // keeps the countdown in step with the visible video.
        super.onPause();
        if (mSuperExoPlayerView != null) {
            mSuperExoPlayerView.pause();
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
        }
    }

    @Override
    public void onResume() {
        DebugLog.logDebug("RewardActivity onResume");
        super.onResume();
        if (mSuperExoPlayerView != null) {
            mSuperExoPlayerView.resume();
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.resume();
        }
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
     * With no super call, the back key is ignored; the close button shown after the countdown
     * calls finish.
     */
    @Override
    public void onBackPressed() {
        //禁掉onBackPressed方法返回按键
    }
}
