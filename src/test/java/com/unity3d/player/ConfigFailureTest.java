/*
 * Checks the app's reaction when the config request fails. The server answers 500, the failure is
 * reported as an analytics event with a code, and a 15-second fallback starts init anyway. With no
 * consent given, that init leaves ads blocked.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import analytics.AnalyticsRecorder;
import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigFailureTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void failedRequestIsReportedAndTheFifteenSecondFallbackStartsInit() throws Exception {
        // Keeps the default body, but every answer gets status 500.
        harness.server = new ConfigServer(ConfigServer.DEFAULT_CONFIG);
        harness.server.status = 500;
        harness.launch();

        // The report is sent asynchronously, so the test waits for the event first.
        Harness.waitUntil(() -> !AnalyticsRecorder.find("thinking", "event", "s_app_listener_catch").isEmpty());
        List<AnalyticsRecorder.Record> caught = AnalyticsRecorder.find("thinking", "event", "s_app_listener_catch");
        // "1010" is the catch code the failed config request is reported with.
        assertEquals("1010", caught.get(0).properties.get("s_catch_code"));

        // No answer from the config: the fallback timer starts init after 15 s, which finds no
        // consent and leaves ads blocked until there is one.
        long end = System.currentTimeMillis() + 20_000;
        while (!SDKManager.isBlockerByGDPR.get() && System.currentTimeMillis() < end) Thread.sleep(100);
        // The test waits up to 20 s, because Harness.waitUntil gives up after 10 s and the
        // fallback takes 15 s.
        Harness.settle();
        assertTrue(SDKManager.isBlockerByGDPR.get());
    }
}
