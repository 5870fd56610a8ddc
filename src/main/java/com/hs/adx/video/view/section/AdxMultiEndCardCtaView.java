/*
 * Fills the CTA end card with an icon, title, description and call-to-action button. Each value
 * comes from the ad data, with the template's end-card material filling in fields that are empty.
 * The button text and style come from the template's end-card config, and a Lottie button replaces
 * the plain one when that config names a variant and a CTA. Every clickable element reports a
 * fixed tag through CtaClickListener to the listener stored by the base bind().
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.helper.ImageLoader;
import com.hs.adx.utils.ButtonStyleUtils;
import com.hs.adx.utils.AdTextUtils;
import com.hs.adx.utils.CtaHelper;

/**
 * 自渲染全屏视频CTA终点卡片视图
 */
public class AdxMultiEndCardCtaView extends BaseAdxMultiEndCardView {

    public AdxMultiEndCardCtaView(@NonNull Context context) {
        super(context);
    }

    public AdxMultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdxMultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hs_adx_full_screen_cta_end_layout;
    }


    @Override
    protected void bindViews() {
        FrameLayout endCard = rootView.findViewById(R.id.fl_end_card);
        ImageView ivEndIcon = rootView.findViewById(R.id.iv_end_icon);
        FrameLayout iconLayout = rootView.findViewById(R.id.iv_end_icon_frame);
        TextView tvEndTitle = rootView.findViewById(R.id.tv_end_title);
        TextView tvEndMessage = rootView.findViewById(R.id.tv_end_message);
        Button tpEndBtn = rootView.findViewById(R.id.tp_end_btn);
        LottieAnimationView lottieAnimationView = rootView.findViewById(R.id.lav_lottie_view);
        endCard.setVisibility(VISIBLE);

        String icon = adData.getIconUrl();
        String title = adData.getTitle();
        String desc = adData.getDesc();
        String btnText = "";
        String clickType = "";

        // Evaluated left to right, so the template chain is read only when there is no end-card
        // material. This case tags every later click with "default_cta" and skips the end-card
        // config entirely.
        if (endCardMaterial == null && adData.getTemplate().getSectionEnd().getMaterials().get(0).getType() == 6) {
            // 无终点卡片素材且类型为6时，直接使用广告自身的按钮文案
            btnText = adData.getButtonText();
            clickType = "default_cta";
        } else {
            if (endCardMaterial != null) {
                // Ad-level values win; the material fills in only the fields that are empty.
                icon = TextUtils.isEmpty(icon) ? endCardMaterial.getIcon() : icon;
                title = TextUtils.isEmpty(title) ? endCardMaterial.getTitle() : title;
                desc = TextUtils.isEmpty(desc) ? endCardMaterial.getDesc() : desc;
            }

            if (adData != null && adData.getTemplate() != null &&
                    adData.getTemplate().getMatTmplCfg() != null &&
                    adData.getTemplate().getMatTmplCfg().getEc() != null) {
                AdxTemplateData.Ec ec = adData.getTemplate().getMatTmplCfg().getEc();
                String styleId = ec.getVariant();
                AdxTemplateData.Cta adxCta = ec.getCta();

                //设置图标和标题是否可点击
                AdTextUtils.applyClickable(ivEndIcon, tvEndTitle, ec.getIconClickable(), ec.getTextClickable());

                // Only the value 1 makes the description clickable. setEnabled matters here
                // because the setOnClickListener call below makes the view clickable again, and a
                // disabled view delivers no clicks.
                boolean subTextIsCan = ec.getSubTextClickable() == 1;
                tvEndMessage.setClickable(subTextIsCan);
                tvEndMessage.setEnabled(subTextIsCan);


                // Uses the CTA text first and the material's button text when that is empty.
                // Without an end-card config btnText stays empty, which keeps the layout's label.
                btnText = resolveText(adxCta);

                // The Lottie button needs a CTA, a non-empty variant id and the Lottie view in the
                // layout. Otherwise the plain button is styled from the same CTA, which may be
                // null here.
                if (adxCta != null && !TextUtils.isEmpty(styleId) && lottieAnimationView != null) {

                    tpEndBtn.setVisibility(GONE);
                    lottieAnimationView.setVisibility(VISIBLE);

                    CtaHelper.bindLottieCta(
                            getContext(),
                            styleId,
                            tpEndBtn,
                            lottieAnimationView,
                            "endcard",
                            adxCta,
                            btnText
                    );

                    lottieAnimationView.playAnimation();
                } else {
                    tpEndBtn.setVisibility(VISIBLE);
                    if (lottieAnimationView != null) lottieAnimationView.setVisibility(GONE);

                    ButtonStyleUtils.applyCtaStyle(getContext(), tpEndBtn, adxCta, 26);
                }
                if (lottieAnimationView != null) {
                    // Registered whenever the Lottie view exists, even when it stays hidden in the
                    // plain-button case.
                    lottieAnimationView.setOnClickListener(new CtaClickListener("ctaButton", ""));
                }
            }
        }


        if (!TextUtils.isEmpty(icon)) {
            // The icon frame's visibility follows the loader's result; with no icon URL the frame
            // is hidden and nothing is loaded.
            ImageLoader.getInstance().loadIconImage(getContext(), icon, ivEndIcon, 0, 50, new ImageLoader.ImageVisibilityCallback() {
                @Override
                public void onResult(boolean isVisible) {
                    iconLayout.setVisibility(isVisible?VISIBLE:GONE);
                }
            });
        } else {
            iconLayout.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            tvEndTitle.setVisibility(VISIBLE);
            tvEndTitle.setText(title);
        } else {
            tvEndTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            tvEndMessage.setVisibility(VISIBLE);
            tvEndMessage.setText(desc);
        } else {
            tvEndMessage.setVisibility(GONE);
        }


        // clickType is "default_cta" only in the type 6 fallback and empty otherwise. Each
        // listener pairs it with the element's own tag.
        tpEndBtn.setOnClickListener(new CtaClickListener("ctaButton", clickType));
        ivEndIcon.setOnClickListener(new CtaClickListener("appicon",clickType));
        tvEndTitle.setOnClickListener(new CtaClickListener("main_title",clickType));
        tvEndMessage.setOnClickListener(new CtaClickListener("sub_title", clickType));
        if (!TextUtils.isEmpty(btnText)) {
            tpEndBtn.setText(btnText);
        }
    }

    private String resolveText(AdxTemplateData.Cta cta) {
        String btnText = cta != null ? cta.getText():"";
        boolean isEmpty = TextUtils.isEmpty(btnText);
        if (isEmpty && endCardMaterial != null) {
            btnText = endCardMaterial.getBtnTxt();
        }
        return btnText;
    }


    /**
     * Holds one fixed tag pair and reads clickListener at click time; nothing is sent while it is
     * null.
     */
    class CtaClickListener implements OnClickListener {

        private final String clickType;
        private final String clickValue;

        public CtaClickListener(String clickType,String clickValue) {
            this.clickType = clickType;
            this.clickValue = clickValue;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onEndCardClick(clickType,clickValue);
            }
        }
    }
}
