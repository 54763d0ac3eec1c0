/*
 * Checks that the app's manifest declares UnityPlayerActivity as its launcher. It also checks that
 * the launched activity shows a UnityPlayer as its content and passes window focus, pause and
 * resume on to it, which the UnityPlayer used here records in its log.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsTheActivityAndItsLifecycleReachesUnityPlayer() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities, so the first match must be
        // UnityPlayerActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(UnityPlayerActivity.class.getName(), found.get(0).activityInfo.name);

        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
        UnityPlayerActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);

        controller.windowFocusChanged(true).pause().resume();
        List<String> calls = Game.log("UnityPlayer");
        assertTrue(calls.toString(), calls.containsAll(List.of("windowFocusChanged true", "pause", "resume")));
        // containsAll ignores order, so this line requires a resume logged after the pause, not
        // just the one from launch.
        assertTrue(calls.indexOf("pause") < calls.lastIndexOf("resume"));
    }
}
