/*
 * Shows an HTML or URL end card in a rounded frame through one HellaBannerView, used here as a
 * WebView. renderEmbedded replaces any earlier banner, then sizes, configures and adds the new one
 * and hands off to loadContent. loadContent installs a WebViewClient and loads either the URL or
 * the HTML wrapped with viewport styles. On the first finished page the MRAID script is injected,
 * the state is set to default, the banner's screen position is reported and an MRAID open listener
 * is registered; from then on, navigations passed to shouldOverrideUrlLoading and MRAID opens call
 * the OnCloseListener. release tears the banner down and drops the stored context.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.banner.HellaBannerView;
import com.hs.adx.hella.banner.MraidHandler;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.view.RoundRectFrameLayout;

import logging.AdLogger;
import web.HellaWebHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description 展示Html视频素材EndCard
 */
public class DoubleVideWebViewEndCard extends RoundRectFrameLayout {
    /**
     * Current web view; null before the first renderEmbedded and after release.
     */
    private HellaBannerView bannerView;
    /**
     * Kept from the constructor because renderEmbedded builds each banner with it; release sets it
     * to null.
     */
    private Context context;
    private OnCloseListener closeListener;

    public DoubleVideWebViewEndCard(@NonNull Context context) {
        super(context);
        setContext(context);
    }


    public DoubleVideWebViewEndCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public DoubleVideWebViewEndCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * JavaScript and DOM storage are on for the creative's scripts and the MRAID bridge. Mixed
     * content is allowed so http resources load inside https pages, and wide viewport with
     * overview mode fits the page width to the view.
     */
    private void configureWebView(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Prepends a viewport meta tag that pins the width to the device and disables zoom. It also
     * adds CSS that removes body margins, scales every image not declared width 1 down to the
     * container width, and turns links into full-width centered blocks. The helper script is then
     * injected into the combined markup.
     */
    private String wrapWithViewportStyle(String finalHtmlData) {
        String viewportWithStyle = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'>" +
                " <style> body { margin: 0; padding: 0; -webkit-text-size-adjust: 100%; }" +
                "img:not([width=1]){ max-width: 100% !important; height: auto !important; display: block !important; }" +
                "a { display: block; width: 100%; text-align: center; }</style>";
        return HellaWebHelper.injectIntoHtml(HellaWebHelper.getInjectedScript(), viewportWithStyle + finalHtmlData);
    }

    /**
     * Posting defers the measurement to a later turn of the view's message queue, so the position
     * is read after pending layout work rather than while the view may still be unplaced.
     */
    public static void postBannerLocation(final HellaBannerView banner) {
        banner.post(() -> reportLocationOnScreen(banner));
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void notifyClose() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Reads the banner's top-left corner in screen pixels and hands it to the banner as its x/y;
     * for example, a banner drawn 120 px down at the left edge reports (0, 120).
     */
    private static void reportLocationOnScreen(HellaBannerView bannerView) {
        int[] location = new int[2];
        bannerView.getLocationOnScreen(location);
        AdLogger.d("VastBigImageWebView", "getLocationOnScreen get x=" + location[0] + ",y=" + location[1]);
        bannerView.setBannerXY(new Point(location[0], location[1]));
    }

    private void loadContent(AdData adData, String endCardUrl, final String finalHtmlData) {
        // A new flag for each load, so each banner gets one MRAID setup; the flag also separates
        // loading of the first page from later navigation.
        final AtomicBoolean mraidReady = new AtomicBoolean(false);
        bannerView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AdLogger.d("VastBigImageWebView", "onPageFinished: " + url);
                try {
                    // getAndSet lets only the first onPageFinished run the setup, even when the
                    // event fires again for redirects or later pages.
                    if (!mraidReady.getAndSet(true)) {
                        try {
                            // A failure at any step skips the remaining ones, including location
                            // reporting and the open listener, but leaves mraidReady set, so the
                            // setup is not retried.
                            bannerView.injectMraidJs();
                            bannerView.setState("default");
                            bannerView.fireStateChange("default");
                            postBannerLocation(bannerView);
                            registerMraidOpenListener(bannerView);
                        } catch (Exception e) {
                            AdLogger.d("VastBigImageWebView", "inject mraid js exception=" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AdLogger.d("VastBigImageWebView", "onPageStarted: " + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (error != null) {
                    if (AdLogger.isDebugEnabled()) {
                        AdLogger.d("VastBigImageWebView", "onReceivedError errorCode : " + error.getErrorCode() + " errorMsg :  " + error.getDescription());
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdLogger.d("VastBigImageWebView", "shouldOverrideUrlLoading url: " + url);
                // Before the first page finishes, navigations such as redirects of the end-card
                // URL load normally. Afterwards every navigation routed here is consumed and
                // treated as closing the card, so the web view does not load that navigation.
                if (mraidReady.get()) {
                    AdLogger.d("VastBigImageWebView", "WebViewClient shouldOverrideUrlLoading: " + url);
                    notifyClose();
                    return true;
                }
                return false;
            }
        });
        // isNetworkUrl accepts only http and https addresses. Anything else, including raw markup,
        // is loaded as HTML with a null base URL, so relative links in that markup have no page
        // origin to resolve against.
        if (URLUtil.isNetworkUrl(endCardUrl)) {
            bannerView.loadUrl(endCardUrl);
        } else {
            // Non-URL content is treated as HTML and wrapped with the viewport style
            String endCardContentWithViewPort = wrapWithViewportStyle(endCardUrl);
            AdLogger.d("VastBigImageWebView", "finalHtmlData : " + endCardContentWithViewPort);
            bannerView.loadDataWithBaseURL(null, endCardContentWithViewPort, "text/html", "utf-8", null);
        }

    }

    /**
     * Registered only after the MRAID setup, so an MRAID open request from the creative closes the
     * card in the same way a navigation does.
     */
    private void registerMraidOpenListener(HellaBannerView webView) {
        webView.setOnMraidOpenListener(new MraidHandler.OpenListener() {
            @Override
            public void onOpen(String url) {
                AdLogger.d("VastBigImageWebView", "registerFullScreenBannerMraidOpen: " + url);
                notifyClose();
            }
        });
    }

    public void release() {
        if (bannerView != null) {
            // Blanking the page before destroy stops the running creative, and clearing both
            // clients keeps callbacks from reaching this card during teardown.
            bannerView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            bannerView.clearHistory();
            bannerView.stopLoading();
            bannerView.setWebChromeClient(null);
            bannerView.setWebViewClient(null);
            bannerView.destroy();
            // Nulling the field makes a second release do nothing.
            bannerView = null;
        }
        context = null;
    }

    /**
     * Each call removes and destroys the earlier banner view, then creates and adds a new one.
     * Failures are logged and leave the card empty.
     */
    public void renderEmbedded(final AdData adData, final String endCardUrl, final String finalHtmlData, OnCloseListener onCloseListener, int w, int h) {
        try {
            closeListener = onCloseListener;
            // The old banner is detached before it is destroyed, so a destroyed web view is not
            // left in this frame.
            if (bannerView != null) {
                removeView(bannerView);
                bannerView.destroy();
            }
            bannerView = new HellaBannerView(context);
            // w and h go to the banner's own setSize; the view itself is added with default frame
            // layout parameters.
            bannerView.setSize(w, h);
            bannerView.bindWebView(bannerView);
            configureWebView(bannerView);
            addView(bannerView);
            loadContent(adData, endCardUrl, finalHtmlData);
        } catch (Exception e) {
            AdLogger.i("VastBigImageWebView", "#renderEmbeddedBigImageView exception=" + e.getMessage());
        }
    }

    /**
     * Called on each navigation or MRAID open that happens after the first page finished loading.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
