package target;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * A default implementation of {@link ImageViewTarget} that allows applications to use
 * Android bitmaps to back {@link ImageView ImageViews}.
 */
public class BitmapImageViewTarget extends ImageViewTarget {

  /**
   * Constructor for bitmap based {@link ImageView ImageViews}.
   *
   * @param view The {@link ImageView} to inject the {@link android.graphics.Bitmap} into.
   */
  public BitmapImageViewTarget(ImageView view) {
    // Only an ImageView is accepted, because setBitmap casts view back to ImageView.
    super(view);
  }


  /**
   * Sets the current bitmap on the view using
   * {@link #setBitmap(Bitmap)}.
   *
   * @param resource {@inheritDoc}
   */
  @Override
  public void setResource(Object resource) {
    // The resource must be a Bitmap, or this throws ClassCastException. A null still passes the
    // cast and is handed to setImageBitmap.
    setBitmap((Bitmap) resource);
  }

  /**
   * Sets the current Bitmap on the view.
   *
   * @param bitmap The Bitmap to display in the view.
   */
  public void setBitmap(Bitmap bitmap) {
    ((ImageView) view).setImageBitmap(bitmap);
  }

  /** @deprecated see {@link ViewTarget} */
  @Deprecated
  public BitmapImageViewTarget(ImageView view, boolean waitForLayout) {
    super(view, waitForLayout);
  }
}
