/*
 * Checks the banner against the real activity with ads up. It covers placement from the game's
 * location and space settings, and whether auto-refresh follows hide, show, pause, resume and the
 * ban. It also checks the revenue sum, removal when ads are switched off, and the fixed-height
 * setting. Most banner calls post to the main thread, so each one is followed by settle before the
 * view is checked.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.LocalPrefs;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        // SDKManager.isADShow is static and is set false near the end of the test, so it is put
        // back for other tests.
        harness.stop();
        SDKManager.isADShow = true;
    }

    /**
     * Finds the banner among the direct children of the content view. Returns null once the banner
     * has been taken out of the layout.
     */
    private static MaxAdView banner(UnityPlayerActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) return (MaxAdView) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void bannerShowsWhereAskedHidesPausesAndSumsItsRevenue() throws Exception {
        UnityPlayerActivity activity = harness.launchWithAds();
        // With false the banner is placed at the top, centred, and the space below becomes its top
        // margin.
        SDKBridge.setNativeBannerLocation(false);
        SDKBridge.setNativeBannerSpace(20f);
        SDKBridge.ShowBanner();
        Harness.settle();

        MaxAdView view = banner(activity);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, params.gravity);
        assertEquals(20, params.topMargin);
        assertTrue(view.isAutoRefreshing());
        // Reading the sum resets it. The first read returns 0.002 and the second returns 0.
        assertEquals(0.002, SDKBridge.getBannerRevenueSum(), 1e-9);
        assertEquals(0.0, SDKBridge.getBannerRevenueSum(), 0.0);

        SDKBridge.HideBanner();
        Harness.settle();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(view.isAutoRefreshing());
        SDKBridge.VisibleBanner();
        Harness.settle();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.isAutoRefreshing());

        SDKBridge.pauseBanner();
        Harness.settle();
        assertFalse(view.isAutoRefreshing());
        // Resume acts at once, with no settle needed, unlike pause.
        SDKBridge.resumeBanner();
        assertTrue(view.isAutoRefreshing());

        // Banning the banner hides it and stops its refresh, like HideBanner.
        SDKBridge.forbideOnlineBanner();
        Harness.settle();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(view.isAutoRefreshing());

        // A second ShowBanner only makes the existing banner visible again.
        SDKBridge.ShowBanner();
        Harness.settle();
        assertEquals(View.VISIBLE, view.getVisibility());

        // Ads switched off by the game: the banner leaves the layout.
        SDKManager.isADShow = false;
        // Running AdInit again with ads off removes the banner view.
        SDKManager.getInstance().AdInit();
        assertEquals(null, banner(activity));

        // Fixed height is true by default. Storing false under "is_banner_fixed_height" turns it
        // off, and the "call_set_is_banner_fixed_height" flag reads false.
        assertTrue(SDKBridge.isBannerFixedHeight());
        LocalPrefs.getInstance().putBoolean("is_banner_fixed_height", false);
        assertFalse(SDKBridge.isBannerFixedHeight());
        assertFalse(LocalPrefs.getInstance().getBoolean("call_set_is_banner_fixed_height", true));
    }
}
