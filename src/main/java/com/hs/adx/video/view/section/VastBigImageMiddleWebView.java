/*
 * Inflates the end-card layout straight into this view and offers renderEndCard, which finds the
 * inner VastBigImageWebView, renders the data with the given type, and turns ad-open events into
 * CompleteListener.onClick. destroy tears down that web view.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;

public class VastBigImageMiddleWebView extends FrameLayout {

    private View rootView;
    private Context context;
    private VastBigImageWebView webView;

    public interface CompleteListener {
        void onClick();
    }

    public VastBigImageMiddleWebView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Given this view as root, the layout is attached as a child and the returned rootView is
        // this view itself.
        rootView = View.inflate(context, R.layout.hs_vast_bigimage_html_end_layout, this);
    }

    /**
     * Does nothing until renderEndCard has looked up the web view.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Looks up the web view again on each call; a null listener is allowed and simply gets no
     * clicks.
     */
    public void renderEndCard(AdData adData, String data, String type, final CompleteListener listener) {
        webView = rootView.findViewById(R.id.endCard_big_image_webView_frame);
        webView.render(adData, data, type, new VastBigImageWebView.OpenListener() {
            @Override
            public void onAdOpen() {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public VastBigImageMiddleWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VastBigImageMiddleWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
