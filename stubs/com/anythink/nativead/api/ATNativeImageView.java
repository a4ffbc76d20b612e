// Stand-in for AnyThink (TopOn) (not served): an image view that loads an image by URL.
package com.anythink.nativead.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        if (!TextUtils.isEmpty(url)) Glide.with(getContext()).load(url).into(this);
    }
}
