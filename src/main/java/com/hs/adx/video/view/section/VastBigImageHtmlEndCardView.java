/*
 * An end-card view, based on BaseAdxMultiEndCardView, whose layout holds a VastBigImageWebView.
 * loadContent finds that web view in rootView and renders the given data with the ad. Any ad open
 * is reported to clickListener as an "ec_html" end-card click.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;

public class VastBigImageHtmlEndCardView extends BaseAdxMultiEndCardView {

    private VastBigImageWebView webView;


    private void loadHtml(String htmlData) {

        webView.render(adData, htmlData, "3", new VastBigImageWebView.OpenListener() {
            @Override
            public void onAdOpen() {
                if (clickListener != null) {
                    clickListener.onEndCardClick("ec_html", "");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hs_vast_bigimage_html_end_layout;
    }

    @Override
    protected void bindViews() {
        //ignore
    }

    /**
     * The web view is looked up on each call, so release has something to destroy only after
     * loadContent has run.
     */
    public void loadContent(String htmlData) {
        webView = rootView.findViewById(R.id.endCard_big_image_webView_frame);
        loadHtml(htmlData);
    }

    @Override
    public void release() {
        // Guards against release being called before loadContent.
        if (webView != null) {
            webView.destroy();
        }
    }

    public VastBigImageHtmlEndCardView(@NonNull Context context) {
        super(context);
    }

    public VastBigImageHtmlEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VastBigImageHtmlEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
