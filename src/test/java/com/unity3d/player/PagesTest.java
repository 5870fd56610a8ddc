/*
 * Exercises the web pages the game opens through SDKBridge, and the review request. Each bridge
 * call starts a JfeedbackActivity by intent. The test takes that intent from the launching
 * activity's shadow, builds the page with open, then checks its title, loaded URL and analytics
 * records. The second test walks oprtype a, b and c in turn, sleeping 600 ms between taps that
 * must not be dropped, and counts in-app review launches against a baseline read first.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnolin.block.sudoku.puzzle.bm.R;
import com.google.android.play.core.review.InAppReviewFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import analytics.AnalyticsRecorder;
import common.LocalPrefs;

/** The terms, privacy, about and feedback pages, and the review request. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    /**
     * setup() takes the page activity through creation to a resumed, visible state with the given
     * intent, as after a real startActivity.
     */
    private static JfeedbackActivity open(Intent intent) {
        return Robolectric.buildActivity(JfeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void pagesOpenWithTheirTitleAndUrlOrTheNoNetworkNotice() throws Exception {
        UnityPlayerActivity activity = harness.launch();
        SDKBridge.ShowTermsOfServices();
        // getNextStartedActivity removes the intent it returns, so each later call reads the
        // following started activity.
        JfeedbackActivity terms = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("Terms of Service", ((TextView) terms.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.puzzleapp.example/TermsOfUse.html", shadowOf(terms.webView).getLastLoadedUrl());

        SDKBridge.ShowPrivatePolicy();
        assertEquals("privacy", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        // callNativeComment takes a code string: "3" opens the about page, "2" feedback and "1"
        // the review request used in the other test.
        SDKBridge.callNativeComment("3");
        assertEquals("aboutUs", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));

        SDKBridge.callNativeComment("2");
        JfeedbackActivity feedback = open(shadowOf(activity).getNextStartedActivity());
        // The feedback page hides its title bar, unlike the terms page whose title is read above.
        assertEquals(View.GONE, feedback.findViewById(R.id.title_bar).getVisibility());
        assertTrue(shadowOf(feedback.webView).getLastLoadedUrl().contains("support/feedback/?bid=com.dalnolin.block.sudoku.puzzle.bm"));
        // Opening feedback records one hs game_user_feedback event with operation_type 1.
        assertEquals(1, AnalyticsRecorder.find("hs", "event", "game_user_feedback").get(0).properties.get("operation_type"));
        // Sending the close message with the form fields reports the message text as content and
        // finishes the page.
        feedback.closeInfoMessageAction("{\"msg\":\"close\",\"info\":{\"name\":\"Ann\",\"mailbox\":\"a@b.c\",\"category\":\"bug\",\"message\":\"stuck\"}}");
        assertEquals("stuck", AnalyticsRecorder.find("thinking", "event", "ui_setting_moresetting_feedback").get(0).properties.get("content"));
        assertTrue(feedback.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next page shows the no network notice and hides its web
        // view.
        shadowOf(cm).setActiveNetworkInfo(null);
        SDKBridge.ShowPrivatePolicy();
        JfeedbackActivity offline = open(shadowOf(activity).getNextStartedActivity());
        TextView notice = offline.findViewById(R.id.no_network);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(notice.getText().toString().startsWith("No network"));
        assertEquals(View.GONE, ((WebView) offline.findViewById(R.id.j_feedback_web)).getVisibility());
    }

    @Test
    public void reviewFollowsOprtype() throws Exception {
        UnityPlayerActivity activity = harness.launch();
        // Type a sends the user to the store listing through a market intent.
        SDKBridge.oprtype = "a";
        SDKBridge.callNativeComment("1");
        assertEquals("market://details?id=com.dalnolin.block.sudoku.puzzle.bm",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Each sleep is longer than the 500 ms window in which a repeat tap is dropped.
        Thread.sleep(600);
        SDKBridge.oprtype = "b";
        int launches = InAppReviewFlow.launches;
        SDKBridge.callNativeComment("1");
        assertEquals(launches + 1, InAppReviewFlow.launches);
        SDKBridge.callNativeComment("1");
        assertEquals("a tap within 500 ms is dropped", launches + 1, InAppReviewFlow.launches);

        // c: the in-app review until one has ended, then the store.
        Thread.sleep(600);
        SDKBridge.oprtype = "c";
        SDKBridge.callNativeComment("1");
        // The settle lets the review flow end; the count of ended in-app reviews is then 1.
        Harness.settle();
        assertEquals(launches + 2, InAppReviewFlow.launches);
        assertEquals(1, LocalPrefs.getInstance().getPrefs().getInt("oprtype_in_count", 0));
        Thread.sleep(600);
        SDKBridge.callNativeComment("1");
        // The launch count is unchanged, so c now opens the store page instead.
        assertEquals(launches + 2, InAppReviewFlow.launches);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://"));
    }
}
