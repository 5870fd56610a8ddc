/*
 * Stacks two single end cards, top and bottom, from one inflated layout. It binds each to its own
 * ad with a shared click listener and releases both web views on teardown.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;

public class DoubleVideoEndCardView extends FrameLayout {
    private Context context;
    private DoubleVideoEndCardSingleView topView;
    private DoubleVideoEndCardSingleView bottomView;

    public DoubleVideoEndCardView(@NonNull Context context) {
        super(context);

        initViews(context);
    }

    public DoubleVideoEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DoubleVideoEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        FrameLayout rootView = (FrameLayout) View.inflate(context, R.layout.hs_full_double_video_endcard_layout, this);
        topView = rootView.findViewById(R.id.double_top_endCard);
        bottomView = rootView.findViewById(R.id.double_bottom_endCard);

    }

    /**
     * Both halves share one listener; it tells them apart by the AdData passed with each click.
     * The null checks skip a half whose id is not found in the layout.
     */
    public void bindAds(AdData topAdData, AdData bottomAdData, DoubleVideoEndCardSingleView.ElementClickListener listener) {
        if (topView != null) {
            topView.bindAd(topAdData, listener);
        }
        if (bottomView != null) {
            bottomView.bindAd(bottomAdData, listener);
        }
    }

    /**
     * Forwards to each half's destroyWebView, which does nothing when that half has no web card,
     * so this can be called whatever path each half took.
     */
    public void destroyViews() {
        if (topView != null) {
            topView.destroyWebView();
        }
        if (bottomView != null) {
            bottomView.destroyWebView();
        }
    }
}
