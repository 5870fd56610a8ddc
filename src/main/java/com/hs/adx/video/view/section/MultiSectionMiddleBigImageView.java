/*
 * A FrameLayout that shows one full-width image and sizes it to the screen. The image is either
 * loaded from a URL through ImageLoader or taken from a bundled drawable picked by a type key.
 * addImage and renderEmbeddedImage each make a new ImageView, insert it behind any existing
 * children, and pass the image's pixel size to fitImageToScreen. That method chooses the scale
 * type, sets the width and height, and installs a click handler that forwards to the
 * ClickListener. Only renderEmbeddedImage stores a listener, so clicks on an addImage view reach
 * whichever listener an earlier renderEmbeddedImage call stored, if any.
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

import log.Logger;

import java.util.HashMap;
import java.util.Map;

public class MultiSectionMiddleBigImageView extends FrameLayout {

    private static final String TAG = "MultiSectionEndCardBigImageView";
    private Context context;
    /**
     * Maps a type string to a drawable id, filled by every constructor; four keys share two
     * drawables, and renderEmbeddedImage falls back to a default for any key not found here.
     */
    private Map embeddedImageMap = new HashMap<String, Integer>();
    private ClickListener clickListener;

    public interface ClickListener {
        void onImageClick();
    }

    public MultiSectionMiddleBigImageView(@NonNull Context context) {
        super(context);
        initEmbeddedImages(context);
    }

    /**
     * Removes the view from any old parent first, because adding a view that already has a parent
     * throws. Index 0 draws it under later children, and earlier images are never removed.
     */
    private void addImageView(ImageView imageView) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        if (imageView.getParent() != null) {
            ((ViewGroup) (imageView.getParent())).removeView(imageView);
        }
        addView(imageView, 0, lp);
    }

    private void initEmbeddedImages(Context context) {
        this.context = context;
        embeddedImageMap.put("101032", R.drawable.hs_embedded_mj_middle_endcard_img);
        embeddedImageMap.put("101034", R.drawable.hs_embedded_mj_middle_endcard_img);
        embeddedImageMap.put("101033", R.drawable.hs_embedded_sd_middle_endcard_img);
        embeddedImageMap.put("101035", R.drawable.hs_embedded_sd_middle_endcard_img);
    }

    /**
     * Example on a 1080x1920 screen (ratio 0.5625): a 1200x600 image (ratio 2.0) gets FIT_CENTER
     * and height 600*1080/1200 = 540; a 600x1200 image (ratio 0.5) gets CENTER_CROP, and its
     * height 1200*1080/600 = 2160 is capped to 1920. A zero width throws in the integer division;
     * the catch logs it, and neither the size nor the click handler is applied.
     */
    private void fitImageToScreen(Context context, int imageWidth, int imageHeight, ImageView imageView) {

        try {

            int widthScreen = DisplayUtils.getScreenWidth(context);
            int heightScreen = DisplayUtils.getScreenHeight(context);

            double aspectRatioImg = (double) imageWidth / (double) imageHeight;
            double aspectRatioScreen = (double) widthScreen / (double) heightScreen;

            if (aspectRatioImg > aspectRatioScreen) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            int imageShowWidth = widthScreen;

            int imageShowHeight = (imageHeight * imageShowWidth) / imageWidth;
            if (imageShowHeight > heightScreen) {
                imageShowHeight = heightScreen;
            }

            Logger.info(TAG, "#showImageBySize imageWidth=" + imageShowWidth + ",imageShowHeight=" + imageShowHeight);

            // The params exist because addImageView set them when adding the view.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = imageShowWidth;
            layoutParams.height = imageShowHeight;
            imageView.setLayoutParams(layoutParams);

            // The handler sits on this whole layout, not just the image, and reads clickListener
            // at click time.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onImageClick();
                    }
                }
            });

        } catch (Exception e) {
            Logger.info(TAG, "showImageBySize exception =" + e.getMessage());
        }
    }

    public void addImage(final String imageUrl) {
        try {
            Logger.debug(TAG, "imageUrl = " + imageUrl);

            ImageView imageView = new ImageView(context);
            addImageView(imageView);

            // The default drawable serves as a placeholder, and the view is sized later by one of
            // the callbacks.
            ImageLoader.getInstance().loadImage(context, imageUrl, imageView,
                    R.drawable.hs_endcard_default_img, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoadFailed() {
                            int drawableId = R.drawable.hs_endcard_default_img;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Only the bounds are decoded, so the drawable's pixel size is read
                            // without allocating a bitmap.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeResource(getResources(), drawableId, options);
                            int dWidth = options.outWidth;
                            int dHeight = options.outHeight;
                            fitImageToScreen(context, dWidth, dHeight, imageView);
                        }

                        @Override
                        public void onImageSizeAvailable(int width, int height) {
                            Logger.debug(TAG, "onImageSizeAvailable imageWidth= " + width
                                    + ", imageHeight=" + height);
                            fitImageToScreen(context, width, height, imageView);
                        }
                    });
        } catch (Exception e) {
            Logger.info(TAG, "addImage exception =" + e.getMessage());
        }
    }

    /**
     * An empty or unknown type keeps the default drawable. The size is measured and applied before
     * the resource is loaded, so the view already has its final dimensions.
     */
    public void renderEmbeddedImage(String type, ClickListener clickListener) {

        try {
            this.clickListener = clickListener;

            ImageView imageView = new ImageView(context);
            addImageView(imageView);

            int imageResId = R.drawable.hs_embedded_mj_middle_endcard_img;
            if (!TextUtils.isEmpty(type) && embeddedImageMap.containsKey(type)) {
                imageResId = (Integer) embeddedImageMap.get(type);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), imageResId, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            Logger.info(TAG, "#renderEmbeddedBigImageView imageWidth=" + imageWidth + ",imageHeight=" + imageHeight);

            fitImageToScreen(context, imageWidth, imageHeight, imageView);

            ImageLoader.getInstance().loadResource(getContext(), imageResId, imageView);
        } catch (Exception e) {
            Logger.info(TAG, "#renderEmbeddedBigImageView exception=" + e.getMessage());
        }
    }


    public MultiSectionMiddleBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initEmbeddedImages(context);
    }

    public MultiSectionMiddleBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEmbeddedImages(context);
    }

}
