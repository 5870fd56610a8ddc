/*
 * Shows the end card of a VAST ad. When the ad data carries end-card HTML, it is rendered in a
 * VastBigImageWebView; otherwise an ImageView is loaded from AdInfo or from the end-card image URL
 * and sized to the screen width. Every click goes through onClickAction, which can fall back to
 * the companion ad's click-through URL as the deep link, then notifies the listener and reports
 * the companion's click trackers. The skip flow matches the CTA end card: a skip image appears
 * after the skip delay, and tapping it replaces the foreground content with a DoubleEndCardView
 * and shows the close button after the same delay. Timer work is posted to the main looper.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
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
import com.hs.adx.helper.TrackType;
import com.hs.adx.helper.TrackerUtils;
import com.hs.adx.utils.DisplayUtils;
import com.hs.adx.vast.VastAdData;
import com.hs.adx.vast.VastCompanionAd;
import com.hs.adx.vast.VastTracker;
import com.hs.adx.video.view.section.VastBigImageWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * End card for VAST ads that relies on the adData, listener, rootView and skip flags inherited
 * from BaseEndCardView.
 */
public class EndCardForVastView extends BaseEndCardView {
    private long skipDelay;
    private Timer skipTimer;
    private ImageView skipImage;
    private FrameLayout foregroundLayout;
    /**
     * Companion ad fetched only on the image path in addImage. On the HTML path it stays null, so
     * onClickAction has no click-through fallback and reportClickTrackers reports nothing.
     */
    private VastCompanionAd vastAd;
    /**
     * Web view for end-card HTML, made visible only when HTML is present and destroyed in release.
     */
    private VastBigImageWebView webFrame;

    public EndCardForVastView(@NonNull Context context) {
        super(context);
    }

    public EndCardForVastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndCardForVastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getElementType() {
        // The same string is the click tag reported for image taps.
        return "pic";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hs_full_screen_big_image_end_layout;
    }

    /**
     * The skip timer is cancelled and the web view torn down here.
     */
    @Override
    public void release() {
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        if (webFrame != null) {
            webFrame.destroy();
        }
    }

    @Override
    protected void initViews() {
        foregroundLayout = (FrameLayout) rootView.findViewById(R.id.fl_foreground);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        webFrame =(VastBigImageWebView) this.findViewById(R.id.vast_endcard_big_image_webView_frame);
        String html = adData.getEndCardHtml();
        // HTML takes precedence, and the image path runs only when the HTML is null or empty.
        if(!TextUtils.isEmpty(html)){
            loadHtml(html);
            webFrame.setVisibility(View.VISIBLE);
        }else {
            addImage(foregroundLayout,getContext());
        }
    }

    @Override
    protected void setupSkip() {
        if (skipEnabled) {
            closeButton.setVisibility(View.GONE);
            // Seconds become milliseconds; for example, 3 skip seconds give 3000 ms, used both
            // before the skip image appears and between a skip tap and the close button.
            skipDelay = adData.getSkipSeconds() * 1000L;
            skipImage = (ImageView) rootView.findViewById(R.id.skip_end_card_img);
            // A zero delay shows the skip image at once and creates no timer, and
            // showDoubleEndCard then shows the close button immediately.
            if (skipDelay == 0) {
                showSkipImage();
            } else {
                skipTimer = new Timer();
                skipTimer.schedule(new SkipImageTimerTask(), skipDelay);
            }
            skipImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDoubleEndCard();
                }
            });
        }
    }
    private void addImage(FrameLayout layout, Context context){
        try {
            // The cast and lookup throw if the VAST data is of another type; the catch below then
            // logs the error, and no image or click handling is added.
            vastAd = ((VastAdData) adData.getVastData()).getVastCompanionAd(1);
            String imageUrl = "";
            String endCardBtnUrl = "";
            // The AdInfo image is used only when useAdInfo is set and its image URL is non-empty;
            // otherwise the ad data's end-card image URL is used.
            if(useAdInfo && adData.getAdInfo() != null && !TextUtils.isEmpty(adData.getAdInfo().getImageUrl())){
                imageUrl = adData.getAdInfo().getImageUrl();
                endCardBtnUrl = adData.getAdInfo().getButtonImageUrl();
            }else{
                imageUrl = adData.getEndCardImageUrl();
            }

            logging.Logger.debug("EndCardBigImageView","imageUrl = "+imageUrl+",endCardBtnImageUrl="+endCardBtnUrl);
            ImageView imageView = new ImageView(context);
            // The view is attached before loading starts, with MATCH_PARENT params that
            // fitImageSize later overwrites once a size is known.
            attachImage(layout,imageView);
            ImageLoader.getInstance()
                    .loadImage(context, imageUrl, imageView
                            , R.drawable.hs_endcard_default_img, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onLoadSize(int width, int height) {
                                    fitImageSize(context,layout,width,height,imageView);
                                }

                                @Override
                                public void onLoadFailed() {
                                    // On failure the placeholder drawable's bounds are decoded
                                    // without allocating its pixels, so the view is sized to the
                                    // placeholder instead.
                                    int imageWidth= 0;
                                    int imageHeight = 0;
                                    int imageResId = R.drawable.hs_endcard_default_img;
                                    BitmapFactory.Options opt = new BitmapFactory.Options();
                                    opt.inJustDecodeBounds = true;
                                    BitmapFactory.decodeResource(getResources(), imageResId, opt);
                                    imageWidth = opt.outWidth;
                                    imageHeight = opt.outHeight;
                                    fitImageSize(context,layout,imageWidth,imageHeight,imageView);
                                }

                            });

            // Click handling is bound only if end-card clicks are enabled and a listener exists at
            // this point. Full-screen clickable ads take taps on the whole root view; otherwise
            // only the image takes them.
            if(adData != null && adData.isEndCardClickEnabled() && listener != null){
                if(adData.isFullScreenClickable()) {
                    if(rootView != null){
                        rootView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onClickAction("pic");
                            }
                        });
                    }
                }else {
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickAction("pic");
                        }
                    });
                }
            }
        }catch (Exception e){
            logging.Logger.error("EndCardBigImageView", "addImage exception =" + e.getMessage());
        }
    }

    /**
     * Makes the image as wide as the screen and scales its height to keep the aspect ratio,
     * capping the height at the screen height. The scale type depends on whether the image is
     * wider than the screen.
     */
    private void fitImageSize(Context context,FrameLayout layout,int imageWidth, int imageHeight,ImageView imageView){
        try{
            int layoutScreenWidth = DisplayUtils.getScreenWidth(context);
            int layoutScreenHeight = DisplayUtils.getScreenHeight(context);
            double layoutScreenRatio = (double) layoutScreenWidth / layoutScreenHeight;
            double imageRatio = (double) imageWidth / imageHeight;
            int newImageHeight = 0;
            int newImageWidth = layoutScreenWidth;
            // For a 1080x1920 screen (ratio 0.5625), a 1200x628 image (ratio about 1.91) gets
            // FIT_CENTER, and a 720x1600 image (ratio 0.45) gets CENTER_CROP.
            if (imageRatio > layoutScreenRatio) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Integer scaling: 628*1080/1200 gives 565, which stays; 1600*1080/720 gives 2400,
            // which is capped to 1920. A zero width throws here and is caught, so the earlier
            // params stay in place.
            newImageHeight = imageHeight * layoutScreenWidth / imageWidth;
            if (newImageHeight > layoutScreenHeight) {
                newImageHeight = layoutScreenHeight;
            }
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = newImageWidth;
            params.height = newImageHeight;
            imageView.setLayoutParams(params);
        }catch (Exception e){
            logging.Logger.error("EndCardBigImageView", "showImageBySize exception =" + e.getMessage());
        }
    }

    /**
     * Detaches the view from any current parent first, because addView throws for a view that
     * already has one; index 0 places the image behind the layout's other children.
     */
    private void attachImage(FrameLayout layout, ImageView imageView) {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if(imageView.getParent() != null){
             ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        layout.addView(imageView,0, params);
    }

    private void loadHtml(String html){
        // HTML clicks are reported through onClickAction with the tag "ec_html".
        webFrame.render(adData, html, "",new VastBigImageWebView.OpenListener() {
            @Override
            public void onOpen2() {
                onClickAction("ec_html");
            }
        });
    }

    /**
     * Shared click path for the image, the HTML and the double card.
     */
    private void onClickAction(String clickAt){
        try {
            String deepLinkEndCard = adData.getDeepLinkUrl();
            String clickUrlEndCard = adData.getClickUrl();
            // The fallback runs only when both the deep link and the click URL are empty. The
            // companion click-through is then written into adData as the deep link, so later
            // readers of adData see it.
            if(TextUtils.isEmpty(deepLinkEndCard) && TextUtils.isEmpty(clickUrlEndCard)) {
                VastCompanionAd ad = vastAd;
                if (ad != null && !TextUtils.isEmpty(ad.getClickThroughUrl())) {
                    deepLinkEndCard = ad.getClickThroughUrl();
                }
                if(!TextUtils.isEmpty(deepLinkEndCard)) {
                    adData.setDeepLinkUrl(deepLinkEndCard);
                }
            }
            logging.Logger.debug("EndCardBigImageView","triggerClickAction vast deepLinkUrl="+deepLinkEndCard);
        }catch (Exception e){

        }
        // Runs even if the lookup above threw, because that exception is swallowed.
        listener.onAdClick(clickAt);
        reportClickTrackers();
    }

    private void showSkipImage() {
        if (skipImage != null) {
            skipImage.setVisibility(View.VISIBLE);
        }
    }

    private void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a skip tap: hides the skip image, schedules the close button, and replaces
     * everything in the foreground layout with the double end card.
     */
    private void showDoubleEndCard() {
        try {
            if (skipImage != null) {
                skipImage.setVisibility(View.GONE);
            }
            if (skipDelay == 0) {
                showCloseButton();
            } else {
                // A second task on the existing timer, counted from the tap and posted to the main
                // looper because Timer threads cannot touch views.
                skipTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCloseButton();
                            }
                        });
                    }
                }, skipDelay);
            }

            DoubleEndCardView doubleEndCardView = new DoubleEndCardView(getContext());
            // A missing double end card config passes null data instead of throwing, and clicks
            // route through onClickAction so they also fire the VAST click trackers.
            doubleEndCardView.bindData(adData.isFullScreenClickable(), adData.getDoubleEndCardConfig() != null? adData.getDoubleEndCardConfig().getData() : null, new DoubleEndCardView.DoubleEndCardListener() {
                @Override
                public void onAdClick(String clickAt) {
                    onClickAction(clickAt);
                }
            });
            if (foregroundLayout != null) {
                foregroundLayout.removeAllViews();
                FrameLayout.LayoutParams lp =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                foregroundLayout.addView(doubleEndCardView, lp);
            }
        } catch (Exception e) {
            logging.Logger.error("EndCardBigImageView", "showDoubleEndCardAndHideCurrentView exception=" + e.getMessage());
        }
    }

    /**
     * Runs once skipDelay has elapsed after setupSkip and reveals the skip image on the main
     * thread.
     */
    class SkipImageTimerTask extends TimerTask {
        @Override
        public void run() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> showSkipImage());
        }
    }

    /**
     * Collects every click tracker with non-empty content and reports them as CLICK. For example,
     * trackers of [url, null, empty] report only the one URL. Exceptions are swallowed so the
     * click itself is unaffected.
     */
    private void reportClickTrackers() {
        try {
            VastCompanionAd ad = vastAd;
            if (ad != null) {
                List<VastTracker> clickTrackers = ad.getClickTrackers();
                List<String> urlTrackers = new ArrayList<>();
                for (VastTracker trackerItem : clickTrackers) {
                    if (trackerItem != null && !TextUtils.isEmpty(trackerItem.getContent())) {
                        urlTrackers.add(trackerItem.getContent());
                    }
                }
                if (logging.Logger.isDebugEnabled()) {
                    logging.Logger.debug("EndCardBigImageView", "vast click tracker =" + urlTrackers);
                }
                TrackerUtils.reportUrls(urlTrackers, TrackType.CLICK, adData);
            }
        } catch (Exception e) {
        }
    }
}
