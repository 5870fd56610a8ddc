package com.unity3d.player;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privacy.PrivacyConsent;

/** The engine asks for the native libraries: preloaded with consent, not asked for without. */
@RunWith(RobolectricTestRunner.class)
public class NativePreloadTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void withConsentTheEngineGetsThePreloadResult() throws Exception {
        PrivacyConsent.getInstance().store(true);
        UnityPlayerActivity activity = harness.launch();
        // This JVM has no libmain.so, so the result is the load error's text.
        assertTrue(activity.mUnityPlayer.nativeLoadResult.startsWith("Failed to load 'libmain.so'"));
    }

    @Test
    public void withoutConsentNothingIsLoaded() throws Exception {
        UnityPlayerActivity activity = harness.launch();
        assertNull(activity.mUnityPlayer.nativeLoadResult);
    }
}
