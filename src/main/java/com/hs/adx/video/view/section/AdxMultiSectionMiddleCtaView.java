/*
 * A self-contained mid-video CTA panel outside the end-card hierarchy: every constructor inflates
 * its layout, and bindData() fills the icon, title, description and button from AdData alone. An
 * empty title or description hides that view, and an empty icon URL hides the icon frame. Empty
 * button text keeps the layout's label. Clicks on the four elements report a tag through
 * AdClickListener, which bindData() stores for use at click time.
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

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.ImageLoader;

public class AdxMultiSectionMiddleCtaView extends FrameLayout {
    /**
     * Receives one of "appicon", "main_title", "sub_title" or "ctaButton".
     */
    public interface AdClickListener {
        void onAdClick(String clickType);
    }
    /**
     * Set by bindData(); clicks that arrive while it is null are dropped.
     */
    private AdClickListener adClickListener;

    private View rootView;

    public AdxMultiSectionMiddleCtaView(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public AdxMultiSectionMiddleCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public AdxMultiSectionMiddleCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // With this view as the root, inflate attaches the layout here and returns this view,
        // which bindData() then searches.
        rootView = View.inflate(context, getLayoutId(), this);
    }

    private int getLayoutId() {
        return R.layout.hs_full_screen_adx_cta_layout;
    }

    /**
     * Needs a non-null adData. Calling it again rewrites the texts and visibility and replaces
     * every listener.
     */
    public void bindData(AdData adData, AdClickListener clickListener) {
        ImageView ivEndIcon = rootView.findViewById(R.id.iv_end_icon);
        FrameLayout ivIconFrame = rootView.findViewById(R.id.iv_end_icon_frame);
        TextView tvEndTitle = rootView.findViewById(R.id.tv_end_title);
        TextView tvEndMessage = rootView.findViewById(R.id.tv_end_message);
        Button tpEndBtn = rootView.findViewById(R.id.tp_end_btn);

        String icon = adData.getIconUrl();
        String title = adData.getTitle();
        String desc = adData.getDesc();
        String btnText = adData.getButtonText();
        this.adClickListener = clickListener;

        if (!TextUtils.isEmpty(icon)) {
            // The frame's visibility follows the loader's callback result.
            ImageLoader.getInstance().loadIconImage(getContext(), icon, ivEndIcon, 0, 50, new ImageLoader.ImageVisibilityCallback() {
                @Override
                public void onResult(boolean isVisible) {
                    ivIconFrame.setVisibility(isVisible?VISIBLE:GONE);
                }
            });
        } else {
            ivIconFrame.setVisibility(GONE);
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

        if (!TextUtils.isEmpty(btnText)) {
            tpEndBtn.setText(btnText);
        }

        ivEndIcon.setOnClickListener(new MiddleClickListener("appicon"));
        tvEndTitle.setOnClickListener(new MiddleClickListener("main_title"));
        tvEndMessage.setOnClickListener(new MiddleClickListener("sub_title"));
        tpEndBtn.setOnClickListener(new MiddleClickListener("ctaButton"));
    }

    /**
     * Reads adClickListener when clicked, so it uses the listener from the latest bindData().
     */
    private class MiddleClickListener implements OnClickListener {
        private final String clickType;

        private MiddleClickListener(String clickType) {
            this.clickType = clickType;
        }

        @Override
        public void onClick(View v) {
            if (adClickListener != null) {
                adClickListener.onAdClick(clickType);
            }
        }
    }
}
