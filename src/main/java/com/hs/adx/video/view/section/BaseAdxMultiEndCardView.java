/*
 * Base for the end-card views: each constructor inflates the subclass's layout into this view.
 * bind() stores the ad data, the first end-section material's end-card data and the click
 * listener, then calls the subclass's bindViews(). Subclasses read these protected fields there
 * and report clicks through EndCardClickListener. release() is a no-op hook.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdxTemplateData;

public abstract class BaseAdxMultiEndCardView extends FrameLayout {

    public interface EndCardClickListener {

        void onEndCardClick(String clickType,String clickValue);
    }

    protected View rootView;
    protected AdData adData;
    protected AdxTemplateData.EndcardMaterial endCardMaterial;

    protected EndCardClickListener clickListener;

    public BaseAdxMultiEndCardView(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public BaseAdxMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public BaseAdxMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * getLayoutId() runs inside the superclass constructor, before subclass fields are set, so it
     * must not depend on instance state.
     */
    private void inflateLayout(Context context) {
        rootView = View.inflate(context, getLayoutId(), this);
    }

    public void release() {
    }

    protected abstract int getLayoutId();

    public void bind(AdData data, EndCardClickListener listener) {

        adData = data;
        // 模板中没有终点卡片素材时保持为空
        try {

            // Any failure along this chain, such as a missing template or an empty list, skips the
            // assignment. The field then keeps its earlier value, which is null on the first bind.
            this.endCardMaterial = data.getTemplate().getSectionEnd().getMaterials().get(0).getEndcard();

        } catch (Exception ignore) {
        }
        clickListener = listener;
        // Runs last so that subclasses see adData, endCardMaterial and clickListener already set.
        bindViews();
    }

    protected abstract void bindViews();
}
