// Stand-in for AnyThink (TopOn) (not served): the view a native ad is shown in; once the ad is
// prepared, its impression is reported when the view is attached to a window.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    Runnable impression;

    public ATNativeAdView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (impression != null) {
            Runnable r = impression;
            impression = null;
            post(r);
        }
    }
}
