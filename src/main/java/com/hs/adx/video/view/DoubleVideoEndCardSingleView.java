/*
 * Shows one ad's end card in a layout inflated into this frame. bindAd picks one of three
 * presentations: an embedded HTML web card when the ad has end-card HTML, otherwise a large image
 * over a blurred copy of itself, otherwise a text card with title, description and button. The
 * last two also show the app icon. Every click handler goes through notifyListener, which passes
 * the bound AdData and an element-type string to the listener given to bindAd. The constructors
 * build the views, bindAd must run before any add* method reads adData, and destroyWebView
 * releases the web card when the HTML path was taken.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hs.ads.R;
import com.hs.adx.helper.ImageLoader;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.DisplayUtils;
import com.hs.adx.video.view.section.DoubleVideWebViewEndCard;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import log.Logger;

public class DoubleVideoEndCardSingleView extends FrameLayout {

    /**
     * Receives the bound ad and a string naming what was touched: "pic", "ctaButton",
     * "main_title", "sub_title", "cta_view" or "appicon". When the web card closes, the string is
     * "ec_html".
     */
    public interface ElementClickListener {
        void onElementClick(AdData adData, String elementType);
    }

    /**
     * Null until bindAd runs, and the add* methods dereference it, so they rely on bindAd having
     * set it first.
     */
    private AdData adData;
    private ElementClickListener listener;
    /**
     * Kept from initViews and used for image loading and for reading the screen size.
     */
    private Context context;
    private final String tag = "DoubleVideoEndCardSingleView";


    private FrameLayout rootView;
    private FrameLayout rootBgFrame;
    /**
     * Set only on the HTML path. destroyWebView releases it and then clears it.
     */
    private DoubleVideWebViewEndCard webView;
    private ImageView iconView;

    public DoubleVideoEndCardSingleView(@NonNull Context context) {
        super(context);
        // Every constructor inflates the layout at once, so rootView and rootBgFrame exist before
        // bindAd is called.
        initViews(context);
    }

    public DoubleVideoEndCardSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DoubleVideoEndCardSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void bindAd(AdData adData, ElementClickListener listener) {
        this.adData = adData;
        this.listener = listener;
        // Looked up before branching because the HTML branch hides it and the other two branches
        // pass it to addIconView.
        iconView = rootView.findViewById(R.id.iv_end_icon);

        String htmlContent = adData.getEndCardHtml();
        String imgUrl = adData.getImageUrl();

        // HTML takes precedence: when both HTML and an image URL are present, the image URL is
        // ignored. TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(htmlContent)) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the surrounding
            // views do not shift.
            iconView.setVisibility(INVISIBLE);
            addWebView(htmlContent);
        } else if (!TextUtils.isEmpty(imgUrl)) {
            addIconView();
            addBigImage(imgUrl);
        } else {
            addIconView();
            addCtaView();
        }
    }

    // --- Layout adjustment ---
    private void resizeImageView(Context context, int originalWidth, int originalHeight, ImageView imageView, FrameLayout parent) {
        // Any exception here, such as a zero reported dimension reaching a division, is logged,
        // and the image view keeps its previous layout params.
        try {
            // Uses the frame's current laid-out size minus 12dp across and 19dp down, so the
            // result depends on the frame having been measured before the image size arrives.
            int maxWidth = (rootBgFrame.getWidth() - DisplayUtils.dpToPx(12));
            int maxHeight = ( rootBgFrame.getHeight()  - DisplayUtils.dpToPx(19));

            Logger.i(tag, "doubleEndCardRootBgFramelayout.getWidth()" + rootBgFrame.getWidth());
            Logger.i(tag, "doubleEndCardRootBgFramelayout.getHeight()" + rootBgFrame.getHeight());

            int newWidth, newHeight;

            // Fit the image inside the frame, keeping its aspect ratio
            if (originalWidth * maxHeight > originalHeight * maxWidth) {
                newHeight = (int) (maxWidth * originalHeight / originalWidth);
                newWidth = maxWidth;
            } else {
                newWidth = (int) (maxHeight * originalWidth / originalHeight);
                newHeight = maxHeight;
            }

            // FIT_XY fills the exact box computed above, which already has the image's ratio, so
            // the image is not distorted.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = newWidth;
            params.height = newHeight;
            imageView.setLayoutParams(params);
        } catch (Exception e) {
            Logger.i(tag, "showImageBySize exception =" + e.getMessage());
        }
    }

    /**
     * Shows the big-image frame, loads the image, and sizes it once the loader reports its pixel
     * size. It also loads a second, blurred copy of the same URL into the background view.
     */
    private void addBigImage(String imageUrl) {


        FrameLayout bigImageFrame = rootView.findViewById(R.id.cta_bigImage_frame);
        ImageView imageView = rootView.findViewById(R.id.big_pic_bg_img);
        ImageView endCardImage = rootView.findViewById(R.id.big_pic_img);
        Button bigButton = rootView.findViewById(R.id.big_img_btn);
        bigImageFrame.setVisibility(VISIBLE);

        String btnText = adData.getCtaText();
        // An empty CTA text leaves the button with whatever text the layout gives it.
        if (!TextUtils.isEmpty(btnText)) {
            bigButton.setText(btnText);
        }
        try {
            ImageLoader.getInstance().loadImage(context, imageUrl, endCardImage, 0, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onResourceSize(int width, int height) {
                    resizeImageView(context, width, height, endCardImage, bigImageFrame);
                }

                // A failed load leaves the image view at its layout size, because no resize
                // happens.
                @Override
                public void onLoadFailed() {
                }
            });
            // A tap anywhere on the frame reports "pic", while the button reports "ctaButton".
            bigImageFrame.setOnClickListener(this::onPicClick);
            bigButton.setOnClickListener(this::onBigButtonClick);
            // Blurred, round-cornered, gray-tinted copy of the image as the background
            MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new BlurTransformation(20), new RoundedCornersTransformation(DisplayUtils.dpToPx(15), 0));
            Glide.with(context)
                    .load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(transformation))
                    .into(new DrawableImageViewTarget(imageView) {
                        // Overriding onResourceReady replaces the target's default set-image step,
                        // so the tint is applied before the drawable is shown. The transition is
                        // not used.
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            applyColorFilter(resource, transition);
                        }

                        public void applyColorFilter(Drawable resource, Transition<? super Drawable> transition) {
                            // getCurrent returns the active child of a state or level container
                            // and the drawable itself otherwise.
                            Drawable drawable = resource.getCurrent();
                            // Color.GRAY is 0xFF888888, so MULTIPLY scales each channel to about
                            // 53% and darkens the blurred background behind the foreground image.
                            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            imageView.setImageDrawable(drawable);
                        }
                    });

        } catch (Exception e) {
            Logger.i(tag, "addImage exception =" + e.getMessage());
        }
    }

    private void addWebView(String htmlContent) {
        webView = rootView.findViewById(R.id.endCard_big_image_webView_frame);
        webView.setVisibility(VISIBLE);
        DoubleVideWebViewEndCard.OnCloseListener onCloseListener = new DoubleVideWebViewEndCard.OnCloseListener() {

            @Override
            public void onClose() {
                // Closing the web card is reported to the listener as an "ec_html" element click,
                // not as a separate close event.
                notifyListener("ec_html");
            }
        };

        // Derived from the screen, not from this view. Example: on a 1080x2340 px screen at
        // density 3, width = 1080 - 216 = 864 and height = 1170 - 363 = 807.
        int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(72);
        int height = DisplayUtils.getScreenHeight(context) / 2 - DisplayUtils.dpToPx(121);
        webView.renderEmbedded(adData, htmlContent, "", onCloseListener, width, height
        );

    }

    private void initViews(Context context) {
        this.context = context;
        // With a non-null root, View.inflate attaches the layout to this view and returns the
        // root, so rootView is this view itself and the cast holds.
        rootView = (FrameLayout) View.inflate(context, R.layout.hs_double_video_single_endcradview, this);
        rootBgFrame = rootView.findViewById(R.id.root_bg_double_endCard_frame);
    }
    // --- Click handlers ---

    private void onPicClick(View v) {
        notifyListener("pic");
    }

    private void onBigButtonClick(View v) {
        notifyListener("ctaButton");
    }

    /**
     * Uses the same "ctaButton" string as the big-image button, so the listener cannot tell which
     * layout the tap came from.
     */
    private void onEndButtonClick(View v) {
        notifyListener("ctaButton");
    }

    private void onTitleClick(View v) {
        notifyListener("main_title");
    }

    private void onMessageClick(View v) {
        notifyListener("sub_title");
    }

    private void onCtaLayoutClick(View v) {
        notifyListener("cta_view");
    }

    private void onIconClick(View v) {
        notifyListener("appicon");
    }

    /**
     * With no listener, clicks are dropped silently.
     */
    private void notifyListener(String type) {
        if (listener != null) {
            listener.onElementClick(adData, type);
        }
    }

    /**
     * An empty title or description is set to GONE, so the remaining views close up the gap.
     */
    private void addCtaView() {
        LinearLayout ctaView = rootView.findViewById(R.id.cta_endcard_lin);
        ctaView.setVisibility(VISIBLE);
        TextView tvTitle = rootView.findViewById(R.id.tv_end_title);
        TextView tvMessage = rootView.findViewById(R.id.tv_end_message);
        Button endButton = rootView.findViewById(R.id.tp_end_btn);

        String title = adData.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(GONE);
        }

        String desc = adData.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            tvMessage.setVisibility(VISIBLE);
            tvMessage.setText(desc);
        } else {
            tvMessage.setVisibility(GONE);
        }

        String ctaText = adData.getCtaText();
        if (!TextUtils.isEmpty(ctaText)) {
            endButton.setText(ctaText);
        }
        // The listeners are attached even to views set GONE above, which cannot be tapped while
        // hidden.
        endButton.setOnClickListener(this::onEndButtonClick);
        tvTitle.setOnClickListener(this::onTitleClick);
        tvMessage.setOnClickListener(this::onMessageClick);
        // A child view with its own click listener consumes its tap, so tapping the title reports
        // "main_title". Only taps on the rest of the layout report "cta_view".
        ctaView.setOnClickListener(this::onCtaLayoutClick);
    }

    private void addIconView() {
        String url = adData.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            // The icon becomes VISIBLE only when the loader's callback reports true. Otherwise it
            // stays INVISIBLE and keeps its space.
            ImageLoader.getInstance().loadImageWithVisibility(getContext(), url, iconView, 0, 12, visible -> iconView.setVisibility(visible ? VISIBLE : INVISIBLE));
            // The click listener is attached whether or not the icon later loads.
            iconView.setOnClickListener(this::onIconClick);
        } else {
            iconView.setVisibility(INVISIBLE);
        }
    }

    // --- Lifecycle ---

    public void destroyWebView() {
        // A second call finds webView null and does nothing. It also does nothing when bindAd did
        // not take the HTML path.
        if (webView != null) {
            webView.release();
            webView = null;
        }
    }
}
