package target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * A convenience class for implementing custom {@link Target}s with a fixed requested size.
 *
 * @param <R> The type of {@link Object} that can be handled by this target.
 */
public abstract class SizedTarget<R> implements Target<R> {
  /**
   * Fixed at construction. getSize reports them at once, so nothing waits for layout.
   */
  public final int width;
  public final int height;

  @Nullable public Request request;

  /**
   * A convenience constructor that uses {@link Integer#MIN_VALUE} (original size) for
   * {@link #width} and {@link #height}.
   */
  public SizedTarget() {
    // Integer.MIN_VALUE in both dimensions asks for the original size.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  /**
   * Constructor that takes a requested width and height for the given target.
   *
   * @param width The width in pixels to be used when decoding the {@link
   *     android.graphics.Bitmap} or {@link Integer#MIN_VALUE} for the original size.
   * @param height The height in pixels to be used when decoding the {@link
   *     android.graphics.Bitmap} or {@link Integer#MIN_VALUE} for the original size.
   */
  public SizedTarget(int width, int height) {
    // An invalid pair throws before any field is set, so a constructed instance always holds
    // dimensions that passed this check.
    if (!Util.isValidDimensions(width, height)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL,"
              + " but given width: "
              + width
              + " and height: "
              + height);
    }
    this.width = width;
    this.height = height;
  }

  @Override
  public final void getSize(@NonNull SizeReadyCallback cb) {
    cb.onSizeReady(width, height);
  }

  /**
   * getSize calls cb right away and never stores it, so there is nothing to remove.
   */
  @Override
  public final void removeCallback(@NonNull SizeReadyCallback cb) {
    // Do nothing, we don't retain a reference to cb.
  }

  @Nullable
  @Override
  public final Request getRequest() {
    return request;
  }

  @Override
  public final void setRequest(@Nullable Request request) {
    this.request = request;
  }

  /**
   * The load and lifecycle callbacks are no-ops; subclasses override only the ones they need.
   */
  @Override
  public void onLoadStarted(@Nullable Drawable placeholder) {}

  @Override
  public void onLoadFailed(@Nullable Drawable errorDrawable) {}

  @Override
  public void onDestroy() {}

  @Override
  public void onStart() {}

  @Override
  public void onStop() {}
}
