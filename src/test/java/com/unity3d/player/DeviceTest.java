package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        activity = Game.launch();
    }

    @Test
    public void deviceInfoAndAndroidId() {
        // Robolectric's secure settings hold no known ANDROID_ID, so the test writes one before
        // reading it back.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", UnityPlayerActivity.getAndroidID());

        JsonObject info = JsonParser.parseString(UnityPlayerActivity.i_e()).getAsJsonObject();
        // Every listed key must be present. Only DeviceId's value is compared, and it must equal
        // the id written above.
        for (String key : new String[] {"baseBand", "sensorNumber", "userAppNumber", "supportCameraFlash", "hasLightSensor", "DeviceId", "GAID", "pushToken"}) {
            assertTrue(key, info.has(key));
        }
        assertEquals("a1b2c3", info.get("DeviceId").getAsString());
    }

    @Test
    public void installedUpiAppsAreListed() throws JSONException {
        assertEquals("[]", UnityPlayerActivity.getInstallApps());

        Intent pay = new Intent().setData(Uri.parse("upi://pay"));
        for (String app : new String[] {"com.upi.one", "com.upi.two"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pay, info);
        }
        // The expected text keeps registration order and uses ", " between objects, so the result
        // is compared as a string, not as parsed JSON.
        assertEquals("[{\"package\":\"com.upi.one\"}, {\"package\":\"com.upi.two\"}]", UnityPlayerActivity.getInstallApps());
    }

    @Test
    public void versionTagAndVibration() {
        assertEquals("gp0310", UnityPlayerActivity.g_c());

        UnityPlayerActivity.s_s(300);
        // The vibrator is taken from the launched activity's system services; its shadow records
        // whether it is vibrating and for how long.
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());
    }
}
