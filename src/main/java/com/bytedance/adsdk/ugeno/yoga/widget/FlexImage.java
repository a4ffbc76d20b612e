/*
 * Lays out child components with flexbox rules inside a YogaLayout and shows an image behind them.
 * createView builds the YogaLayout, binds this component to it and keeps its YogaNode.
 * applyYogaStyles and applyFlexValues write to that node, so they need the view to exist first.
 * Container attributes from setAttribute sit in fields until applyYogaStyles pushes them to the
 * node. loadImage either transforms a loaded bitmap and hands it to setDrawable on the UI thread,
 * or lets the image loader fill an ImageView directly, and both paths insert an absolutely
 * positioned, parent-filling ImageView at index 0.
 */
package com.bytedance.adsdk.ugeno.yoga.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.component.Component;
import com.bytedance.adsdk.ugeno.component.ComponentGroup;
import com.bytedance.adsdk.ugeno.util.ParseUtils;
import com.bytedance.adsdk.ugeno.util.UiUtils;
import com.bytedance.adsdk.ugeno.yoga.Align;
import com.bytedance.adsdk.ugeno.yoga.FlexDirection;
import com.bytedance.adsdk.ugeno.yoga.FlexWrap;
import com.bytedance.adsdk.ugeno.yoga.JustifyContent;
import com.bytedance.adsdk.ugeno.yoga.PositionType;
import com.bytedance.adsdk.ugeno.yoga.YogaLayout;
import com.bytedance.adsdk.ugeno.yoga.YogaNode;

public class FlexImage extends ComponentGroup<YogaLayout> {

    /**
     * Node of the YogaLayout built in createYogaView, null until then, so the apply methods fail
     * if called before the view is created.
     */
    private YogaNode yogaNode;

    /**
     * Container flex settings keep these defaults (row, no wrap, flex-start, stretch) unless
     * setAttribute replaces them, and reach the node only in applyYogaStyles.
     */
    private FlexDirection flexDirection = com.bytedance.adsdk.ugeno.yoga.FlexDirection.ROW;
    private FlexWrap flexWrap = com.bytedance.adsdk.ugeno.yoga.FlexWrap.NO_WRAP;
    private JustifyContent justifyContent = com.bytedance.adsdk.ugeno.yoga.JustifyContent.FLEX_START;
    private Align alignItems = com.bytedance.adsdk.ugeno.yoga.Align.STRETCH;
    private Align alignContent = com.bytedance.adsdk.ugeno.yoga.Align.STRETCH;

    public FlexImage(Context context) {
        super(context);
    }

    // Each edge uses its own padding when set, otherwise the shared padding.
    @Override
    public void applyFlexValues() {
        // For example, with padding 8 and only paddingLeft 4 set, the left edge gets 4 and the
        // other three edges get 8.
        float leftPadding = hasPaddingLeft ? paddingLeft : padding;
        float rightPadding = hasPaddingRight ? paddingRight : padding;
        float topPadding = hasPaddingTop ? paddingTop : padding;
        float bottomPadding = hasPaddingBottom ? paddingBottom : padding;
        yogaNode.setPadding(com.bytedance.adsdk.ugeno.yoga.Edge.LEFT, leftPadding);
        yogaNode.setPadding(com.bytedance.adsdk.ugeno.yoga.Edge.RIGHT, rightPadding);
        yogaNode.setPadding(com.bytedance.adsdk.ugeno.yoga.Edge.TOP, topPadding);
        yogaNode.setPadding(com.bytedance.adsdk.ugeno.yoga.Edge.BOTTOM, bottomPadding);
    }

    @Override
    public View createView() {
        return createYogaView();
    }

    @Override
    public ComponentGroup.BaseLayoutParams createLayoutParams() {
        // Returns FlexImage.LayoutParams, so children get params that carry the flex fields and
        // convert through toYogaParams.
        return newLayoutParams();
    }

    @Override
    public void loadImage() {
        // With transformBackground, the bitmap arrives in a callback, is transformed with this
        // component's context and spacing, and the resulting view change is posted to the UI
        // thread.
        if (transformBackground) {
            com.bytedance.adsdk.ugeno.UGenoManager.getInstance().getImageLoader().loadImage(imageUrl, imageOptions, new com.bytedance.adsdk.ugeno.image.ImageCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // A null bitmap, or a null result from transformBitmap, adds no image at all.
                    if (bitmap != null) {
                        // The spacing is truncated to an int before it is passed to
                        // transformBitmap.
                        Bitmap finalBitmap = UiUtils.transformBitmap(getContext(FlexImage.this), bitmap, (int) getSpacing(FlexImage.this));
                        if (finalBitmap != null) {
                            UiUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FlexImage.this.setDrawable(new BitmapDrawable(finalBitmap));
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // The loader fills this ImageView itself, using the container's current width and
            // height as the target size, which are 0 if the view has not been laid out yet.
            ImageView imageView = new ImageView(context);
            com.bytedance.adsdk.ugeno.UGenoManager.getInstance().getImageLoader().loadImage(imageUrl, imageOptions, imageView, view.getWidth(), view.getHeight());
            // FIT_XY is used unless a scale type was set and differs from FIT_XY, so an unset
            // scale type and an explicit FIT_XY behave the same.
            if (hasScaleType && scaleType != ImageView.ScaleType.FIT_XY) {
                imageView.setScaleType(scaleType);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            YogaLayout.LayoutParams layoutParams = new YogaLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Absolute positioning keeps the image out of the flex flow, so it covers the
            // container without moving the children.
            layoutParams.setPositionType(com.bytedance.adsdk.ugeno.yoga.PositionType.ABSOLUTE.intValue());
            // Index 0 makes the image draw first, behind the children, and when the view is not a
            // YogaLayout the ImageView is never attached.
            if (view instanceof YogaLayout) {
                YogaLayout yogaLayout = (YogaLayout) view;
                yogaLayout.addView(imageView, 0, layoutParams);
            }
        }
    }

    /**
     * Static accessors that the anonymous image callback uses to read the context and spacing.
     */
    public static Context getContext(FlexImage image) {
        return image.context;
    }

    public static float getSpacing(FlexImage image) {
        return image.spacing;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // Each call builds a new ImageView at index 0, so later drawables go beneath earlier ones.
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        if (hasScaleType && scaleType != ImageView.ScaleType.FIT_XY) {
            imageView.setScaleType(scaleType);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        YogaLayout.LayoutParams layoutParams = new YogaLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setPositionType(com.bytedance.adsdk.ugeno.yoga.PositionType.ABSOLUTE.intValue());
        if (view instanceof YogaLayout) {
            YogaLayout yogaLayout = (YogaLayout) view;
            yogaLayout.addView(imageView, 0, layoutParams);
        }
    }

    public YogaLayout createYogaView() {
        YogaLayout yogaLayout = new YogaLayout(context);
        // The component is bound first, and the node is then taken from this layout so the apply
        // methods style the same view.
        yogaLayout.bindComponent(this);
        yogaNode = yogaLayout.getYogaNode();
        return yogaLayout;
    }

    @Override
    public void applyYogaStyles() {
        // The base styles are applied first, then this container's direction, wrap and alignment
        // settings.
        super.applyYogaStyles();
        yogaNode.setFlexDirection(flexDirection);
        yogaNode.setWrap(flexWrap);
        yogaNode.setJustifyContent(justifyContent);
        yogaNode.setAlignItems(alignItems);
        yogaNode.setAlignContent(alignContent);
    }

    public LayoutParams newLayoutParams() {
        return new LayoutParams();
    }

    public static class LayoutParams extends ComponentGroup.BaseLayoutParams {
        /**
         * Defaults: order 1, grow 0, shrink 1, alignSelf AUTO, basis -1 and RELATIVE position,
         * used when no attribute overrides them.
         */
        public int order = 1;
        public float flexGrow = 0.0f;
        public float flexShrink = 1.0f;
        public int alignSelf = Align.AUTO.intValue();
        public float flexBasis = -1.0f;
        public int position = PositionType.RELATIVE.intValue();

        public int top;
        public int left;
        public int right;
        public int bottom;

        /**
         * These flags record which attributes were given, so toYogaParams sets basis, offsets and
         * ratio only when they were supplied.
         */
        private boolean hasFlexBasis;
        private boolean hasLeft;
        private boolean hasRight;
        private boolean hasTop;
        private boolean hasBottom;

        public float ratio;
        private boolean hasRatio;

        @Override
        public ViewGroup.LayoutParams toViewLayoutParams() {
            return toYogaParams();
        }

        public YogaLayout.LayoutParams toYogaParams() {
            // Width and height are truncated to int, and MATCH_PARENT or WRAP_CONTENT pass through
            // as their negative constants.
            final YogaLayout.LayoutParams params = new YogaLayout.LayoutParams((int) width, (int) height);
            // Each margin uses its own value when set, otherwise the shared margin, and is
            // truncated to int.
            params.setMarginLeft(hasMarginLeft ? (int) marginLeft : (int) margin);
            params.setMarginTop(hasMarginTop ? (int) marginTop : (int) margin);
            params.setMarginRight(hasMarginRight ? (int) marginRight : (int) margin);
            params.setMarginBottom(hasMarginBottom ? (int) marginBottom : (int) margin);
            params.setOrder(order);

            params.setAlignSelf(alignSelf);
            params.setFlexGrow(flexGrow);
            params.setFlexShrink(flexShrink);
            if (hasFlexBasis) {
                params.setFlexBasis(flexBasis);
            }
            params.setPositionType(position);
            if (hasTop) {
                params.setPositionTop(top);
            }
            if (hasBottom) {
                params.setPositionBottom(bottom);
            }
            if (hasLeft) {
                params.setPositionLeft(left);
            }
            if (hasRight) {
                params.setPositionRight(right);
            }
            // For example, width MATCH_PARENT, height WRAP_CONTENT and ratio 1.5 set an aspect
            // ratio of 1.5, while both sides MATCH_PARENT or a ratio of 0 set none.
            if (hasRatio && isPercentSize() && ratio > 0f) {
                params.setAspectRatio(ratio);
            }

            return params;
        }

        // True when not both sides match the parent and at least one side wraps its content.
        public boolean isPercentSize() {
            // For example, a fixed width with WRAP_CONTENT height returns true, and two fixed
            // sizes return false.
            if (width == ViewGroup.LayoutParams.MATCH_PARENT
                    && height == ViewGroup.LayoutParams.MATCH_PARENT) {
                return false;
            }
            return width == ViewGroup.LayoutParams.WRAP_CONTENT
                    || height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        public String toString() {
            // Ratio and the presence flags are not included in this text.
            return "LayoutParams{"
                    + "mOrder=" + order
                    + ", mFlexGrow=" + flexGrow
                    + ", mFlexShrink=" + flexShrink
                    + ", mAlignSelf=" + alignSelf
                    + ", mFlexBasis=" + flexBasis
                    + ", mPosition=" + position
                    + ", mTop=" + top
                    + ", mBottom=" + bottom
                    + ", mLeft=" + left
                    + ", mRight=" + right
                    + '}';
        }

        @Override
        public void setAttribute(Context context, String name, String value) {
            // An empty or null name returns before the base class sees it.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            // The base class handles the shared attributes first, and the names below are then
            // matched again here.
            super.setAttribute(context, name, value);
            switch (name) {
                case "order":
                    // The fallback values passed to ParseUtils match the field defaults declared
                    // above.
                    order = ParseUtils.toInt(value, 1);
                    break;
                case "flexGrow":
                    flexGrow = ParseUtils.toFloat(value, 0f);
                    break;
                case "flexShrink":
                    flexShrink = ParseUtils.toFloat(value, 1f);
                    break;
                case "alignSelf":
                    alignSelf = Align.fromString(value).intValue();
                    break;
                case "flexBasis":
                    // The flag is set even when parsing falls back to -1, so toYogaParams still
                    // sends -1 as the basis.
                    hasFlexBasis = true;
                    flexBasis = ParseUtils.toFloat(value, -1.0f);
                    break;
                case "position":
                    position = PositionType.fromString(value).intValue();
                    break;
                case "top":
                    hasTop = true;
                    // The value is parsed as an int in dp, converted by dp2px, then truncated to
                    // int pixels, and the same steps apply to bottom, left and right.
                    top = (int) UiUtils.dp2px(context, (float) ParseUtils.toInt(value, 0));
                    break;
                case "bottom":
                    hasBottom = true;
                    bottom = (int) UiUtils.dp2px(context, (float) ParseUtils.toInt(value, 0));
                    break;
                case "left":
                    hasLeft = true;
                    left = (int) UiUtils.dp2px(context, (float) ParseUtils.toInt(value, 0));
                    break;
                case "right":
                    hasRight = true;
                    right = (int) UiUtils.dp2px(context, (float) ParseUtils.toInt(value, 0));
                    break;
                case "ratio":
                    // A fallback ratio of 0 stays unused, because toYogaParams needs a ratio above
                    // 0.
                    hasRatio = true;
                    ratio = ParseUtils.toFloat(value, 0f);
                    break;
            }
        }
    }

    @Override
    public void addChild(Component component) {
        super.addChild(component);
    }

    @Override
    public void addChild(Component row, ViewGroup.LayoutParams lp) {
        // A null child is ignored.
        if(row == null){
            return;
        }
        // The child is recorded even without a view, its view is added only when one exists, and
        // the cast assumes this component's view is a YogaLayout.
        children.add(row);
        View childView = row.getView();
        if (childView != null) {
            YogaLayout layout = (YogaLayout) view;
            layout.addView(childView, lp);
        }
    }

    @Override
    public void setAttribute(String key, String value) {
        // The base class handles the key first, and only the five container flex keys below are
        // stored here.
        super.setAttribute(key, value);
        switch (key) {
            case "flexDirection":
                flexDirection = FlexDirection.fromString(value);
                break;
            case "flexWrap":
                flexWrap = FlexWrap.fromString(value);
                break;
            case "justifyContent":
                justifyContent = JustifyContent.fromString(value);
                break;
            case "alignItems":
                alignItems = Align.fromString(value);
                break;
            case "alignContent":
                alignContent = Align.fromString(value);
                break;
        }
    }
}
