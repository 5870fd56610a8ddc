/*
 * Checks the user-facing bridge calls that end up in analytics records, privacy settings and
 * Facebook startup. AnalyticsRecorder is cleared before each test, so find returns only that
 * test's records. The first test folds every thinking user_set record into one map; the second
 * follows the do-not-sell and preference codes through a sequence of answers; the third checks the
 * is_open_fbsdk switch both ways.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsRecorder;
import common.LocalPrefs;
import privacy.PrivacyConsent;

/** The game's calls about the user: properties, privacy choices, Facebook and comments. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    private final Harness harness = new Harness();

    @Before
    public void setUp() {
        AnalyticsRecorder.clear();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void userPropertiesAreSetAppendedAndFlushed() throws Exception {
        harness.launch();
        SDKBridge.EventUserSetKeyObject("bag", "{\"gold\":5}");
        SDKBridge.EventUserSetObject("{\"level\":12}");
        SDKBridge.callNativeUserUploadInt("stars", 40);
        SDKBridge.callNativeUserUpload("first_userwaynum", "12");
        // The same key is appended three times; the third value lacks its closing quote.
        SDKBridge.callNativeUserUploadAppend("skins", "\"red\",\"blue\"");
        SDKBridge.callNativeUserUploadAppend("skins", "\"red\"");
        SDKBridge.callNativeUserUploadAppend("skins", "\"red");
        SDKBridge.hsEventUserSet("hs_tier", "{\"t\":1}");

        Map<String, Object> user = new HashMap<>();
        // putAll runs in record order, so a later set of the same key wins.
        for (AnalyticsRecorder.Record set : AnalyticsRecorder.find("thinking", "user_set", null)) user.putAll(set.properties);
        assertEquals(12, user.get("level"));
        assertEquals(40, user.get("stars"));
        assertEquals("12", user.get("first_userwaynum"));
        // ramAvailNum arrives with the user sets even though the test never sends it.
        assertTrue(user.containsKey("ramAvailNum"));
        // The bag value is compared through its text form, which must equal the JSON sent.
        assertEquals("{\"gold\":5}", user.get("bag").toString());
        // Each list the game appends reaches thinking as an array; one that does not parse does not.
        List<AnalyticsRecorder.Record> appends = AnalyticsRecorder.find("thinking", "user_uniqAppend", null);
        assertEquals(2, appends.size());
        assertEquals("[\"red\",\"blue\"]", appends.get(0).properties.get("skins").toString());
        // Exactly three thinking flush records come from the calls above.
        assertEquals(3, AnalyticsRecorder.find("thinking", "flush", null).size());
        // hsEventUserSet records on the hs platform and keeps the value as the string sent.
        assertEquals("{\"t\":1}", AnalyticsRecorder.find("hs", "user_set", null).get(0).properties.get("hs_tier"));
    }

    @Test
    public void privacyChoicesAreStoredAndReported() throws Exception {
        // Before any consent is stored, the preference code is 0.
        assertEquals(0, SDKBridge.getPrivacyPreferenceCode());
        PrivacyConsent.getInstance().store(true);
        harness.launch();
        // Do-not-sell reads 0 before it is set, 1 after true and -1 after false; true is also
        // passed on to AppLovin's privacy settings.
        assertEquals(0, SDKBridge.getDoNotSellStatus());
        SDKBridge.callNativeSetDoNotSell(true);
        assertEquals(1, SDKBridge.getDoNotSellStatus());
        assertTrue(AppLovinPrivacySettings.isDoNotSell());
        SDKBridge.callNativeSetDoNotSell(false);
        assertEquals(-1, SDKBridge.getDoNotSellStatus());

        // The privacy options form asks again, whatever was answered.
        assertEquals(1, SDKBridge.getPrivacyPreferenceCode());
        SDKBridge.callNativeShowUMP();
        harness.answerConsent(false);
        // Declining gives 2, and agreeing on the next form gives 1 again.
        assertEquals(2, SDKBridge.getPrivacyPreferenceCode());
        SDKBridge.callNativeShowUMP();
        harness.answerConsent(true);
        assertEquals(1, SDKBridge.getPrivacyPreferenceCode());
    }

    @Test
    public void facebookStartsUnlessSwitchedOffAndCommentsAreReported() throws Exception {
        // FacebookSdk.initialized is static, so it is reset before the switch-off check.
        FacebookSdk.initialized = false;
        LocalPrefs.getInstance().putBoolean("is_open_fbsdk", false);
        // With is_open_fbsdk false, initFB leaves the SDK uninitialized.
        SDKBridge.initFB();
        assertFalse(FacebookSdk.initialized);
        LocalPrefs.getInstance().putBoolean("is_open_fbsdk", true);
        // With the switch on, launch alone starts Facebook with auto-init enabled.
        harness.launch();
        assertTrue(FacebookSdk.initialized && FacebookSdk.autoInitEnabled);

        SDKBridge.callNativeUserCommentInfo("{\"stars\":5,\"text\":\"fun\"}");
        // A JSON comment has its fields spread into properties, as the stars check shows; text
        // that is not JSON is kept whole under info.
        SDKBridge.callNativeUserCommentInfo("plain words");
        assertEquals(5, AnalyticsRecorder.find("thinking", "event", "s_user_comment_info").get(0).properties.get("stars"));
        assertEquals("plain words", AnalyticsRecorder.find("thinking", "event", "s_user_comment_info").get(1).properties.get("info"));
    }
}
