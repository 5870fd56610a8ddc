/*
 * Base for end-card views that inflate a subclass-chosen layout when constructed and fill it from
 * ad data once bind is called. Construction inflates getLayoutId() into contentView. bind then
 * stores the ad, its material and the click listener, lets the subclass build its views through
 * setupViews, and makes the whole content view report a click with an empty area.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.MaterialInfo;

/**
 * @Description VideoEndCardView基类，用于展示各种不同类型EndCard的View布局，提供基础接口
 */
public abstract class BaseMultiEndCardView extends FrameLayout {
    protected AdData ad;
    protected MaterialInfo.Material material;
    protected AdClickListener adClickListener;
    protected View contentView;

    public BaseMultiEndCardView(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public BaseMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public BaseMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Runs from every constructor, before any subclass field initializers, so getLayoutId
     * implementations must not depend on instance fields. View.inflate attaches the layout to this
     * view and returns the root, so contentView is this frame itself.
     */
    private void inflateLayout(Context context) {
        contentView = inflate(context, getLayoutId(), this);
    }

    /**
     * Registered only by bind, after adClickListener was checked non-null; taps anywhere on the
     * card carry an empty area string.
     */
    private void onContentClick(View v) {
        adClickListener.onAdClick("");
    }

    /**
     * 绑定方法，传递数据
     */
    public void bind(AdData data, AdClickListener adClickListener) {
        ad = data;
        // If the material lookup throws, for example on null data, material keeps its previous
        // value (null on a first bind), and setupViews has to cope with that.
        try {
            material = data.getMaterialInfo().getMaterial();
        } catch (Exception e) {
        }
        this.adClickListener = adClickListener;
        // setupViews runs before the null checks below, so subclasses are set up even when no card
        // click will be wired, and must handle a null ad themselves.
        setupViews();

        try {
            // Without an ad, a content view or a listener, the card is still shown but the
            // whole-card click is not wired.
            if (ad == null || contentView == null || adClickListener == null) {
                return;
            }
            contentView.setOnClickListener(v -> BaseMultiEndCardView.this.onContentClick(v));
        } catch (Exception e) {
        }
    }

    protected abstract void setupViews();

    protected abstract int getLayoutId();

    /**
     * 展示素材点击回调
     */
    public interface AdClickListener {

        /**
         * 用户点击素材触发的回调
         *
         * @param area 标识用户点击的EndCard什么地方
         */
        void onAdClick(String area);
    }

}
