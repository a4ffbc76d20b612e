/*
 * Renders a native ad into one inflated layout that the renderer keeps and reuses. createView
 * inflates that layout once, detaches it from any previous parent and returns it; renderAdView
 * then calls fillAdViews, which clears every slot and either fills only the media container for
 * express ads or fills icon, ad-choice logo, media, title, description, call-to-action and source.
 * fillAdViews also rebuilds clickViews, the list getClickableViews returns.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.velberia.shiyou.melvotor.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    public Context context;
    /**
     * Rebuilt on each fillAdViews call: for a self-rendered ad it holds title, description and
     * call-to-action plus any fallback icon or main image created here; for an express ad it stays
     * empty.
     */
    public List<View> clickViews = new ArrayList<>();
    public int networkType;

    /**
     * Inflated once and returned on every createView call, so every ad rendered by this renderer
     * fills the same view tree.
     */
    public View rootView;

    public NativeAdRenderer(Context context) {
        this.context = context;
    }

    public List<View> getClickableViews() {
        return clickViews;
    }

    public void fillAdViews(View contentView, CustomNativeAd ad) {
        // Clearing first keeps views of a previously rendered ad out of the click list.
        clickViews.clear();
        TextView titleTextView = contentView.findViewById(R.id.V7);
        TextView contentTextView = contentView.findViewById(R.id.M7);
        TextView adFromTextView = contentView.findViewById(R.id.N7);
        TextView ctaTextView = contentView.findViewById(R.id.Q7);
        FrameLayout adMediaViewContainer = contentView.findViewById(R.id.L7);
        FrameLayout adIconViewContainer = contentView.findViewById(R.id.P7);
        ATNativeImageView adLogoIcon = contentView.findViewById(R.id.R7);

        // Resetting texts, containers and the logo stops the previous ad's content showing in the
        // reused layout when the new ad leaves a field unset.
        titleTextView.setText("");
        contentTextView.setText("");
        ctaTextView.setText("");
        adFromTextView.setText("");
        titleTextView.setText("");
        adMediaViewContainer.removeAllViews();
        adIconViewContainer.removeAllViews();
        adLogoIcon.setImageDrawable(null);

        // The media view is fetched before the branch because express ads render entirely into it;
        // getWidth is 0 if the container has not been laid out yet.
        View mAdMediaView = ad.getAdMediaView(adMediaViewContainer, adMediaViewContainer.getWidth());

        if (ad.isNativeExpress()) {
            titleTextView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.GONE);
            ctaTextView.setVisibility(View.GONE);
            adLogoIcon.setVisibility(View.GONE);
            adIconViewContainer.setVisibility(View.GONE);
            // A view can have only one parent, so the media view is detached from any earlier
            // container before addView, which would otherwise throw IllegalStateException.
            if (mAdMediaView.getParent() != null) {
                ((ViewGroup) mAdMediaView.getParent()).removeView(mAdMediaView);
            }

            adMediaViewContainer.addView(mAdMediaView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        } else {

            titleTextView.setVisibility(View.VISIBLE);
            contentTextView.setVisibility(View.VISIBLE);
            ctaTextView.setVisibility(View.VISIBLE);
            adLogoIcon.setVisibility(View.VISIBLE);
            adIconViewContainer.setVisibility(View.VISIBLE);
            View mAdIconView = ad.getAdIconView();

            ATNativeImageView imageView = new ATNativeImageView(context);
            // With no ready-made icon view, a new image view loads the icon URL and becomes
            // clickable; a provided icon view is added as is and not put in clickViews.
            if (mAdIconView == null) {
                //icon
                adIconViewContainer.addView(imageView);
                imageView.setImage(ad.getIconImageUrl());
                clickViews.add(imageView);
            } else {
                adIconViewContainer.addView(mAdIconView);
            }
            //logo
            if (!TextUtils.isEmpty(ad.getAdChoiceIconUrl())) {
                adLogoIcon.setImage(ad.getAdChoiceIconUrl());
            }
            //main image
            if (mAdMediaView != null) {
                if (mAdMediaView.getParent() != null) {
                    ((ViewGroup) mAdMediaView.getParent()).removeView(mAdMediaView);
                }

                adMediaViewContainer.addView(mAdMediaView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
            } else {

                // Without a media view, a new image view loads the main image URL, fills the
                // container both ways and becomes clickable.
                ATNativeImageView mainImageView = new ATNativeImageView(context);
                mainImageView.setImage(ad.getMainImageUrl());

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                mainImageView.setLayoutParams(layoutParams);
                adMediaViewContainer.addView(mainImageView, layoutParams);

                clickViews.add(mainImageView);
            }

            //title
            titleTextView.setText(ad.getTitle());
            //content
            contentTextView.setText(ad.getDescriptionText());
            //cta
            ctaTextView.setText(ad.getCallToActionText());
            //display adfrom
            if (!TextUtils.isEmpty(ad.getAdFrom())) {
                adFromTextView.setText(ad.getAdFrom() != null ? ad.getAdFrom() : "");
                adFromTextView.setVisibility(View.VISIBLE);
            } else {
                // With no source text, the label is hidden rather than left blank.
                adFromTextView.setVisibility(View.GONE);
            }

            clickViews.add(titleTextView);
            clickViews.add(contentTextView);
            clickViews.add(ctaTextView);
        }
    }

    @Override
    public View createView(Context context, int networkType) {

        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.j1, null);
        }
        this.networkType = networkType;
        // Because the same rootView is returned each time, it is detached from the container of an
        // earlier ad so the caller can attach it again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        fillAdViews(view, ad);
    }

}
