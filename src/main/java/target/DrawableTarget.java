/*
 * Supplies DrawableViewTarget's conversion step for resources that are already Drawables. The
 * resource is cast and returned as the same instance, so nothing is copied or wrapped.
 */
package target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableTarget extends DrawableViewTarget {


    public DrawableTarget(ImageView view) {
        super(view);
    }

    @Override
    public Drawable convertToDrawable(Object resource) {
        return getDrawable((Drawable) resource);
    }

    public Drawable getDrawable(Drawable resource) {
        return resource;
    }


    /** @deprecated see {@link ViewTarget} */
    @Deprecated
    public DrawableTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }
}
