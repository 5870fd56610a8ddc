/*
 * Shows the double end-card popup, taking the icon, title and button text from the template's
 * end-card material. Each element gets its content and a click listener only when its material
 * value is non-empty. Without material nothing is filled or wired, and the layout defaults stay.
 * All three clicks report the same type "dc_button" with an empty value to the listener set by the
 * base bind().
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.helper.ImageLoader;

public class AdxMultiEndCardDoublePopView extends BaseAdxMultiEndCardView {

    public AdxMultiEndCardDoublePopView(@NonNull Context context) {
        super(context);
    }

    public AdxMultiEndCardDoublePopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdxMultiEndCardDoublePopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hs_full_double_endcard_layout;
    }

    @Override
    protected void bindViews() {
        ImageView doubleEndIv = rootView.findViewById(R.id.double_end_icon);
        TextView doubleEndTv = rootView.findViewById(R.id.double_end_title);
        Button doubleEndBtn = rootView.findViewById(R.id.double_end_btn);

        // These start empty so that a missing material makes each check below false.
        String endCardIconUrl = "";
        String endCardTitle = "";
        String endCardBtnTitle = "";
        if (endCardMaterial != null) {
            endCardIconUrl = endCardMaterial.getIcon();
            endCardTitle = endCardMaterial.getTitle();
            endCardBtnTitle = endCardMaterial.getBtnTxt();
        }
        if (!TextUtils.isEmpty(endCardIconUrl)) {
            // The icon view is used without a null check, so the layout must define
            // double_end_icon.
            ImageLoader.getInstance().loadRoundedImage(getContext(), endCardIconUrl, doubleEndIv, 26);
            doubleEndIv.setOnClickListener(new DoublePopClickListener("dc_button",""));
        }
        if (doubleEndTv != null && !TextUtils.isEmpty(endCardTitle)) {
            doubleEndTv.setText(endCardTitle);
            doubleEndTv.setOnClickListener(new DoublePopClickListener("dc_button",""));
        }
        if (doubleEndBtn != null && !TextUtils.isEmpty(endCardBtnTitle)) {
            doubleEndBtn.setText(endCardBtnTitle);
            doubleEndBtn.setOnClickListener(new DoublePopClickListener("dc_button",""));
        }

    }

    /**
     * Forwards its fixed pair at click time; nothing is sent while the base listener is null.
     */
    class DoublePopClickListener implements OnClickListener{

        private final String clickType;
        private final String clickValue;
        public DoublePopClickListener(String type ,String value) {
            this.clickType = type;
            this.clickValue = value;
        }
        @Override
        public void onClick(View v) {
            if (clickListener!=null){
                clickListener.onEndCardClick(clickType,clickValue);
            }
        }
    }
}
