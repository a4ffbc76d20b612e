/*
 * An image view whose icon is switched by setSoundStatus. RewardActivity calls it with the
 * player's isSoundOn result after each mute toggle.
 */
package com.velberia.shiyou.melvotor.adResource;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velberia.shiyou.melvotor.R;

public class SoundImageView extends AppCompatImageView {
    public SoundImageView(Context context) {
        super(context);
    }

    public SoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isClose = true;

    /**
     * True selects play_sound_img and false selects sound_close_img; the value is also stored in
     * isClose.
     */
    public void setSoundStatus(boolean isClose) {
        this.isClose = isClose;
        if (isClose) {
            this.setImageResource(R.drawable.play_sound_img);
        } else {
            this.setImageResource(R.drawable.sound_close_img);
        }
    }
}
