/*
 * Turns a decoded Bitmap into a drawable for DrawableViewTarget by wrapping it in a
 * BitmapDrawable. convertToDrawable casts the resource to Bitmap, so any other non-null type
 * throws ClassCastException.
 */
package target;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapToDrawableTarget extends DrawableViewTarget {
    public BitmapToDrawableTarget(ImageView view) {
        super(view);
    }

    @Override
    public Drawable convertToDrawable(Object resource) {
        return bitmapToDrawable((Bitmap) resource);
    }

    public Drawable bitmapToDrawable(Bitmap bitmap) {
        // Passing the view's Resources lets BitmapDrawable take the display density from them.
        return new BitmapDrawable(view.getResources(),  bitmap);
    }


    /** @deprecated see {@link ViewTarget} */
    @Deprecated
    public BitmapToDrawableTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }
}
