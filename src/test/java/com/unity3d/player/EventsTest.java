/*
 * Checks that analytics calls on UnityPlayerActivity reach the Firebase, Facebook and SDK loggers,
 * reading their output back from Robolectric's captured log through Game.log. It also checks that
 * the install referrer reaches the game only when the referrer service answers with one. Each test
 * relaunches the activity first.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    @Before
    public void launch() {
        Game.launch();
    }

    @After
    public void clearReferrer() {
        // The referrer is read from a JVM-wide system property that outlives a test, so it is
        // removed after each one; otherwise a value could leak into the next test.
        System.clearProperty("install.referrer");
    }

    @Test
    public void firebaseEventKeepsEachValueType() throws JSONException {
        // The logged event must show each JSON value with its Java type. 5000000000 exceeds
        // Integer.MAX_VALUE, so it must arrive as Long, while 3 stays Integer.
        UnityPlayerActivity.e_g("level_end", "{\"name\":\"forest\",\"level\":3,\"coins\":5000000000,\"ratio\":0.5,\"won\":true}");
        String event = Game.log("FirebaseAnalytics").get(0);
        assertTrue(event, event.startsWith("level_end "));
        for (String value : new String[] {"name=forest (String)", "level=3 (Integer)", "coins=5000000000 (Long)", "ratio=0.5 (Double)", "won=true (Boolean)"}) {
            assertTrue(event, event.contains(value));
        }
        // Malformed JSON must surface to the caller as JSONException rather than being swallowed.
        assertThrows(JSONException.class, () -> UnityPlayerActivity.e_g("bad", "{not json"));
    }

    @Test
    public void facebookAndSdkEventsReachTheirServices() throws Throwable {
        UnityPlayerActivity.e_f("fb_mobile_purchase");
        UnityPlayerActivity.f_u("fb_mobile_level");
        assertEquals(List.of("fb_mobile_purchase", "fb_mobile_level"), Game.log("FacebookAppEvents"));

        UnityPlayerActivity.f_r_u();
        UnityPlayerActivity.f_i("purchase", "coins", "android");
        UnityPlayerActivity.f_c("open_shop");
        UnityPlayerActivity.f_ii("loaded");
        UnityPlayerActivity.f_p("lobby");
        // SdkBridge entries are expected in call order, each with the operation name followed by
        // its arguments joined by spaces.
        assertEquals(List.of("init", "trackEvent purchase coins android", "logEvent open_shop", "log loaded", "logScreen lobby"),
                Game.log("SdkBridge"));
    }

    @Test
    public void installReferrerIsSentOnlyWhenTheStoreHasOne() {
        // With the property unset, the referrer client reports SERVICE_UNAVAILABLE, so no message
        // may reach the game.
        UnityPlayerActivity.getTag();
        assertEquals(List.of(), Game.messages());

        System.setProperty("install.referrer", "utm_source=friend");
        UnityPlayerActivity.getTag();
        assertEquals(List.of("{'eventName':'GetInstallReferrerSuccess','args':'utm_source=friend','className':'HotUpdateScripts.AndroidHelper','methodName':'AndroidCallUnityAction'}"),
                Game.messages());
    }
}
