/*
 * Runs one full session as a printed walkthrough instead of assertions: launch, game init,
 * consent, ad SDK start, splash and banner, an interstitial and a reward show, data uploads, and
 * the privacy page. The steps follow the game's order, waiting for the ad SDK and settling before
 * state is read. The final loop prints each call captured toward Unity. The harness is stopped
 * inline, as this class has no tearDown.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalnolin.block.sudoku.puzzle.bm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (README): launches the app under Robolectric against the local config
 * server, plays the Unity game's part through SDKBridge and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void play() throws Exception {
        Harness harness = new Harness();
        UnityPlayerActivity activity = harness.launch();
        // "splash shown" only tells whether the splash view is in the hierarchy, not whether it is
        // visible.
        System.out.println("screen: game view shown=" + activity.mUnityPlayer.isShown()
                + ", splash shown=" + (activity.findViewById(R.id.splash) != null));
        harness.gameInit();
        System.out.println("consent dialog: agree");
        harness.answerConsent(true);
        // No ad call is made before getAdSdkInit turns true.
        Harness.waitUntil(() -> SDKManager.getInstance().getAdSdkInit());
        Harness.settle();
        System.out.println("ads ready, country=" + SDKManager.countryCode + ", oprtype=" + SDKBridge.oprtype);

        SDKBridge.HideSplash();
        SDKBridge.ShowBanner();
        Harness.settle();
        System.out.println("banner shown=" + SDKManager.bannerReadyShow);

        SDKBridge.LoadInterAd();
        Harness.settle();
        SDKBridge.callNativeAd("inter", "level_end");
        Harness.settle();
        SDKBridge.LoadRewardAd();
        Harness.settle();
        SDKBridge.callNativeAd("reward", "double_coins");
        Harness.settle();

        SDKBridge.callNativeDataUpload("g_game_end", "{\"level\":3,\"score\":1200}");
        SDKBridge.callNativeUserUpload("first_userwaynum", "12");
        System.out.println("distinct id=" + SDKBridge.getDistinctId() + ", info=" + SDKBridge.callNativeInfo());

        SDKBridge.ShowPrivatePolicy();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity gives the intent the privacy call started; its component and type
        // extra name the page.
        System.out.println("privacy page: " + page.getComponent().getShortClassName() + " type=" + page.getStringExtra("type"));

        for (String call : harness.unity) System.out.println("Unity <- " + call);
        harness.stop();
    }
}
