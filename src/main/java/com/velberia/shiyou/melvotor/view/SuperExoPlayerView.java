package com.velberia.shiyou.melvotor.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import java.io.File;

import player.IMediaPlayerExtendListener;

/**
 * Plays one ad video with ExoPlayer on a TextureView and reports start, end and errors.
 */
public class SuperExoPlayerView extends FrameLayout {
    public ExoPlayer player;
    public IMediaPlayerExtendListener extendListener;
    public final TextureView textureView;
    public boolean started;
    public boolean ended;

    public SuperExoPlayerView(Context context) {
        this(context, null);
    }

    public SuperExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new ExoPlayer.Builder(context).build();
        player.setVideoTextureView(textureView);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && !started) {
                    started = true;
                    if (extendListener != null) extendListener.onPlayStart();
                } else if (state == Player.STATE_ENDED) {
                    notifyEnd();
                }
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                // With repeat on, the first loop back counts as the end of the video.
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) notifyEnd();
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                if (extendListener != null) extendListener.onPlayError(error.getMessage());
            }
        });
    }

    private void notifyEnd() {
        if (!ended) {
            ended = true;
            if (extendListener != null) extendListener.onPlayEnd();
        }
    }

    public void setExtendListener(IMediaPlayerExtendListener listener) {
        extendListener = listener;
    }

    /**
     * A local path or a URL.
     */
    public void setVideoPath(String path) {
        Uri uri = path != null && path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(String.valueOf(path));
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    public void setRepeatToggleModes(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    public void start() {
        player.play();
    }

    public boolean isSoundOn() {
        return player.getVolume() > 0f;
    }

    public void mute() {
        player.setVolume(0f);
    }

    public void unmute() {
        player.setVolume(1f);
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.play();
    }

    public void release() {
        player.release();
    }
}
