/*
 * Checks the order of the privacy dialogs when the ppm switch is on. The ppm view appears first
 * and its acknowledgment is stored as ppm_done. Consent is then answered and the ad SDK starts.
 * Showing the banner afterwards must not bring the ppm dialog back, which is checked through the
 * latest alert dialog Robolectric tracks.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.dalnolin.block.sudoku.puzzle.bm.R;

import common.LocalPrefs;

@RunWith(RobolectricTestRunner.class)
public class PpmTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void enabledPrivacyViewComesBeforeTheConsentDialogAndOnlyOnce() throws Exception {
        // The switch is set before launch, because the dialog is expected during startup.
        harness.switchOn("ppm");
        UnityPlayerActivity activity = harness.launch();

        // The dialog is not there as soon as launch returns, so the test waits for it instead of
        // checking at once.
        Harness.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ppm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ppm_message), shadowOf(ppm).getMessage().toString());
        ppm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        assertTrue(LocalPrefs.getInstance().getBoolean("ppm_done", false));

        harness.answerConsent(true);
        Harness.waitUntil(() -> SDKManager.getInstance().getAdSdkInit());
        // The banner's turn: the view was acknowledged, so the banner shows without it.
        SDKBridge.ShowBanner();
        Harness.settle();
        assertTrue(SDKManager.bannerReadyShow);
        // The latest dialog is still the acknowledged ppm one, now closed; a new one would be
        // showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
