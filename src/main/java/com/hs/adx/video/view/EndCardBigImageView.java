/*
 * Builds a full-screen end card made of one big image and, optionally, a button image on top of
 * it, using the inherited rootView, adData, flags and click listener. initView looks up the views
 * and calls addBigImage. That method picks the image URLs, loads them, and resizes each view from
 * the screen size once the pixel size is known, or from the default drawable's bounds when loading
 * fails. Both the image and the button report taps as "pic", unless the ad has clicks disabled.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.helper.ImageLoader;
import com.hs.adx.utils.DisplayUtils;

import log.Logger;

public class EndCardBigImageView extends BaseEndCardView {
    private FrameLayout foregroundFrame;

    public EndCardBigImageView(@NonNull Context context) {
        super(context);
    }

    public EndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Layout for this end card. initView expects it to contain fl_foreground and iv_close.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.hs_full_screen_big_image_end_layout;
    }

    @Override
    protected void initView() {
        foregroundFrame = rootView.findViewById(R.id.fl_foreground);
        closeView = rootView.findViewById(R.id.iv_close);

        // Reads adData, so the ad must already be set when initView runs. Any exception inside
        // addBigImage is caught and logged, which leaves the frame without images.
        addBigImage(foregroundFrame, getContext());
    }

    /**
     * Nothing to refresh, because the images are set once when the view is built.
     */
    @Override
    protected void updateView() {

    }

    private void addBigImage(final FrameLayout logoImageFrame, Context context) {
        try {
            String adImg = "";
            String endCardBtnImageUrl = "";
            // The config image is used only when the flag is on and the config has a non-empty
            // URL. The button URL comes only from that config, so the fallback path never shows a
            // button image.
            if (isEndCardImageEnabled && adData.getEndCardImageConfig() != null
                    && !TextUtils.isEmpty(adData.getEndCardImageConfig().getImageUrl())) {
                adImg = adData.getEndCardImageConfig().getImageUrl();
                endCardBtnImageUrl = adData.getEndCardImageConfig().getButtonImageUrl();
            } else {
                adImg = adData.getImageUrl();
            }
            Logger.log("EndCardBigImageView", "imageUrl = " + adImg + ",endCardBtnImageUrl=" + endCardBtnImageUrl);

            // A fresh view each call. addImageToFrame puts it at index 0, beneath the button image
            // added later.
            ImageView logoImageView = new ImageView(context);
            addImageToFrame(logoImageFrame, logoImageView);
            // The default drawable is passed as the loader's fallback image, and its bounds are
            // read again when the load fails.
            ImageLoader.getInstance()
                    .loadImage(
                            context,
                            adImg,
                            logoImageView,
                            R.drawable.hs_endcard_default_img,
                            new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onLoadFailed() {
                                    // Size the view after the bounds of the default image
                                    BitmapFactory.Options options =
                                            new BitmapFactory.Options();
                                    // inJustDecodeBounds makes decodeResource fill in only
                                    // outWidth and outHeight, without allocating pixels.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeResource(
                                            getResources(),
                                            R.drawable.hs_endcard_default_img,
                                            options);
                                    int width = options.outWidth;
                                    int height = options.outHeight;

                                    resizeBigImage(
                                            context,
                                            logoImageFrame,
                                            width,
                                            height,
                                            logoImageView);
                                }

                                @Override
                                public void onResourceSize(int width, int height) {
                                    resizeBigImage(
                                            context,
                                            logoImageFrame,
                                            width,
                                            height,
                                            logoImageView);
                                }
                            });

            // Taps are wired only when the ad allows clicks; otherwise the image is not clickable.
            if (adData != null && !adData.isClickDisabled()) {

                logoImageView.setOnClickListener(this::onBigImageClick);
            }
            if (!TextUtils.isEmpty(endCardBtnImageUrl)) {
                ImageView endCardButtonImage = new ImageView(context);
                // Added without layout params, so the frame gives it default FrameLayout params.
                // That is what lets resizeButtonImage cast them.
                logoImageFrame.addView(endCardButtonImage);
                ImageLoader.getInstance()
                        .loadImage(
                                context,
                                endCardBtnImageUrl,
                                endCardButtonImage,
                                R.drawable.hs_end_card_big_image_button,
                                new ImageLoader.ImageLoadCallback() {
                                    @Override
                                    public void onLoadFailed() {
                                        BitmapFactory.Options options =
                                                new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeResource(
                                                getResources(),
                                                R.drawable.hs_end_card_big_image_button,
                                                options);
                                        int width = options.outWidth;
                                        int height = options.outHeight;

                                        resizeButtonImage(
                                                context,
                                                logoImageFrame,
                                                width,
                                                height,
                                                endCardButtonImage);
                                    }

                                    @Override
                                    public void onResourceSize(int width, int height) {
                                        resizeButtonImage(
                                                context,
                                                logoImageFrame,
                                                width,
                                                height,
                                                endCardButtonImage);
                                    }
                                });
                if (adData != null && !adData.isClickDisabled()) {

                    // The button reports "pic", the same as the image, so the listener sees one
                    // element type for both.
                    endCardButtonImage.setOnClickListener(this::onButtonClick);
                }
            }

        } catch (Exception e) {
            Logger.i("EndCardBigImageView", "addImage exception =" + e.getMessage());
        }
    }

    /**
     * Fixes the button at 300dp wide, with the height from the image's aspect ratio. Example at
     * density 3: a 600x150 image gives buttonWidth 900 and ratio 4, so buttonHeight = 225. On a
     * 2340 px tall screen the top margin is 1427.
     */
    private void resizeButtonImage(
            Context context,
            FrameLayout bigImageFrame,
            int width,
            int height,
            ImageView endCardButtonImage) {

        int screenHeight = DisplayUtils.getScreenHeight(context);
        int buttonWidth = DisplayUtils.dpToPx(300);
        // The ratio is computed in double so that a ratio like 600/150 is not truncated by integer
        // division before dividing the width.
        int buttonHeight = (int) (buttonWidth / ((double) width / height));
        Logger.i(
                "EndCardBigImageView",
                "showButtonImageBySize buttonWidth ="
                        + buttonWidth
                        + ", buttonHeight="
                        + buttonHeight);
        FrameLayout.LayoutParams buttonImageLayoutParams =
                (FrameLayout.LayoutParams) endCardButtonImage.getLayoutParams();
        buttonImageLayoutParams.width = buttonWidth;
        buttonImageLayoutParams.height = buttonHeight;
        buttonImageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Place the button image at 61% of the screen height
        buttonImageLayoutParams.topMargin = (int) (screenHeight * 0.61);
        endCardButtonImage.setLayoutParams(buttonImageLayoutParams);
    }

    /**
     * The view is detached from any earlier parent first, because adding a view that already has a
     * parent throws. Index 0 puts it at the bottom of the frame's stacking order.
     */
    private void addImageToFrame(FrameLayout frameLayout, ImageView imageView) {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        frameLayout.addView(imageView, 0, layoutParams);
    }

    private void resizeBigImage(
            Context context,
            FrameLayout bigImageFrame,
            int width,
            int height,
            ImageView logoImageView) {

        int adWidth = DisplayUtils.getScreenWidth(context);
        int adHeight = DisplayUtils.getScreenHeight(context);
        // An image proportionally wider than the screen uses FIT_CENTER, which shows it whole with
        // bands. A taller or equal one uses CENTER_CROP, which fills and crops.
        if (((double) width / height) > ((double) adWidth / adHeight)) {
            logoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            logoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        int adImageWidth = adWidth;
        int adImageHeight = adHeight;
        // Height at full screen width, capped at screen height. Example on a 1080x2340 screen: a
        // 1200x800 image gives 720, so the view is 1080x720. A 1000x3000 image gives 3240, so the
        // height stays 2340 and CENTER_CROP crops.
        int maxImgHeight = height * adImageWidth / width;
        if (maxImgHeight <= adImageHeight) {
            adImageHeight = maxImgHeight;
        }
        ViewGroup.LayoutParams adImageLayoutParams = logoImageView.getLayoutParams();
        adImageLayoutParams.width = adImageWidth;
        adImageLayoutParams.height = adImageHeight;
        logoImageView.setLayoutParams(adImageLayoutParams);
    }

    /**
     * The big image is reported as "pic".
     */
    private void onBigImageClick(View view) {
        if (adClickListener != null) {
            adClickListener.onAdClick("pic");
        }
    }

    private void onButtonClick(View view) {
        if (adClickListener != null) {
            adClickListener.onAdClick("pic");
        }
    }

    /**
     * The element type this card reports, the same "pic" string its click handlers send.
     */
    @Override
    protected String getElementType() {
        return "pic";
    }

    /**
     * Adds no teardown of its own and only runs the inherited destroy.
     */
    @Override
    public void destroy() {
        super.destroy();
    }
}
