// Stand-in for the dynamic-loading ad module xlfj.internal (not served): the view that shows an ad's media.
package xlfj.internal.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
