/*
 * A FrameLayout hosting a HellaBannerView web view that renders ad creative sized to the screen or
 * to a given maximum. render and renderWithSize replace any earlier banner, configure the new one,
 * and call loadContent. loadContent loads a network URL directly, or wraps other data with
 * viewport, CSS and the MRAID script. After the first page finishes, the banner gets MRAID
 * injected, the "default" state, its screen location and an MRAID open listener. From then on,
 * navigations and MRAID opens notify the OpenListener instead of loading. destroy releases the
 * banner and the stored context.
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
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.banner.HellaBannerView;
import com.hs.adx.hella.banner.MraidBridge;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.DisplayUtils;

import log.Logger;
import mraid.MraidHtml;

import java.util.concurrent.atomic.AtomicBoolean;

public class VastBigImageWebView extends FrameLayout {

    /**
     * Set by the constructors and used for the screen size and for building the banner; destroy
     * clears it.
     */
    private Context context;
    private HellaBannerView bannerView;
    private OpenListener openListener;

    public interface OpenListener {
        void onAdOpen();
    }

    public VastBigImageWebView(@NonNull Context context) {
        super(context);
        initContext(context);
    }

    /**
     * JavaScript and DOM storage are on for the creative and MRAID scripts. Mixed content lets
     * http resources load inside https pages, and wide viewport with overview mode fits the page
     * width to the view.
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
     * Puts a viewport meta tag and styles before the creative, then hands the result to
     * MraidHtml.injectJs with the MRAID script. The CSS scales images to the page width, except
     * those declaring width=1, and makes links full-width and centered.
     */
    private String wrapHtml(String htmlAndJs) {
        String mJsStr = MraidHtml.getMraidJs();
        StringBuilder mHeadParts = new StringBuilder();
        mHeadParts.append("<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'>")
                .append(" <style> body { margin: 0; padding: 0; -webkit-text-size-adjust: 100%; }")
                .append("img:not([width=1]){ max-width: 100% !important; height: auto !important; display: block !important; }")
                .append("a { display: block; width: 100%; text-align: center; }</style>");
        return MraidHtml.injectJs(mJsStr, mHeadParts.toString() + htmlAndJs);
    }

    public static void reportLocation(final HellaBannerView bannerView) {
        // Posted to the view's queue, so the position is read later on the UI thread after work
        // already queued, not inside the page callback.
        bannerView.post(new Runnable() {
            @Override
            public void run() {
                sendBannerLocation(bannerView);
            }
        });
    }

    private void initContext(Context context) {
        this.context = context;
    }

    private void notifyOpen() {
        if (openListener != null) {
            openListener.onAdOpen();
        }
    }

    /**
     * Reads the banner's top-left corner in screen coordinates and stores it on the banner as a
     * Point.
     */
    private static void sendBannerLocation(HellaBannerView bannerView) {
        int[] location = new int[2];
        bannerView.getLocationOnScreen(location);
        Logger.debug("VastBigImageWebView", "getLocationOnScreen get x=" + location[0] + ",y=" + location[1]);

        Point point = new Point();
        point.set(location[0], location[1]);
        bannerView.setBannerXY(point);
    }

    private void loadContent(final AdData adData, String data, String type) {

        // Only the first finished page sets up MRAID; later navigations count as ad opens
        final AtomicBoolean loaded = new AtomicBoolean(false);
        bannerView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug("VastBigImageWebView", "onPageFinished: " + url);

                try {
                    // getAndSet returns the earlier value, so only the first call gets past here
                    // and every later one returns at once.
                    if (loaded.getAndSet(true)) {
                        return;
                    }

                    try {

                        // MRAID is injected before the state is set and announced, and the open
                        // listener is registered last.
                        bannerView.injectMraid();
                        bannerView.setState("default");
                        bannerView.notifyStateChange("default");

                        reportLocation(bannerView);

                        registerMraidListener(bannerView);
                    } catch (Exception ex) {
                        Logger.debug("VastBigImageWebView", "inject mraid js exception=" + ex.getMessage());
                    }
                } catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.debug("VastBigImageWebView", "onPageStarted: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.debug("VastBigImageWebView", "shouldOverrideUrlLoading url: " + url);
                // Before the first page finishes, returning false lets the WebView follow
                // redirects itself; afterwards each navigation is blocked and reported as an ad
                // open.
                if (loaded.get()) {
                    Logger.debug("VastBigImageWebView", "WebViewClient shouldOverrideUrlLoading: " + url);
                    notifyOpen();
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors are only logged; loading goes on and the loaded flag is left unchanged.
                if (error != null) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug("VastBigImageWebView", "onReceivedError errorCode : " + error.getErrorCode() + " errorMsg :  " + error.getDescription());
                    }
                }
            }
        });
        String finalPage;
        // A network URL is loaded unwrapped, so its MRAID script comes only from injectMraid; any
        // other data is treated as HTML and loaded with a null base URL.
        if (URLUtil.isNetworkUrl(data)) {
            bannerView.loadUrl(data);
        } else {
            finalPage = wrapHtml(data);
            Logger.debug("VastBigImageWebView", "finalHtmlData : " + finalPage);
            bannerView.loadDataWithBaseURL(null, finalPage, "text/html", "utf-8", null);
        }
    }

    private void registerMraidListener(HellaBannerView bannerView) {
        bannerView.setMraidOpenListener(new MraidBridge.MraidOpenListener() {
            @Override
            public void onOpen(String openUrl) {
                Logger.debug("VastBigImageWebView", "registerFullScreenBannerMraidOpen: " + openUrl);
                notifyOpen();
            }
        });
    }

    public void destroy() {
        if (bannerView != null) {
            // A blank page is loaded and loading stopped before the clients are detached, so no
            // further callbacks reach this object once the banner is destroyed.
            bannerView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            bannerView.clearHistory();
            bannerView.stopLoading();
            bannerView.setWebChromeClient(null);
            bannerView.setWebViewClient(null);
            bannerView.destroy();
            // Cleared so that a repeated destroy does nothing.
            bannerView = null;
        }
        context = null;
    }

    public void render(AdData adData, String data, String type, OpenListener listener) {
        // The full screen size becomes the banner's maximum size.
        int adWidth = DisplayUtils.getScreenWidth(context);
        int adHeight = DisplayUtils.getScreenHeight(context);

        renderWithSize(adData, data, type, listener, adWidth, adHeight);
    }

    /**
     * Replaces the open listener and builds a new banner view on every call, after removing and
     * destroying the earlier one. Any exception is logged and ends rendering.
     */
    public void renderWithSize(AdData adData, String data, String type, OpenListener listener, int maxWidth, int maxHeight) {
        try {
            this.openListener = listener;
            if (bannerView != null) {
                removeView(bannerView);
                bannerView.destroy();
            }
            bannerView = new HellaBannerView(context);
            // The size limit and settings are applied before the banner is added and content is
            // loaded.
            bannerView.setMaxSize(maxWidth, maxHeight);
            bannerView.attachWebView(bannerView);
            configureWebView(bannerView);
            addView(bannerView);
            loadContent(adData, data, type);
        } catch (Exception e) {
            Logger.info("VastBigImageWebView", "#renderEmbeddedBigImageView exception=" + e.getMessage());
        }
    }

    public VastBigImageWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public VastBigImageWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }
}
