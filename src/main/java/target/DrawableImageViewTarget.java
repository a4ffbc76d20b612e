package target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import androidx.annotation.Nullable;

public class DrawableImageViewTarget extends ImageViewTarget {
  /**
   * Constructor for drawable based {@link ImageView ImageViews}.
   *
   * @param view The {@link ImageView} to inject the {@link android.graphics.drawable.Drawable}
   *     into.
   */
  public DrawableImageViewTarget(ImageView view) {
    // Only an ImageView is accepted, because setDrawable casts view back to ImageView.
    super(view);
  }

  /**
   * Sets the current drawable on the view using
   * {@link #setDrawable(Drawable)}.
   *
   * @param resource {@inheritDoc}
   */
  @Override
  public void setResource(@Nullable Object resource) {
    // The resource must be a Drawable, or this throws ClassCastException. A null passes the cast
    // and clears the ImageView's current image.
    setDrawable((Drawable) resource);
  }

  /**
   * Sets the current {@link Drawable} on the view.
   *
   * @param drawable The Drawable to display in the view.
   */
  public void setDrawable(@Nullable Drawable drawable) {
    ((ImageView) view).setImageDrawable(drawable);
  }

  /** @deprecated see {@link ViewTarget} */
  @Deprecated
  public DrawableImageViewTarget(ImageView view, boolean waitForLayout) {
    super(view, waitForLayout);
  }
}
