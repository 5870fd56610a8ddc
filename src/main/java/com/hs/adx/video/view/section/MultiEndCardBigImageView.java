/*
 * Builds the big-image end card inside the layout's foreground frame. setupViews either shows a
 * bundled drawable picked by the ad's embedded image id, or loads the material's remote image and,
 * when one is given, a remote button image. Images are added first and resized once their pixel
 * size is known. The main image takes the screen width, with its height capped at the screen
 * height; the button gets a 300 dp width and is placed at 61% of the screen height. A failed
 * remote load falls back to the size of the bundled placeholder, and in this class only the button
 * reports a "button" click, on top of the base class's whole-card click.
 */
package com.hs.adx.video.view.section;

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

import logging.AdLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 构建大图形态EndCard UI
 */
public class MultiEndCardBigImageView extends BaseMultiEndCardView {
    /**
     * Maps embedded image ids to bundled drawables; ids missing from the map fall back to the
     * default in renderEmbeddedImage. Filled once when the class loads and only read afterwards.
     */
    private static final Map<String, Integer> placementImages = new HashMap<>();

    static {
        placementImages.put("101032", R.drawable.hs_embedded_mj_third_endcard_img);
        placementImages.put("101034", R.drawable.hs_embedded_mj_third_endcard_img);
        placementImages.put("101033", R.drawable.hs_embedded_sd_third_endcard_img);
        placementImages.put("101035", R.drawable.hs_embedded_sd_third_endcard_img);
    }

    /**
     * The layout's foreground frame, found in setupViews; both images are added to it.
     */
    private FrameLayout foregroundLayout;

    public MultiEndCardBigImageView(@NonNull Context context) {
        super(context);
    }

    public MultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addImage(FrameLayout parentView, Context context) {
        try {
            String imageUrl = material.getImageUrl();
            String endCardBtnImageUrl = material.getButtonImageUrl();
            AdLogger.d("EndCardBigImageView", "imageUrl = " + imageUrl + ",endCardBtnImageUrl=" + endCardBtnImageUrl);
            ImageView imageView = new ImageView(context);
            // The view is attached before loading starts because showImageBySize edits its
            // existing layout parameters, which exist only once it is in the frame.
            addCenteredView(parentView, imageView);
            ImageLoader.getInstance().loadImage(context, imageUrl, imageView, R.drawable.hs_endcard_default_img, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onImageLoaded(int imageWidth, int imageHeight) {
                    showImageBySize(context, parentView, imageWidth, imageHeight, imageView);
                }

                @Override
                public void onLoadFailed() {
                    // inJustDecodeBounds reads only the placeholder's pixel size, without
                    // allocating a bitmap, so the view can be sized as if that placeholder had
                    // loaded.
                    int placeholderResId = R.drawable.hs_endcard_default_img;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(getResources(), placeholderResId, options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;
                    showImageBySize(context, parentView, imageWidth, imageHeight, imageView);
                }
            });

            // The button image is optional; with no URL, no button view is created and no "button"
            // click exists.
            if (!TextUtils.isEmpty(endCardBtnImageUrl)) {
                ImageView endCardBtnImageView = new ImageView(context);
                // Added after the main image, which sits at index 0, so the button is drawn above
                // it.
                parentView.addView(endCardBtnImageView);
                ImageLoader.getInstance().loadImage(context, endCardBtnImageUrl, endCardBtnImageView, R.drawable.hs_end_card_big_image_button, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(int imageWidth, int imageHeight) {
                        showButtonImageBySize(context, parentView, imageWidth, imageHeight, endCardBtnImageView);
                    }

                    @Override
                    public void onLoadFailed() {
                        int placeholderResId = R.drawable.hs_end_card_big_image_button;

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeResource(getResources(), placeholderResId, options);

                        int imageWidth = options.outWidth;
                        int imageHeight = options.outHeight;
                        showButtonImageBySize(context, parentView, imageWidth, imageHeight, endCardBtnImageView);
                    }
                });
                // bind sets ad before setupViews, so this skips the listener only when bind got
                // null data.
                if (ad != null) {
                    endCardBtnImageView.setOnClickListener(v -> MultiEndCardBigImageView.this.onButtonClick(v));
                }
            }
        } catch (Exception e) {
            AdLogger.i("EndCardBigImageView", "addImage exception =" + e.getMessage());
        }
    }


    private void addCenteredView(FrameLayout foregroundLayout, ImageView imageView) {
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaLayoutParams.gravity = Gravity.CENTER;
        // Detaching first keeps addView from failing when the view already has a parent.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        // Index 0 puts the image behind every existing child of the frame, including the views
        // from the layout and the button added later.
        foregroundLayout.addView(imageView, 0, mediaLayoutParams);
    }

    private void onButtonClick(View v) {
        if (adClickListener != null) {
            adClickListener.onAdClick("button");
        }
    }

    /**
     * Keeps the image's aspect ratio at a 300 dp width. A 600x150 px image (ratio 4.0) at a 900 px
     * width gets a 225 px height; a zero image height gives an infinite ratio and a height of 0.
     */
    private void showButtonImageBySize(Context context, FrameLayout foregroundLayout, int imageWidth, int imageHeight, ImageView imageView) {
        int screenHeight = DisplayUtils.getScreenHeight(context);
        int buttonWidth = DisplayUtils.dpToPx(300);
        double widthRatio = (double) imageWidth / imageHeight;
        int buttonHeight = (int) (buttonWidth / widthRatio);
        AdLogger.i("EndCardBigImageView", "showButtonImageBySize buttonWidth =" + buttonWidth + ", buttonHeight=" + buttonHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The top edge sits at 61% of the screen height, for example 1464 px on a 2400 px screen,
        // no matter where the main image ends.
        layoutParams.topMargin = (int) ((screenHeight) * 0.61);
        AdLogger.i("EndCardBigImageView", "showButtonImageBySize topMargin =" + layoutParams.topMargin);
        // Re-adding with new parameters replaces the size that was set when the view was first
        // added to the frame.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        foregroundLayout.addView(imageView, layoutParams);
    }

    /**
     * Chooses FIT_CENTER when the image is wider than the screen's aspect and CENTER_CROP
     * otherwise. On a 1080x2400 screen (ratio 0.45), a 1200x800 image (ratio 1.5) fits at
     * 1080x720. A 1080x3000 image (ratio 0.36) is cropped, and its 3000 px height is capped at
     * 2400. The integer division throws ArithmeticException when imageWidth is 0.
     */
    private void showImageBySize(Context context, FrameLayout foregroundLayout, int imageWidth, int imageHeight, ImageView endCardBigImageView) {
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        if ((imageWidth / (double) imageHeight) > (screenWidth / (double) screenHeight)) {
            endCardBigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            endCardBigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Multiplying before dividing keeps precision in integer math: 800 * 1080 / 1200 = 720.
        int showHeight = imageHeight * screenWidth / imageWidth;
        if (showHeight > screenHeight) {
            showHeight = screenHeight;
        }
        AdLogger.i("EndCardBigImageView", "#showImageBySize imageWidth=" + screenWidth + ",imageShowHeight=" + showHeight);

        // Edits the parameters set by addCenteredView, so their CENTER gravity stays in place.
        ViewGroup.LayoutParams layoutParams = endCardBigImageView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = showHeight;
        endCardBigImageView.setLayoutParams(layoutParams);
    }

    @Override
    protected void setupViews() {
        foregroundLayout = contentView.findViewById(R.id.fl_foreground);
        // ad must be non-null here. material is used only on the remote-image path, where a null
        // material throws inside the try in addImage and is only logged.
        if (ad.isEmbeddedEndCard()) {
            renderEmbeddedImage(foregroundLayout, ad.getEmbeddedImageId(), getContext());
        } else {
            addImage(foregroundLayout, getContext());
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns a constant because the base constructor calls it before this class's fields are
        // set.
        return R.layout.hs_full_screen_big_image_end_layout;
    }

    public void renderEmbeddedImage(FrameLayout foregroundLayout, String placementId, Context context) {
        try {
            ImageView endCardBigImageView = new ImageView(context);
            addCenteredView(foregroundLayout, endCardBigImageView);
            // Default drawable for an empty id or any id not in placementImages.
            int embeddedImageId = R.drawable.hs_embedded_mj_third_endcard_img;
            if (!TextUtils.isEmpty(placementId) && placementImages.containsKey(placementId)) {
                embeddedImageId = placementImages.get(placementId);
            }
            // The drawable's bounds are read and the view is sized before the image is loaded, so
            // sizing does not wait on a loader callback.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), embeddedImageId, options);
            showImageBySize(context, foregroundLayout, options.outWidth, options.outHeight, endCardBigImageView);
            ImageLoader.getInstance().loadResourceImage(getContext(), embeddedImageId, endCardBigImageView);
        } catch (Exception e) {
            AdLogger.i("EndCardBigImageView", "#renderEmbeddedBigImageView exception=" + e.getMessage());
        }
    }
}
