/*
 * Builds the standard call-to-action end card from one inflated layout that holds two sections,
 * showing the old or the new one as EndCardUtils.shouldUseNewLayout decides for the ad. The old
 * section takes the icon, title, subtitle and action text from the material, styles the button,
 * and may replace it with a Lottie animation before binding the close button and the top block.
 * The new section takes its styling and close image from the ad's AdInfo and shows an icon, a
 * title and a button; icon and title clicks are wired only when clicks are not disabled. Every
 * click reaches the listener given to bind with an area tag: "button", "icon", "main_title", or an
 * empty string for the top block.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdButtonStyle;
import com.hs.adx.hella.internal.AdImageInfo;
import com.hs.adx.hella.internal.AdInfo;
import com.hs.adx.helper.ImageLoader;
import com.hs.adx.utils.AdTextUtils;
import com.hs.adx.utils.AdViewBinder;
import com.hs.adx.utils.ButtonStyleUtils;
import com.hs.adx.utils.CtaHelper;
import com.hs.adx.utils.EndCardUtils;
import com.hs.adx.utils.FontUtils;
import com.hs.adx.utils.ViewUtils;

import logging.AdLogger;

/**
 * @Description 构建标准 CTA 形态EndCard UI
 */
public class MultiEndCardCtaView extends BaseMultiEndCardView {
    public MultiEndCardCtaView(@NonNull Context context) {
        super(context);
    }

    public MultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called twice per setupViews, once to pick the section and once to pick the icon view, so
     * both calls must give the same answer for a given ad.
     */
    private boolean useNewLayout() {
        return EndCardUtils.shouldUseNewLayout(ad);
    }

    /**
     * Top-block taps in the old section report an empty area, the same as a whole-card tap.
     */
    private void onTopBlockClick(View v) {
        AdLogger.d("EndCardCtaView", "#topBlockTouchView click");
        if (adClickListener != null) {
            adClickListener.onAdClick("");
        }
    }

    /**
     * Top-block taps in the new section; reports the same empty area as onTopBlockClick.
     */
    private void onTopBlockClickNew(View v) {
        AdLogger.d("EndCardCtaView", "#topBlockTouchView click");
        if (adClickListener != null) {
            adClickListener.onAdClick("");
        }
    }

    /**
     * An inner class, so it reads adClickListener at click time; a later bind with a different
     * listener therefore redirects clicks on views set up earlier.
     */
    class EndCardClickListener implements View.OnClickListener {
        private String tag;

        public EndCardClickListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            if (adClickListener != null) {
                adClickListener.onAdClick(tag);
            }
        }
    }

    /**
     * Returns silently when the style or the button is missing. The style's text replaces any
     * action text set earlier, and clears it when that text is null or empty.
     */
    private void bindButton(AdButtonStyle adButtonStyle, Button btn) {
        if (adButtonStyle == null || btn == null) {
            return;
        }
        String text = adButtonStyle.text;
        String textColor = adButtonStyle.textColor;
        String textFont = adButtonStyle.font;

        btn.setText(text);

        if (!TextUtils.isEmpty(textColor)) {
            // parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for
            // anything else, which this method does not catch.
            btn.setTextColor(Color.parseColor(textColor));
        }

        // 字体设置（23f）
        FontUtils.applyFont(getContext(), btn, textFont, 23f);
    }

    @Override
    protected void setupViews() {
        // Views of both sections are looked up before the branch; only btBgBg and lavLottie are
        // null-checked later, so the old-section views used without checks must exist in the
        // layout.
        FrameLayout oldEndCardRoot = contentView.findViewById(R.id.fl_old_end_card);
        FrameLayout newEndCardRoot = contentView.findViewById(R.id.fl_new_end_card);
        ImageView cardIcon = contentView.findViewById(R.id.iv_end_icon);
        FrameLayout cardIconFrame = contentView.findViewById(R.id.iv_end_icon_frame);
        TextView cardTitle = contentView.findViewById(R.id.tv_end_title);
        TextView cardSubTitle = contentView.findViewById(R.id.tv_end_message);
        Button cardButton = contentView.findViewById(R.id.tp_end_btn);
        ImageView btBgBg = contentView.findViewById(R.id.iv_tp_end_btn_bg);
        ImageView closeIv = contentView.findViewById(R.id.iv_close);
        LottieAnimationView lavLottie = contentView.findViewById(R.id.lav_lottie_view);
        RelativeLayout rlEndCardBottomBtn = contentView.findViewById(R.id.rl_end_card_bottom_btn);
        if (!useNewLayout()) {
            // Hidden here; only the CtaHelper.applyCta call below receives this view again.
            if (btBgBg != null) {
                btBgBg.setVisibility(View.GONE);
            }
            oldEndCardRoot.setVisibility(View.VISIBLE);
            newEndCardRoot.setVisibility(View.GONE);
            // material comes from bind; if it was not resolved, these calls throw out of
            // setupViews.
            String iconUrl = material.getIconUrl();
            String title = material.getTitle();
            String subtitle = material.getMessage();
            String btText = material.getAction();
            if (!TextUtils.isEmpty(iconUrl)) {
                String finalIconUrl = iconUrl;
                // The icon frame is shown or hidden as the loader reports, instead of staying
                // visible while the load is pending.
                ImageLoader.getInstance().loadImageWithVisibility(getContext(), finalIconUrl, cardIcon, 0, 50, new ImageLoader.ImageVisibilityCallback() {
                    @Override
                    public void onVisibilityChanged(boolean isVisible) {
                        cardIconFrame.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                    }
                });
            } else {
                cardIconFrame.setVisibility(View.GONE);
            }
            // 处理文字隐藏
            if (!TextUtils.isEmpty(title)) {
                cardTitle.setVisibility(View.VISIBLE);
                cardTitle.setText(title);
            } else {
                cardTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(subtitle)) {
                cardSubTitle.setVisibility(View.VISIBLE);
                cardSubTitle.setText(subtitle);
            } else {
                cardSubTitle.setVisibility(View.GONE);
            }
            // Empty action text keeps the layout's default label, though bindButton below can
            // still replace it.
            if (!TextUtils.isEmpty(btText)) {
                cardButton.setText(btText);
            }
            cardButton.setOnClickListener(new MultiEndCardCtaView.EndCardClickListener("button"));
            // Runs after the action text is set, so a button style's text wins over
            // material.getAction().
            bindButton(material.getButtonStyle(), cardButton);
            // Icon and title become clickable only with an ad; the button listener above is set
            // either way.
            if (ad != null) {
                cardIcon.setOnClickListener(new MultiEndCardCtaView.EndCardClickListener("icon"));
                cardTitle.setOnClickListener(new MultiEndCardCtaView.EndCardClickListener("main_title"));
            }
            ViewUtils.bindCloseButton(closeIv, material.getCloseInfo());
            AdTextUtils.bindIconTitle(cardIconFrame, cardTitle, material.getTitleStyle(), material.getDescriptionStyle());

            int position = material.getPosition();
            // The top block is placed from the material's position value and reports taps through
            // onTopBlockClick.
            AdViewBinder.bindTopBlock(contentView, position, "END_CARD", v -> onTopBlockClick(v));

            String lottieJsonUrl = material.getLottieUrl();
            AdButtonStyle buttonStyle = material.getButtonStyle();
            // Runs after bindButton, so where both set the same property, this call's value is the
            // one kept.
            if (buttonStyle != null) {
                ButtonStyleUtils.applyStyle(getContext(), cardButton, buttonStyle, 26);
            }
            // The Lottie path needs a style, a Lottie URL and the Lottie view. It hides the plain
            // button and plays the animation in its place; otherwise the plain button is shown and
            // the animation hidden.
            if (buttonStyle != null && !TextUtils.isEmpty(lottieJsonUrl) && lavLottie != null) {
                cardButton.setVisibility(View.GONE);
                lavLottie.setVisibility(View.VISIBLE);
                CtaHelper.bindLottie(getContext(), lottieJsonUrl, cardButton, lavLottie, "endcard", buttonStyle);
                CtaHelper.applyCta(buttonStyle, cardButton, btBgBg, true);
                lavLottie.playAnimation();
            } else {
                cardButton.setVisibility(View.VISIBLE);
                if (lavLottie != null) {
                    lavLottie.setVisibility(View.GONE);
                }
            }
            // The animation reports the same "button" area as the plain button, and the listener
            // is attached even while the animation is hidden.
            if (lavLottie != null) {
                lavLottie.setOnClickListener(new MultiEndCardCtaView.EndCardClickListener("button"));
            }
        } else {
            // New-section views: the icon frame, button and close icon are null-checked later; the
            // title is not.
            FrameLayout cardIconFrameNew = contentView.findViewById(R.id.fl_end_icon_frame_new);
            ImageView cardIconNew = contentView.findViewById(R.id.iv_end_icon_new);
            TextView cardTitleNew = contentView.findViewById(R.id.tv_end_title_new);
            Button cardButtonNew = contentView.findViewById(R.id.tp_end_btn_new);
            ImageView closeIv2 = contentView.findViewById(R.id.iv_close_new);
            oldEndCardRoot.setVisibility(View.GONE);
            newEndCardRoot.setVisibility(View.VISIBLE);
            AdInfo adInfo = ad.getAdInfo();
            // Here the close image comes from the ad's AdInfo rather than the material; without
            // AdInfo or image info, the close icon keeps its layout defaults.
            if (adInfo != null && closeIv2 != null) {
                AdImageInfo adImageInfo = adInfo.getImageInfo();
                if (adImageInfo != null) {
                    ViewUtils.bindCloseButton(closeIv2, adImageInfo);
                }
            }
            String iconUrl = material.getIconUrl();
            String title = material.getTitle();
            String subtitle = material.getMessage();
            String btText = material.getAction();
            if (!TextUtils.isEmpty(iconUrl)) {
                String finalIconUrl = iconUrl;

                ImageView targetIconView = useNewLayout() ? cardIconNew : cardIcon;

                ImageLoader.getInstance().loadImageWithVisibility(
                        getContext(),
                        finalIconUrl,
                        targetIconView,
                        0,
                        50,
                        new ImageLoader.ImageVisibilityCallback() {
                            @Override
                            public void onVisibilityChanged(boolean isVisible) {
                                // Only the new icon frame is toggled; when it is null, visibility
                                // stays as inflated.
                                if (cardIconFrameNew != null) {
                                    cardIconFrameNew.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                                }
                            }
                        });
            } else {
                if (cardIconFrameNew != null) {
                    cardIconFrameNew.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(title)) {
                cardTitleNew.setVisibility(View.VISIBLE);
                cardTitleNew.setText(title);
            } else {
                cardTitleNew.setVisibility(View.GONE);
            }
            if (cardButtonNew != null) {
                if (!TextUtils.isEmpty(btText)) {
                    cardButtonNew.setText(btText);
                }
                // Styled from AdInfo at size 23; without AdInfo the button keeps its layout
                // styling but stays clickable.
                if (adInfo != null) {
                    AdButtonStyle adButtonStyle = adInfo.getButtonStyle();
                    ButtonStyleUtils.applyStyle(getContext(), cardButtonNew, adButtonStyle, 23);
                }
                cardButtonNew.setOnClickListener(new MultiEndCardCtaView.EndCardClickListener("button"));
            }

            // With clicks disabled, the icon and title stay inert, while the button listener set
            // above still reports clicks.
            if (ad != null && !ad.isClickDisabled()) {
                if (cardIconFrameNew != null) {
                    cardIconFrameNew.setOnClickListener(new MultiEndCardCtaView.EndCardClickListener("icon"));
                }
                cardTitleNew.setOnClickListener(new MultiEndCardCtaView.EndCardClickListener("main_title"));
            }
            AdTextUtils.bindTitle(cardIconNew, cardTitleNew, ad);
            // Unlike the old section, this top block is bound from the whole ad instead of a
            // material position.
            AdViewBinder.bindTopBlockAd(contentView, ad, "END_CARD", v -> onTopBlockClickNew(v));
        }
    }

    @Override
    protected int getLayoutId() {
        // A constant, as required because the base constructor calls it before this class is
        // initialized.
        return R.layout.hs_full_screen_cta_end_layout;
    }
}
