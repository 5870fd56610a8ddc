/*
 * Builds the call-to-action end card shown over a full-screen ad, choosing between two layouts
 * with EndCardUtils.isNewStyle and filling the icon, title, description and CTA text either from
 * the ad's AdInfo or from the ad data, depending on useAdInfo. Each tappable element reports a tag
 * to the shared listener through ButtonClickListener or onTopBlockClick. When skipping is enabled,
 * setupSkip hides the close button and shows a skip image after the skip delay. Tapping that image
 * swaps in a DoubleEndCardView and brings the close button back after the same delay. Timer
 * callbacks are posted to the main looper because Timer runs them on its own thread, and release
 * cancels that timer. setupSkip uses closeButton, which is assigned in initViews, so initViews
 * must run first.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.helper.ImageLoader;
import com.hs.adx.hella.internal.AdButtonStyle;
import com.hs.adx.hella.internal.AdImageInfo;
import com.hs.adx.hella.internal.AdInfo;
import com.hs.adx.utils.AdTextUtils;
import com.hs.adx.utils.AdViewBinder;
import com.hs.adx.utils.ButtonStyleUtils;
import com.hs.adx.utils.EndCardUtils;
import com.hs.adx.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * End card whose content, clicks and skip flow are driven by the adData, listener, rootView and
 * skip flags it inherits from BaseEndCardView.
 */
public class EndCardCtaView extends BaseEndCardView {

    /**
     * Content row that showDoubleEndCard hides before attaching the double end card; if the layout
     * lacks it, the double card is never attached.
     */
    private LinearLayout oldEndCardLine;
    /**
     * Skip delay in milliseconds, used twice: as the wait before the skip image appears and as the
     * wait between a skip tap and the close button reappearing. Zero makes both immediate.
     */
    private long skipDelay;
    /**
     * Created only when skipping is enabled and skipDelay is non-zero; showDoubleEndCard schedules
     * its second task on this same timer, and release cancels it.
     */
    private Timer skipTimer;
    private ImageView skipView;
    /**
     * Container that receives the DoubleEndCardView once the skip image is tapped.
     */
    private FrameLayout doubleEndCardBg;


    public EndCardCtaView(@NonNull Context context) {
        super(context);
    }

    public EndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getElementType() {
        // The same string is the tag reported when the top block touch area is clicked.
        return "cta_view";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hs_full_screen_normal_cta_end_layout;
    }

    @Override
    public void release() {
        // Stays null when skipping is disabled or the delay is zero, since no timer is created in
        // those cases.
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        super.release();
    }

    @Override
    protected void initViews() {
        FrameLayout oldLayout = (FrameLayout) rootView.findViewById(R.id.fl_old_end_card);
        FrameLayout newLayout = (FrameLayout) rootView.findViewById(R.id.fl_new_end_card);
        ImageView ivIcon = (ImageView) rootView.findViewById(R.id.iv_end_icon);
        TextView titleText = (TextView) rootView.findViewById(R.id.tv_end_title);
        TextView messageText = (TextView) rootView.findViewById(R.id.tv_end_message);
        Button cta = (Button) rootView.findViewById(R.id.tp_end_btn);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        FrameLayout ivEndCenterBg = (FrameLayout) rootView.findViewById(R.id.iv_end_icon_frame);
        oldEndCardLine = (LinearLayout) rootView.findViewById(R.id.old_end_card_line);
        // Both layouts exist in the inflated view, and exactly one of them is made visible.
        if (isNewStyle()) {
            oldLayout.setVisibility(View.GONE);
            newLayout.setVisibility(View.VISIBLE);
        } else {
            oldLayout.setVisibility(View.VISIBLE);
            newLayout.setVisibility(View.GONE);
        }

        if (!isNewStyle()) {
            String iconUrl = null;
            // With useAdInfo set, each field comes only from AdInfo and stays null when AdInfo is
            // missing, which hides the matching view below.
            if (useAdInfo) {
                if (adData.getAdInfo() != null) {
                    iconUrl = adData.getAdInfo().getIconUrl();
                }
            } else {
                iconUrl = adData.getIconUrl();
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                // The callback keeps the icon frame only if the image actually loaded, so a failed
                // download leaves no empty frame.
                ImageLoader.getInstance().loadIcon(getContext(), iconUrl, ivIcon, 0, 50, new ImageLoader.ImageVisibilityCallback() {
                    @Override
                    public void onResult(boolean success) {
                        ivEndCenterBg.setVisibility(success ? View.VISIBLE : View.GONE);
                    }
                });
            } else {
                ivEndCenterBg.setVisibility(View.GONE);
            }
            String title = null;
            if (useAdInfo) {
                if (adData.getAdInfo() != null) {
                    title = adData.getAdInfo().getTitle();
                }
            } else {
                title = adData.getTitle();
            }
            if (!TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            } else {
                titleText.setVisibility(View.GONE);
            }
            String description = null;
            if (useAdInfo) {
                if (adData.getAdInfo() != null) {
                    description = adData.getAdInfo().getDescription();
                }
            } else {
                description = adData.getDescription();
            }
            // Unlike the title, the description view is only ever hidden here; a non-empty
            // description keeps the visibility the layout gives it.
            if (!TextUtils.isEmpty(description)) {
                messageText.setText(description);
            } else {
                messageText.setVisibility(View.GONE);
            }
            String ctaText = null;
            if (useAdInfo) {
                if (adData.getAdInfo() != null) {
                    ctaText = adData.getAdInfo().getCtaText();
                }
            } else {
                ctaText = adData.getCtaText();
            }
            // Empty CTA text leaves the button with the text defined in the layout.
            if (!TextUtils.isEmpty(ctaText)) {
                cta.setText(ctaText);
            }
            // The tag names the tapped element and is passed unchanged to listener.onAdClick.
            cta.setOnClickListener(new ButtonClickListener("ctaButton"));
            ivIcon.setOnClickListener(new ButtonClickListener("appicon"));
            titleText.setOnClickListener(new ButtonClickListener("main_title"));
            messageText.setOnClickListener(new ButtonClickListener("sub_title"));
        } else {
            FrameLayout iconFrameNew = (FrameLayout) rootView.findViewById(R.id.fl_end_icon_frame_new);
            ImageView iconNew = (ImageView) rootView.findViewById(R.id.iv_end_icon_new);
            TextView titleNew = (TextView) rootView.findViewById(R.id.tv_end_title_new);
            Button ctaNew = (Button) rootView.findViewById(R.id.tp_end_btn_new);
            closeButtonNew = (ImageView) rootView.findViewById(R.id.iv_close_new);
            // The close button image comes from AdInfo whenever AdInfo exists, whether or not
            // useAdInfo is set.
            AdInfo adInfo = adData.getAdInfo();
            if(adInfo != null){
                if (closeButtonNew != null) {
                    AdImageInfo closeImgInfo = adInfo.getCloseImage();
                    if (closeImgInfo != null) {
                        ViewUtils.setImage(closeButtonNew, closeImgInfo);
                    }
                }
            }
            String iconUrl = null;
            if (useAdInfo) {
                if (adData.getAdInfo() != null) {
                    iconUrl = adData.getAdInfo().getIconUrl();
                }
            } else {
                iconUrl = adData.getIconUrl();
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().loadIcon(getContext(), iconUrl, iconNew, 0, 50, new ImageLoader.ImageVisibilityCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (iconFrameNew != null) {
                            iconFrameNew.setVisibility(success ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            } else {
                if (iconFrameNew != null) {
                    iconFrameNew.setVisibility(View.GONE);
                }
            }
            String title = null;
            if (useAdInfo) {
                if (adData.getAdInfo() != null) {
                    title = adData.getAdInfo().getTitle();
                }
            } else {
                title = adData.getTitle();
            }
            if (!TextUtils.isEmpty(title)) {
                titleNew.setVisibility(View.VISIBLE);
                titleNew.setText(title);
            } else {
                titleNew.setVisibility(View.GONE);
            }
            String ctaText = null;
            if (useAdInfo) {
                if (adData.getAdInfo() != null) {
                    ctaText = adData.getAdInfo().getCtaText();
                }
            } else {
                ctaText = adData.getCtaText();
            }
            // The lookups in the new layout may return null, so each view is checked before use.
            if(ctaNew != null) {
                if (!TextUtils.isEmpty(ctaText)) {
                    ctaNew.setText(ctaText);
                }
                // A fixed value handed to ButtonStyleUtils.applyStyle along with the style, which
                // is applied only when AdInfo is present.
                int pxFix = 26;
                if(adInfo != null) {
                    AdButtonStyle adButtonStyle = adInfo.getButtonStyle();
                    ButtonStyleUtils.applyStyle(getContext(), ctaNew, adButtonStyle,pxFix);
                }
                ctaNew.setOnClickListener(new ButtonClickListener("ctaButton"));
            }
            // The frame and the icon inside it both report "appicon", so a tap anywhere on the
            // icon area counts as the same element.
            if(iconFrameNew != null) {
                iconFrameNew.setOnClickListener(new ButtonClickListener("appicon"));
                iconNew.setOnClickListener(new ButtonClickListener("appicon"));
            }
            if(titleNew != null){
                titleNew.setOnClickListener(new ButtonClickListener("main_title"));
            }
            AdTextUtils.bindIconAndTitle(iconNew,titleNew,adData);
            // Touches on the top block area are reported through onTopBlockClick as "cta_view".
            com.hs.adx.utils.AdViewBinder.bindTopBlockTouchView(rootView,adData,"END_CARD",(View view) -> {
                onTopBlockClick(view);
            });
        }
    }

    private boolean isNewStyle() {
        return EndCardUtils.isNewStyle(adData);
    }


    @Override
    protected void setupSkip() {
        // With skipping disabled nothing changes, and the close button keeps the visibility it has
        // in the layout.
        if (skipEnabled) {
            closeButton.setVisibility(View.GONE);
            // Seconds become milliseconds; for example, 5 skip seconds give 5000 ms.
            skipDelay = adData.getSkipSeconds() * 1000L;
            skipView = (ImageView) rootView.findViewById(R.id.skip_end_card_img);
            doubleEndCardBg = (FrameLayout) rootView.findViewById(R.id.double_end_card_bg);
            // A zero delay shows the skip image at once without creating a timer, and
            // showDoubleEndCard then shows the close button at once as well.
            if (skipDelay == 0) {
                showSkipView();
            } else {
                skipTimer = new Timer();
                skipTimer.schedule(new SkipTimerTask(), skipDelay);
            }
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDoubleEndCard();
                }
            });
        }
    }
    private void onTopBlockClick(View view){
        logging.Logger.debug("EndCardCtaView","#topBlockTouchView click");
        if (listener != null) {
            listener.onAdClick("cta_view");
        }
    }

    private void showSkipView() {
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
        }
    }

    private void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a skip tap: hides the skip image, schedules the close button, then builds the double
     * end card and attaches it in place of the old content row.
     */
    private void showDoubleEndCard() {
        try {
            if (skipView != null) {
                skipView.setVisibility(View.GONE);
            }
            if (skipDelay == 0) {
                showCloseButton();
            } else {
                // A second task on the existing timer, counted from the tap; with skipDelay 5000
                // the close button appears 5 s after the skip image is tapped.
                skipTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Timer tasks run off the main thread, so the view change is posted to the
                        // main looper.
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
            // Clicks inside the double card are forwarded to the listener with whatever tag the
            // double card supplies.
            doubleEndCardView.bindData(adData.isFullScreenClickable(), adData.getDoubleEndCardConfig().getData(), new DoubleEndCardView.DoubleEndCardListener() {
                @Override
                public void onAdClick(String clickAt) {
                    if (listener != null) {
                        listener.onAdClick(clickAt);
                    }
                }
            });
            // The double card is attached only when both the content row and the background
            // container are found; otherwise the row stays visible.
            if (oldEndCardLine != null) {
                oldEndCardLine.setVisibility(View.GONE);
                if (doubleEndCardBg != null) {
                    doubleEndCardBg.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams lp =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER;
                    doubleEndCardBg.addView(doubleEndCardView, lp);
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and visibility changes made before the failure remain in
            // place.
            logging.Logger.error("EndCardCtaView", "showDoubleEndCardAndHideCurrentView exception=" + e.getMessage());
        }
    }

    /**
     * Runs once skipDelay has elapsed after setupSkip and reveals the skip image on the main
     * thread.
     */
    class SkipTimerTask extends TimerTask {
        @Override
        public void run() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> showSkipView());
        }
    }

    /**
     * Reports a fixed element tag to the listener on every tap, and does nothing when no listener
     * is set.
     */
    class ButtonClickListener implements OnClickListener {

        private String tag;

        public ButtonClickListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAdClick(tag);
            }
        }
    }

}
