package target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Shows each loaded resource in the {@link ImageView} as the Drawable that the subclass converts
 * it to.
 */
public abstract class DrawableViewTarget extends ImageViewTarget<Object> {

    public DrawableViewTarget(ImageView view) {
        super(view);
    }

    /** @deprecated see {@link com.bumptech.glide.request.target.ViewTarget} */
    @Deprecated
    public DrawableViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    public abstract Drawable convertToDrawable(Object resource);

    @Override
    protected void setResource(@Nullable Object resource) {
        view.setImageDrawable(convertToDrawable(resource));
    }
}
