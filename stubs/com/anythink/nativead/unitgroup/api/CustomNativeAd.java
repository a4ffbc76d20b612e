// Stand-in for AnyThink (TopOn) (not served): a native ad: its assets, its views, and the clicks
// it reports to the SDK.
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.BaseAd;

import java.util.List;

public class CustomNativeAd extends BaseAd {
    public Runnable clickNotifier;

    public final void notifyAdClicked() {
        if (clickNotifier != null) clickNotifier.run();
    }

    public ViewGroup getCustomAdContainer() { return null; }
    public View getAdMediaView(Object... object) { return null; }
    public View getAdIconView() { return null; }
    public boolean isNativeExpress() { return false; }
    public String getTitle() { return null; }
    public String getDescriptionText() { return null; }
    public String getCallToActionText() { return null; }
    public String getAdFrom() { return null; }
    public String getIconImageUrl() { return null; }
    public String getMainImageUrl() { return null; }
    public String getAdChoiceIconUrl() { return null; }

    public void prepare(View view, List<View> clickViewList, FrameLayout.LayoutParams layoutParams) {}
    public void clear(View view) {}
}
