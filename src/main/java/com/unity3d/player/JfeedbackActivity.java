/*
 * Full-screen WebView screen that shows terms, privacy, about or a feedback form, picked by the
 * "type" intent extra. A "channel" extra of 1 marks a shortcut launch, which changes the feedback
 * URL, the events tracked and how messages from the page are read. The page calls back through
 * closeInfoMessageAction, exposed to JavaScript as "closeInfoMessage"; it may report the submitted
 * feedback and close the screen. Without a network, the WebView is hidden and a localized message
 * is shown. The back key walks the web history before closing.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torlenex.game.datareport.core.api.JDataManager;
import com.unity3d.player.utils.SignatureUtils;
import com.dalnolin.block.sudoku.puzzle.bm.R;
import n2.AppInfo;
import common.EventParamBuilder;
import w8.Localization;
import w8.LocalizedStrings;
import y8.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class JfeedbackActivity extends Activity {

    private static final String TAG = "JfeedbackActivity";

    WebView webView;

    private String webUrl;

    private long mStartLoadUrlTime;

    /**
     * 1 for a shortcut launch, read from the "channel" extra, otherwise 0.
     */
    private int shortCutsChannel = 0;

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private boolean isCommandDebugMode;
    /**
     * Number of title taps per cycle; the tap block runs on taps 9, 18, 27 and so on, where the
     * count modulo 9 is zero.
     */
    private int clickTitleCountMax = 9;
    private int clickTitleCount = 0;

    private void clickTitle(TextView textView) {
        // A listener is attached only when the title exists and the debug flag is set.
        if (null != textView && isCommandDebugMode) {
            textView.setOnClickListener((view) -> {
                clickTitleCount++;
                if ( clickTitleCount % clickTitleCountMax == 0) {
                    String id = JDataManager.thinking.distinctId();
                    String encId = Base64.encodeToString(id.getBytes(),Base64.DEFAULT);
                    String encId2 = Base64.encodeToString(encId.getBytes(),Base64.DEFAULT);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Follows requestWindowFeature, which Android requires to be called before setContentView.
        setContentView(R.layout.activity_feedback_layout);

        Intent intent = getIntent();
        TextView title = findViewById(R.id.title);
        View titleBar = findViewById(R.id.title_bar);
        // Stays "" when there is no intent; a type matching none of the cases leaves webUrl null
        // unless it is "feedback".
        String type = "";
        LocalizedStrings strings = Localization.getStrings();
        if(intent != null) {
            type = intent.getStringExtra("type");
            shortCutsChannel = intent.getIntExtra("channel", 0);
            // "feedback" matches no case here, so its title is left as is; its URL is built
            // further down.
            switch (type) {
                case "terms":
                    title.setText(strings.termsTitle());
                    webUrl = "https://www.puzzleapp.example/TermsOfUse.html";
                    break;
                case "privacy":
                    title.setText(strings.privacyTitle());
                    webUrl = "https://www.puzzleapp.example/PrivacyPolicy.html";
                    break;
                case "aboutUs":
                    title.setText("About Us");
                    webUrl = "https://www.puzzleapp.example";
                    break;
            }
        }
        clickTitle(title);

        View closeButton = findViewById(R.id.btn_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.j_feedback_web);
        // Web settings, the JavaScript bridge and the page load are set up only when a network is
        // reported.
        if (isNetworkAvailable()) {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setAlpha(1f);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            //add js interface
            webView.addJavascriptInterface(this, "closeInfoMessage");

            // onPageFinished runs each time a page finishes loading, so a shortcut launch logs a
            // "load" event for every page, including in-page navigation.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (shortCutsChannel == 1) {
                        EventParamBuilder builder = new EventParamBuilder();
                        builder.putString("action_type", "load");
                        JDataManager.thinking.eventTracking("s_short_cut_upload", builder.build());
                    }

                }
            });

            // Cached copies are used even when stale; the network is used only when nothing is
            // cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // The feedback form hides the app's own title bar. Its URL carries the bundle id,
            // distinct id, app version, game resource version and language; shortcut launches add
            // channels=1.
            if ("feedback".equals(type)) {
                titleBar.setVisibility(View.GONE);
                String bid = AppInfo.getBid(this);
                String uid = JDataManager.thinking.distinctId();
                String version = AppInfo.getVersionName(this);
                if (shortCutsChannel == 1) {
                    webUrl = ServerConfig.baseUrl + "support.helpdesk.example/support/feedback/?bid=" + bid + "&distinct_id=" + uid + "&version=" + version + "&game_version=" + SDKBridge.sGameResVersion + "&language=" + Localization.getLanguage()+"&channels=1";
                }else{
                    webUrl = ServerConfig.baseUrl + "support.helpdesk.example/support/feedback/?bid=" + bid + "&distinct_id=" + uid + "&version=" + version + "&game_version=" + SDKBridge.sGameResVersion + "&language=" + Localization.getLanguage();
                }
                EventParamBuilder builder = new EventParamBuilder();
                // operation_type 1 is logged when the form is loaded; feedbackTrackReport logs 2
                // when it is submitted.
                builder.putInt("operation_type", 1);
                JDataManager.HSData.hseventTracking("game_user_feedback", builder.build());
                // Start time for cost_time in feedbackTrackReport; elapsedRealtime is monotonic,
                // so changes to the wall clock do not skew it. For other types it stays 0.
                mStartLoadUrlTime = SystemClock.elapsedRealtime();
            }
            webView.loadUrl(webUrl);
        } else {
            webView.setVisibility(View.GONE);
            TextView noNetwork = findViewById(R.id.no_network);
            noNetwork.setText(strings.noNetworkText());
            noNetwork.setVisibility(View.VISIBLE);
        }
        // The banner is hidden in both the online and the offline case.
        SDKBridge.InVisibleBanner();
    }

    /**
     * Called from page JavaScript on a WebView background thread, not the UI thread. Shortcut
     * channel: expects {"info":{"msg":...}}; "info" with a "message" key logs a commit, "close"
     * closes the screen, and a missing "msg" key throws and closes. Other channels: nothing
     * happens unless the raw text contains "close" anywhere. Then any "info" object is reported
     * and the screen always closes. Malformed JSON prints the stack trace and closes.
     */
    @JavascriptInterface
    public void closeInfoMessageAction(String msg) {
        JSONObject dataObject;
        try {
            if (shortCutsChannel == 1) {
                dataObject = new JSONObject(msg);
                if (dataObject.has("info")) {
                    JSONObject infoObject = dataObject.getJSONObject("info");
                    String type = infoObject.getString("msg");
                    boolean hasMsg = infoObject.has("message");
                    if ("info".equals(type) && hasMsg) {
                        EventParamBuilder builder = new EventParamBuilder();
                        builder.putString("action_type", "commit");
                        JDataManager.thinking.eventTracking("s_short_cut_upload", builder.build());
                    } else if ("close".equals(type)) {
                        finish();
                    }
                }
            } else {
                if (msg.contains("close")) {
                    dataObject = new JSONObject(msg);
                    if (dataObject.has("info")) {
                        JSONObject infoObject = dataObject.getJSONObject("info");
                        feedbackTrackReport(infoObject);
                    }
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    private void feedbackTrackReport(JSONObject info) {
        try {
            // All four keys (name, mailbox, category, message) are required; if any is missing,
            // getString throws and nothing is reported.
            String username = info.getString("name");
            String emailName = info.getString("mailbox");
            String kind = info.getString("category");
            String content = info.getString("message");

            EventParamBuilder builder = new EventParamBuilder();
            builder.putInt("operation_type", 2);
            builder.putString("category", kind);
            builder.putString("subject", username);
            builder.putString("content", content);
            builder.putString("from", emailName);
            // Time from loading the form to submitting it. Example: loaded at 10,000 ms and
            // submitted at 70,000 ms gives 60,000.
            builder.putLong("cost_time", SystemClock.elapsedRealtime() - mStartLoadUrlTime);

            // Only when the message equals this fixed string are the installer package name and
            // the MD5 of the app signature added; a failure there still sends the rest of the
            // event.
            if ("5537-77753-2018-1324-77".equals(content)) {
                try {
                    String installPackage = getPackageManager().getInstallerPackageName(getPackageName());
                    builder.putString("pkg_name", installPackage);

                    String signature = SignatureUtils.getSignature(this);
                    String signatureMD5 = SignatureUtils.md5(signature);
                    builder.putString("s_signature_md5", signatureMD5);
                } catch (Exception e) {
                    // pass
                }
            }
            // The same parameters go to both trackers.
            JDataManager.HSData.hseventTracking("game_user_feedback", builder.build());
            JDataManager.thinking.eventTracking("ui_setting_moresetting_feedback", builder.build());

        } catch (Exception e) {
            // pass
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed on key down: it goes back in the web history when it can,
        // otherwise it closes the screen. Returning true keeps the system from also handling it.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no ConnectivityManager or no active network. It reflects
        // only what the system reports about the active network.
        if (null == manager) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null != info && info.isAvailable()) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
