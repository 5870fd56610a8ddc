/*
 * Checks that a shown banner follows the activity lifecycle and that the bridge can send the task
 * to the back. The banner is shown through SDKBridge after a launch with ads. Pause and resume
 * then run on the harness's Robolectric controller, with a settle after each so the visibility
 * change has landed before AlmaxAdManager.BannerController is read.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import almaxad.AlmaxAdManager;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void pauseHidesAReadyBannerAndResumeRestoresIt() throws Exception {
        UnityPlayerActivity activity = harness.launchWithAds();
        SDKBridge.ShowBanner();
        Harness.settle();
        assertEquals(View.VISIBLE, AlmaxAdManager.BannerController.getVisibility());

        harness.controller.pause();
        Harness.settle();
        assertEquals(View.GONE, AlmaxAdManager.BannerController.getVisibility());
        harness.controller.resume();
        Harness.settle();
        assertEquals(View.VISIBLE, AlmaxAdManager.BannerController.getVisibility());

        // Robolectric's activity shadow records the move-to-back request, and the assertion reads
        // it from there.
        SDKBridge.moveTaskToBack();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
