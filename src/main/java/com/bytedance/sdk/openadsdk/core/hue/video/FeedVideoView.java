/*
 * Plays an inline feed ad video by wiring a FeedVideoControllerForDefaultDSP player to a
 * VideoViewLayout placed in the container. Player callbacks arriving at playListener become
 * loading and progress UI updates, viewability overlay events, video event tracking, mPlayCallback
 * reports and Callback2 actions. playVideoUrl must run first: it creates the controller, registers
 * playListener and starts playback once rendering is ready, and it refuses a second call while a
 * controller exists. Buffering and info events arm a timeout on mHandler, while start, stop, seek
 * and progress events cancel it. The resize methods size the render view and sometimes the
 * container from the video, screen or container dimensions, and release tears everything down.
 */
package com.bytedance.sdk.openadsdk.core.hue.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.model.VideoData;
import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bykv.vk.openvk.component.video.api.render.RenderView;
import com.bykv.vk.openvk.component.video.api.ui.VideoControlView;
import com.bykv.vk.openvk.component.video.impl.util.ProgressUtils;
import com.bytedance.sdk.component.adexpress.util.DeviceUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AudioState;
import com.bytedance.sdk.openadsdk.core.media.base.BaseVideoController;
import com.bytedance.sdk.openadsdk.core.media.view.VideoViewLayout;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.viewability.ViewabilityInfo;
import com.bytedance.sdk.openadsdk.core.viewability.ViewabilityTracker;
import com.bytedance.sdk.openadsdk.event.video.VideoEventTracker;
import com.bytedance.sdk.openadsdk.source.VideoSource;
import com.bytedance.sdk.openadsdk.utils.ScreenUtils;
import com.bytedance.sdk.openadsdk.utils.ViewIds;
import com.bytedance.sdk.openadsdk.widget.PlayerLayout;
import com.iab.omid.library.bytedance2.adsession.FriendlyObstructionPurpose;

import java.util.Objects;

public class FeedVideoView extends BaseVideoController {
    /**
     * Receives every player event for this view; UI work is posted to mHandler, and the field is
     * public so onSurfaceCreated can replay its size-change handling.
     */
    public final FeedVideoControllerForDefaultDSP.PlayListener playListener = new FeedVideoControllerForDefaultDSP.PlayListener() {
        // Ensures the near-end branch in onProgressUpdate calls onVideoPlay at most once for this
        // listener instance.
        private boolean firstProgressPending = true;

        @Override
        public void onVideoPlay(VideoPlayer videoEngine) {
            // Posted so that reportPlayedProgress, which touches mVideoView, runs on the handler's
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mOverlay != null) {
                        try {
                            // Exceptions from the overlay are swallowed so the played-progress
                            // report below still runs.
                            mOverlay.onEvent(9);
                        } catch (Exception ignored) {
                        }
                    }
                    reportPlayedProgress();
                }
            });


            // Reports completion and then stop to the viewability video tracker at the current
            // player position; onProgressUpdate calls this method when fewer than 500 ms remain.
            ViewabilityInfo videoSource = mAdInfo.getViewabilityInfo();
            if (videoSource != null) {
                if (videoSource.getVideoTracker() != null) {
                    long videoProgress = getCurrentPosition();
                    videoSource.getVideoTracker().onComplete(videoProgress);
                    videoSource.getVideoTracker().onStop(videoProgress);
                }
            }
            VideoEventTracker.track(mAdInfo, 5);

            // The listener is optional and set through setListener; when it is null, no action is
            // delivered.
            if (listener != null) {
                listener.onAction(3);
            }
        }

        @Override
        public void onVideoPause(VideoPlayer videoEngine) {
            ViewabilityInfo source = mAdInfo.getViewabilityInfo();
            if (source != null) {
                if (source.getVideoTracker() != null) {
                    // Uses mLastPosition, the last position stored by updateProgress, instead of
                    // querying the player.
                    source.getVideoTracker().onPause(mLastPosition);
                }
            }

            VideoEventTracker.track(mAdInfo, 3);
            if (mOverlay != null) {
                mOverlay.onEvent(0);
            }

            if (listener != null) {
                listener.onAction(2);
            }
        }

        @Override
        public void onVideoStop(VideoPlayer videoEngine) {
            // A stop ends any pending load timeout and hides the spinner.
            cancelTimeoutAndHideLoading();
        }

        @Override
        public void onVideoLoaded(VideoPlayer videoEngine) {
            // Once loaded, the render view is sized against the screen through applyVideoSize.
            applyVideoSize();
        }

        @Override
        public void onVideoPrepared(VideoPlayer videoEngine) {
            VideoEventTracker.track(mAdInfo, 0);

            if (mOverlay != null) {
                mOverlay.onEvent(1);
            }

            if (listener != null) {
                listener.onAction(1);
            }
        }

        @Override
        public void onVideoStart(VideoPlayer videoEngine, long playPosition) {
            // Clears mRenderReady, which onVideoInfo sets, and ends any timeout armed while
            // buffering.
            mRenderReady = false;
            cancelTimeoutAndHideLoading();
            // If rendering has not started, the start position is kept in seekPosition and the
            // source is rebound before prepareLoad.
            if (!mRenderingFlag.get()) {
                seekPosition = playPosition;
                setVideoSource(videoSource);
                prepareLoad();
            }

            if (mOverlay != null) {
                mOverlay.onStart();
            }
            VideoEventTracker.track(mAdInfo, 0);
        }

        @Override
        public void onVideoError(VideoPlayer videoEngine, VideoError err) {
            Logger.error(mTag, "onError: "
                    + err.getCode()
                    + ","
                    + err.getExtraCode()
                    + ","
                    + err.getMessage());

            // Cancelled first so mPlayCallback.onTimeout cannot follow an error report.
            mHandler.removeCallbacks(timeoutRunnable);
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mVideoView != null) {
                        mVideoView.hideLoading();
                    }

                    if (mPlayCallback != null) {
                        // Reports playedMs, the wall-clock time measured by reportPlayedProgress,
                        // and the percent of mLastPosition over mDuration.
                        mPlayCallback.onError(playedMs, ProgressUtils.percent(mLastPosition, mDuration));
                    }
                }
            });
            onPlayError(err);
            VideoEventTracker.track(mAdInfo, 6);

            if (mOverlay != null) {
                mOverlay.onEvent(14);
            }

            if (listener != null) {
                listener.onAction(4);
            }
        }

        @Override
        public void onVideoBuffering(VideoPlayer videoEngine, boolean isBuffering) {
            // Buffering start arms the timeout and buffering end disarms it; the spinner follows
            // the same flag on the handler's thread.
            if (isBuffering) {
                scheduleTimeout();
            } else {
                mHandler.removeCallbacks(timeoutRunnable);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mVideoView != null) {
                        if (isBuffering) {
                            mVideoView.showLoading();
                        } else {
                            mVideoView.hideLoading();
                        }
                    }
                }
            });
        }


        @Override
        public void onVideoSizeChanged(VideoPlayer videoEngine, int width, int height) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // When the ad is fully loaded, a fixed-size ad or video type 4 uses
                    // changeSize(true), layout mode 3 also uses changeSize(true), mode 0 sizes
                    // against the screen, and other modes use changeSizeAndLayout. When it is not
                    // fully loaded, the video is fitted inside the container.
                    if (isFullyLoaded()) {
                        if (com.bytedance.sdk.openadsdk.core.model.AdInfoUtils.useFixedVideoSize(mAdInfo) || mVideoInfo.type == 4) {
                            changeSize(true);
                            return;
                        }

                        if (mAdInfo.getLayoutMode() == 3) {
                            changeSize(true);
                        } else if (mAdInfo.getLayoutMode() == 0) {
                            applyVideoSize();
                        } else {
                            changeSizeAndLayout();
                        }
                    } else {
                        changeVideoSizeSupportInteraction();
                    }

                }
            });
        }

        @Override
        public void onVideoNotification(VideoPlayer videoEngine, int scenario) {
        }

        @Override
        public void onVideoInfo(VideoPlayer videoEngine, int infoType, int info1, int info2) {
            // An info event marks rendering as ready, restarts the load timeout and shows the
            // spinner until a start, seek, stop or progress event hides it.
            mRenderReady = true;
            scheduleTimeout();
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mVideoView != null) {
                        mVideoView.showLoading();
                    }
                }
            });

            VideoEventTracker.track(mAdInfo, 3);
            if (mOverlay != null) {
                mOverlay.onEvent(4);
            }
        }

        @Override
        public void onSeekComplete(VideoPlayer videoEngine, int position) {
            // A finished seek clears the ready flag and cancels the timeout, just as onVideoStart
            // does.
            mRenderReady = false;
            cancelTimeoutAndHideLoading();

            VideoEventTracker.track(mAdInfo, 0);
            if (mOverlay != null) {
                mOverlay.onEvent(5);
            }
        }

        @Override
        public void onProgressUpdate(VideoPlayer videoEngine, long time, long duration) {
            // Updates that are fewer than 50 ms from the stored position are dropped: with
            // mLastPosition at 1000, a time of 1030 is skipped and a time of 1060 is handled.
            // updateProgress refreshes mLastPosition, so the filter compares against the last
            // accepted update.
            long threshold = 50;
            if (Math.abs(time - mLastPosition) < threshold) return;
            cancelTimeoutAndHideLoading();
            setVideoSource(videoSource);
            // Calls the outer controller's own onProgressUpdate, not this listener method.
            FeedVideoView.this.onProgressUpdate(time, duration);
            updateProgress(time, duration);

            ViewabilityInfo source = mAdInfo.getViewabilityInfo();
            if (source != null) {
                if (source.getVideoTracker() != null) {
                    source.getVideoTracker().onProgress(time, duration, mOverlay);
                }
            }

            // Treats the last 500 ms as the end of the video. With a duration of 15000, a time of
            // 14600 leaves 400, so the flag is cleared and onVideoPlay runs; a time of 14400
            // leaves 600 and does nothing.
            if (firstProgressPending) {
                long cover = 500;
                if (duration - time < cover) {
                    firstProgressPending = false;
                    onVideoPlay(videoEngine);
                }
            }
        }


        @Override
        public void onSizeChanged(int screenHeight, int contentHeight) {
            // Rebuilds the playback state after a size change: it syncs the source, refreshes
            // playerInfo from mVideoConfig, resets, clears the rendering flag and rebinds the
            // source. It needs mVideoConfig to be non-null.
            syncVideoSource(videoSource);
            mVideoInfo.playerInfo = mVideoConfig.getPlayerInfo();
            reset();
            mRenderingFlag.set(false);
            setVideoSource(videoSource);
        }
    };
    /**
     * Fires only while mPlayCallback is set, running the onTimeoutTick hook before onTimeout.
     * scheduleTimeout arms it; cancelTimeoutAndHideLoading, onVideoError, reportPlayedProgress and
     * release remove it.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {

            if (mPlayCallback != null) {
                onTimeoutTick();
                mPlayCallback.onTimeout();
            }
        }
    };
    /**
     * Receives action codes: 1 when prepared, 2 when paused, 3 from onVideoPlay and 4 on error.
     */
    private Callback2 listener;
    /**
     * The source that setVideoSource and syncVideoSource rebind when playback restarts or a size
     * change occurs.
     */
    private final VideoSource videoSource;
    /**
     * Wall-clock milliseconds when play was requested; startPlayback sets it and
     * reportPlayedProgress subtracts it.
     */
    private long startTime = 0L;
    private long playedMs = 0L;
    /**
     * Set once by reportPlayedProgress; after that, resumeVideo and resumePlayback skip
     * prepareRender and the tracker resume.
     */
    private boolean started = false;
    /**
     * Read once from the ad and passed as a string key for settings lookups of the skip offset and
     * the load timeout.
     */
    private final int adSlotType;
    public long seekPosition = 0L;
    public boolean localVideo = false;

    /**
     * An overlay is created, or an existing one reused, only when viewability is enabled,
     * viewability info exists and a container is present; it is then attached to the container
     * with the ad's verifications. The layout gets the application context, while the PlayerLayout
     * uses the given context.
     */
    public FeedVideoView(Context context, ViewGroup container, AdInfo ad, VideoSource source) {
        super(context, ad, container);
        videoSource = source;
        adSlotType = ad.getAdSlotType();
        if (ad.isViewabilityEnabled() && ad.getViewabilityInfo() != null && mContainer != null) {
            if (mOverlay == null) {
                mOverlay = ViewabilityTracker.create();
            }
            mOverlay.attach(mContainer, ad.getViewabilityInfo().getVerifications());
        }
        mVideoView = new VideoViewLayout(context.getApplicationContext(), new PlayerLayout(context), true, 17, mAdInfo, this);
        mVideoView.setCallback(this);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }


    /**
     * Releases the player when the view becomes invisible.
     */
    @Override
    public void onVisibilityChanged(boolean visOrInvis, int reason) {
        // Only hiding has an effect; becoming visible again does not restart playback.
        if (!visOrInvis) {
            release();
        }
    }


    @Override
    public void release() {
        // The null check makes release idempotent: after the first call mVideoConfig is null, so
        // later calls return at once. An instance that never played also returns here, leaving its
        // view and overlay as they are.
        if (mVideoConfig == null) {
            return;
        }

        mVideoConfig.release();
        mVideoConfig = null;

        if (mVideoView != null) {
            mVideoView.release();
        }

        mHandler.removeCallbacks(timeoutRunnable);
        // Clears every pending post on mHandler, including queued UI updates, so none of them runs
        // after teardown.
        mHandler.removeCallbacksAndMessages(null);
        if (mOverlay != null) {
            mOverlay.finish();
        }
    }

    @Override
    public void pauseVideo() {
        pauseInternal();
    }

    @Override
    public void resumeVideo() {
        // The view is restored first. A paused player then either resumes from its own position
        // when mShouldResume is set and audio focus is held, or pauses again without focus, or
        // re-applies mPlayData when mShouldResume is false. A player that is not paused plays from
        // mLastPosition.
        if (mVideoView != null) {
            mVideoView.prepare();
            mVideoView.hideEndCard();
            mVideoView.showControls();
        }
        if (mVideoConfig != null) {
            if (mVideoConfig.isPaused()) {
                if (mShouldResume) {
                    if (AudioState.hasFocus()) {
                        mVideoConfig.setAudioFocus(3);
                        mVideoConfig.play(false, mVideoConfig.getCurrentPosition(), mAutoPlay);
                    } else {
                        pausePlayback();
                    }
                } else {
                    applySource(mPlayData);
                }
            } else {
                mVideoConfig.play(false, mLastPosition, mAutoPlay);
            }
        }

        // Runs only before the end-of-video report has set started, and only while the rendering
        // flag is set.
        if (!started && mRenderingFlag.get()) {
            prepareRender();
            ViewabilityInfo videoSource = mAdInfo.getViewabilityInfo();
            if (videoSource != null) {
                if (videoSource.getVideoTracker() != null) {
                    videoSource.getVideoTracker().onResume(getCurrentPosition());
                }
            }
        }
    }

    @Override
    public boolean playVideoUrl(@NonNull VideoData vcd) {
        // Single-use guard: a controller from an earlier call makes this return false without
        // changing anything.
        if (mVideoConfig != null) {
            Logger.error(mTag, "playVideoUrl: already invoked");
            return false;
        }
        String videoUrl = vcd.getUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            Logger.error(mTag, "No video info");
            return false;
        }

        applySource(vcd);
        // The player type is set after applySource has taken the data.
        vcd.setPlayerType(1);

        localVideo = !vcd.getUrl().startsWith("http");

        // The skip offset comes from settings, keyed by slot type; type 1 uses the specific offset
        // and other types the default. It is passed as a flag and in seconds: 5000 gives (true,
        // 5.0f) and 0 gives (false, 0f).
        if (mOverlay != null) {
            int minPlay;
            if (mVideoInfo.type == 1) {
                minPlay = AppContext.getSettings().getSkipOffsetMs(String.valueOf(adSlotType));
            } else {
                minPlay = AppContext.getSettings().getDefaultSkipOffsetMs(String.valueOf(adSlotType));
            }
            if (mContainer != null) {
                // The replay and volume buttons live in the container's parent, and they are
                // registered as friendly obstructions; any failure during lookup is ignored.
                View selfRenderView = (View) mContainer.getParent();
                if (selfRenderView != null) {

                    try {
                        View volumeControl = selfRenderView.findViewById(ViewIds.volumeButton);
                        View replayView = selfRenderView.findViewById(ViewIds.replayButton);
                        mOverlay.addFriendlyObstruction(replayView, FriendlyObstructionPurpose.OTHER);
                        mOverlay.addFriendlyObstruction(volumeControl, FriendlyObstructionPurpose.OTHER);
                    } catch (Throwable ignored) {
                    }
                }
            }
            mOverlay.onLoaded(minPlay > 0, minPlay / 1000f);
        }
        reset();

        // A positive start position becomes the resume point, and mMaxPosition never moves
        // backward.
        if (vcd.getStartPosition() > 0) {
            long startPosition = mLastPosition = vcd.getStartPosition();
            mMaxPosition = Math.max(mMaxPosition, startPosition);
        }

        if (mVideoView != null) {
            mVideoView.prepare();
            mVideoView.resetViews();
            mVideoView.setVideoSize(vcd.getWidth(), vcd.getHeight());
            mVideoView.attachTo(mContainer);
        }

        // The controller must exist and have playListener registered before prepareController and
        // startPlayback, which both use mVideoConfig.
        mVideoConfig = new FeedVideoControllerForDefaultDSP();
        mVideoConfig.setPlayListener(playListener);
        prepareController();

        playedMs = 0L;
        startPlayback();
        return true;
    }


    /**
     * Compares the float load percent exactly with 100, so 99.9 counts as not loaded.
     */
    private boolean isFullyLoaded() {
        return mAdInfo.getLoadPercent() == 100.0F;
    }

    /**
     * Passing true bypasses shouldSkipResize, so a templated or display-mode-1 ad is still
     * resized. The render view is first set to the video's pixel size and centred, then scaled by
     * the smaller container-to-video ratio. For example, a 1080x600 container with a 1280x720
     * video gives a factor of about 0.833 and a size of about 1066x600.
     */
    public void changeSize(final boolean fullHorizontal) {
        try {
            Objects.toString(mAdInfo.getVideoScaling());
            if (shouldSkipResize() && !fullHorizontal) {
                return;
            }

            float videoWidth = mVideoConfig.getVideoWidth();
            float videoHeight = mVideoConfig.getVideoHeight();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) videoWidth, (int) videoHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (getTextureView() != null) {


                if (getTextureView() instanceof TextureView) {
                    ((TextureView) getTextureView()).setLayoutParams(params);
                } else if (getTextureView() instanceof SurfaceView) {
                    ((SurfaceView) getTextureView()).setLayoutParams(params);
                }


                ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
                // Scaling waits until the container has a measured height; before layout, the
                // unscaled size set above remains.
                if (mContainer.getHeight() > 0) {
                    float factor = Math.min(
                            mContainer.getWidth() / videoWidth,
                            mContainer.getHeight() / videoHeight
                    );
                    if (containerParams != null) {
                        params.width = (int) (videoWidth * factor);
                        params.height = (int) (videoHeight * factor);

                        if (getTextureView() instanceof TextureView) {
                            ((TextureView) getTextureView()).setLayoutParams(params);
                        } else if (getTextureView() instanceof SurfaceView) {
                            ((SurfaceView) getTextureView()).setLayoutParams(params);
                        }


                        // Only video type 4 also shrinks the container to the scaled video size.
                        if (mVideoInfo.type == 4) {
                            containerParams.width = params.width;
                            containerParams.height = params.height;
                            mContainer.setLayoutParams(containerParams);
                        }
                    }
                }
            }
        } catch (Throwable cause) {
            Logger.error(mTag, "changeSize error", cause);
        }
    }

    /**
     * Fits the video inside the container's current size, used before the ad is fully loaded. With
     * a 1080x1920 container and a 1920x1080 video, 1.78 is greater than 0.5625, so the width stays
     * 1080 and the height becomes about 607.
     */
    private void changeVideoSizeSupportInteraction() {
        try {
            if (getTextureView() == null || mVideoConfig == null || mContainer == null) {
                return;
            }

            int containerWidth = mContainer.getWidth();
            int containerHeight = mContainer.getHeight();

            float videoWidth = mVideoConfig.getVideoWidth();
            float videoHeight = mVideoConfig.getVideoHeight();

            float width = containerWidth;
            float height = containerHeight;

            // Fit the video inside the container, keeping its aspect ratio
            if (videoWidth / (width * 1.0f) <= videoHeight / (1.0f * height)) {
                width = height / videoHeight * videoWidth;
            } else {
                height = width / videoWidth * videoHeight;
            }

            RelativeLayout.LayoutParams intrinsicParams = new RelativeLayout.LayoutParams((int) width, (int) height);
            intrinsicParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (getTextureView() instanceof TextureView) {
                ((TextureView) getTextureView()).setLayoutParams(intrinsicParams);
            } else if (getTextureView() instanceof SurfaceView) {
                ((SurfaceView) getTextureView()).setLayoutParams(intrinsicParams);
            }

        } catch (Throwable cause) {
            Logger.error(mTag, "changeVideoSizeSupportInteraction error", cause);
        }

    }


    /**
     * Resizing is skipped when there is no render view or controller, when a template exists (the
     * dynamic one for dynamic render types, the static one otherwise), or when display mode is 1.
     */
    private boolean shouldSkipResize() {
        boolean h5 = com.bytedance.sdk.openadsdk.core.render.RenderTypes.isDynamic(mAdInfo.getRenderType())
                ? mAdInfo.getDynamicTemplate() != null : mAdInfo.getTemplate() != null;

        return getTextureView() == null
                || mVideoConfig == null
                || h5
                || mAdInfo.getDisplayMode() == 1;
    }

    /**
     * Sizes against the full screen, treating orientation 1 as vertical; failures are swallowed
     * without logging.
     */
    private void applyVideoSize() {
        try {
            if (getTextureView() == null || mVideoConfig == null) {
                return;
            }

            boolean scrollType = mAdInfo.getOrientation() == 1;
            int[] screenSize = ScreenUtils.getScreenSize(AppContext.getContext());
            float width = screenSize[0];
            float height = screenSize[1];

            float videoWidth = mVideoConfig.getVideoWidth();
            float videoHeight = mVideoConfig.getVideoHeight();

            applyLayoutSize(width, height, videoWidth, videoHeight, scrollType);
        } catch (Throwable cause) {

        }
    }

    /**
     * When the video orientation differs from the ad orientation, the work goes to
     * applyLayoutSize. Otherwise the render view and the container fill the screen, except that an
     * exact 9:16 video on a narrower vertical screen, or an exact 16:9 video on a wider horizontal
     * screen, keeps its ratio.
     */
    private void changeSizeAndLayout() {
        try {

            Objects.toString(mAdInfo.getVideoScaling());
            if (shouldSkipResize()) {
                return;
            }

            int[] screenSize = ScreenUtils.getScreenSize(AppContext.getContext());
            boolean verticalVideo = mAdInfo.getOrientation() == 1;
            float screenWidth = screenSize[0];
            float screenHeight = screenSize[1];

            float videoWidth = mVideoConfig.getVideoWidth();
            float videoHeight = mVideoConfig.getVideoHeight();


            if (verticalVideo) {
                if (videoWidth > videoHeight) {
                    applyLayoutSize(screenWidth, screenHeight, videoWidth, videoHeight, true);
                    return;
                }
            } else {
                if (videoWidth < videoHeight) {
                    applyLayoutSize(screenWidth, screenHeight, videoWidth, videoHeight, false);
                    return;
                }
            }
            RelativeLayout.LayoutParams params;

            boolean switchRatio = false;
            if (verticalVideo) {
                float screenRatio = screenWidth / screenHeight;
                float videoRatio = videoWidth / videoHeight;
                // The ratios are compared exactly. For example, a 1080x2400 screen has a ratio of
                // 0.45, below 0.5625, and a 720x1280 video is exactly 0.5625, so the size becomes
                // 1350x2400 at the screen's height.
                if (screenRatio < (9f / 16f) && videoRatio == (9f / 16f)) {
                    videoWidth = screenHeight * 9f / 16f;
                    videoHeight = screenHeight;
                    switchRatio = true;
                }
            } else {
                float screenRatio = screenWidth / screenHeight;
                float videoRatio = videoWidth / videoHeight;
                if (screenRatio > (16f / 9f) && videoRatio == (16f / 9f)) {
                    videoHeight = screenWidth * 9f / 16f;
                    videoWidth = screenWidth;
                    switchRatio = true;
                }
            }

            // When a ratio is kept, the adjusted video size replaces the screen size for both
            // layouts.
            if (switchRatio) {
                screenWidth = videoWidth;
                screenHeight = videoHeight;
            }

            params = new RelativeLayout.LayoutParams((int) screenWidth, (int) screenHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (getTextureView() != null) {
                if (getTextureView() instanceof TextureView) {
                    ((TextureView) getTextureView()).setLayoutParams(params);
                } else if (getTextureView() instanceof SurfaceView) {
                    ((SurfaceView) getTextureView()).setLayoutParams(params);
                }


                ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
                if (containerParams != null) {

                    // The container takes the same size as the render view.
                    containerParams.height = (int) screenHeight;
                    containerParams.width = (int) screenWidth;
                    mContainer.setLayoutParams(containerParams);
                }
            }


        } catch (Throwable cause) {
            Logger.error(mTag, "changeSize error", cause);
        }
    }

    /**
     * Fills one screen dimension and scales the other by the video's aspect ratio. When the player
     * reports no size, the ad's video metadata size is used instead, and if that is also
     * non-positive nothing changes.
     */
    private void applyLayoutSize(float screenWidth, float screenHeight, float videoWidth, float videoHeight, boolean vertical) {
        try {
            if (videoWidth <= 0 || videoHeight <= 0) {
                videoWidth = mAdInfo.getVideo().getWidth();
                videoHeight = mAdInfo.getVideo().getHeight();
            }
            if (videoHeight <= 0 || videoWidth <= 0) {
                return;
            }
            RelativeLayout.LayoutParams params;
            // Vertical mode applies only to video that is not taller than it is wide: a screen
            // width of 1080 and a 1920x1080 video give about 1080x607. Horizontal mode applies
            // only to video that is not wider than it is tall: a screen height of 1080 and a
            // 720x1280 video give about 607x1080. A square video passes both checks.
            if (vertical) {
                if (videoWidth < videoHeight) {
                    return;
                }
                params = new RelativeLayout.LayoutParams((int) screenWidth, (int) (screenWidth * videoHeight / videoWidth));
            } else {
                if (videoWidth > videoHeight) {
                    return;
                }
                params = new RelativeLayout.LayoutParams((int) (screenHeight * videoWidth / videoHeight), (int) screenHeight);
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (getTextureView() != null) {
                if (getTextureView() instanceof TextureView) {
                    ((TextureView) getTextureView()).setLayoutParams(params);
                } else if (getTextureView() instanceof SurfaceView) {
                    ((SurfaceView) getTextureView()).setLayoutParams(params);
                }


                ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
                // The container is resized to match only on large screens and only after it has a
                // measured height.
                if (DeviceUtils.isLargeScreen(AppContext.getContext()) && mContainer.getHeight() > 0 && containerParams != null) {

                    containerParams.width = params.width;
                    containerParams.height = params.height;
                    mContainer.setLayoutParams(containerParams);
                }
            }

        } catch (Throwable cause) {
        }
    }

    /**
     * A tap toggles playback based on state. Playing pauses and shows the paused UI. A player that
     * is neither playing nor paused is reattached and seeks to mLastPosition. A paused player goes
     * through resumeVideo.
     */
    @Override
    public void onClick(VideoControlView controlView, View videoView) {
        if (mVideoConfig == null) return;
        if (mVideoConfig.isPlaying()) {
            pauseInternal();
            mVideoView.updatePlayButton(true, false);
            mVideoView.showPaused();
        } else if (!mVideoConfig.isPaused()) {
            if (mVideoView != null) {
                mVideoView.attachTo(mContainer);
            }
            performSeek(mLastPosition);
            if (mVideoView != null) {
                mVideoView.updatePlayButton(false, false);
            }
        } else {
            resumeVideo();
            if (mVideoView != null) {
                mVideoView.updatePlayButton(false, false);
            }
        }


    }


    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    /**
     * Repeats the tail of resumeVideo without touching the player, under the same started and
     * rendering-flag conditions.
     */
    public void resumePlayback() {
        if (!started && mRenderingFlag.get()) {
            prepareRender();
            ViewabilityInfo videoSource = mAdInfo.getViewabilityInfo();
            if (videoSource != null) {
                if (videoSource.getVideoTracker() != null) {
                    videoSource.getVideoTracker().onResume(getCurrentPosition());
                }
            }
        }
    }

    /**
     * A hook run just before mPlayCallback.onTimeout; it does nothing in this class.
     */
    public void onTimeoutTick() {
    }


    /**
     * Cancels the load timeout and hides the loading indicator on the handler's thread.
     */
    private void cancelTimeoutAndHideLoading() {
        // The removal happens at once on the calling thread, and only hiding the spinner is
        // posted.
        mHandler.removeCallbacks(timeoutRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoView != null) {
                    mVideoView.hideLoading();
                }
            }
        });
    }

    /**
     * The default timeout is 5000 ms. Types 1 and 2 use a setting given in seconds, so 10 becomes
     * 10000 ms, and type 4 uses a per-slot setting in milliseconds. Removing the pending runnable
     * first keeps at most one timeout queued and restarts its countdown.
     */
    private void scheduleTimeout() {
        int vt = mVideoInfo.type;
        int timeout = 5000;
        if (vt == 2 || vt == 1) {
            timeout = AppContext.getSettings().getLoadTimeoutSeconds() * 1000;
        } else if (vt == 4) {
            timeout = AppContext.getSettings().getLoadTimeoutMs(String.valueOf(adSlotType));
        }

        mHandler.removeCallbacks(timeoutRunnable);
        mHandler.postDelayed(timeoutRunnable, timeout);
    }


    /**
     * Pushes the source and video info into the controller, then hides and shows the render view
     * (GONE, then VISIBLE) before deferring play through runWhenReady.
     */
    private void startPlayback() {
        mVideoConfig.setPlayData(getSourceInfo());
        mVideoConfig.setVideoInfo(mVideoInfo);
        startTime = System.currentTimeMillis();
        mVideoView.setRenderVisibility(8);
        mVideoView.setRenderVisibility(0);
        runWhenReady(new Runnable() {
            @Override
            public void run() {

                // release may have nulled the controller before the deferred task runs, so the
                // task stops here in that case.
                if (mVideoConfig == null) {
                    return;
                }

                // startTime is taken again when play is actually requested, so playedMs measures
                // from this point rather than from setup.
                startTime = System.currentTimeMillis();
                mVideoView.setStatus(0);
                mVideoConfig.play(true, mLastPosition, mAutoPlay);
            }
        });
    }

    /**
     * Reports the end of playback. The first call also forces progress to the full duration and
     * pins mLastPosition and mMaxPosition there, so the completion percent that follows is that of
     * a full play.
     */
    private void reportPlayedProgress() {
        if (mVideoView == null) return;
        mHandler.removeCallbacks(timeoutRunnable);
        mVideoView.hideLoading();
        playedMs = System.currentTimeMillis() - startTime;
        if (!started) {
            started = true;
            updateProgress(mDuration, mDuration);
            mLastPosition = mMaxPosition = mDuration;
            syncVideoSource(videoSource);
        }

        if (mPlayCallback != null) {
            mPlayCallback.onComplete(playedMs,
                    ProgressUtils.percent(mLastPosition, mDuration));
        }
        // The reported flag is set even when no callback is registered.
        mProgressReported = true;
    }

    /**
     * Stores the position in the ad and in the fields synchronously, so the next 50 ms filter sees
     * it at once. The view update and the callback are posted, and exceptions from the callback
     * are logged rather than thrown.
     */
    private void updateProgress(long lastPosition, long duration) {
        mAdInfo.setPlayPosition(lastPosition);
        mLastPosition = lastPosition;
        mDuration = duration;
        int progress = ProgressUtils.percent(lastPosition, duration);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVideoView.updateProgress(lastPosition, duration);
                mVideoView.setProgress(progress);

                try {
                    if (mPlayCallback != null) {
                        mPlayCallback.onProgress(lastPosition, duration);
                    }
                } catch (Throwable cause) {
                    Logger.error(mTag, "onProgressUpdate error: ", cause);
                }
            }
        });

    }

    /**
     * Runs the size-change handling once a surface exists; the handler reads sizes from
     * mVideoConfig, so the null player and zero dimensions passed here are never used.
     */
    public void onSurfaceCreated() {
        playListener.onVideoSizeChanged(null, 0, 0);
    }


    public void notifyAdPause() {
        if (mOverlay != null) {
            mOverlay.onEvent(2);
        }
    }

    public void notifyAdReplay() {
        if (mOverlay != null) {
            mOverlay.onEvent(13);
        }
    }

    /**
     * Returns the layout's render view, which may be a TextureView or a SurfaceView; callers check
     * its type with instanceof, and it is null when no layout exists.
     */
    public RenderView getTextureView() {
        if (mVideoView != null) {
            return mVideoView.getRenderView();
        }
        return null;
    }


    /**
     * Receives the numeric playback action codes that playListener delivers.
     */
    public interface Callback2 {
        void onAction(int state);
    }

}
