/*
 * Shared helpers for the player tests. launch runs the activity through Robolectric's full
 * start-up with a launcher intent. idle drains the main looper so that posted work runs. messages
 * and log read Robolectric's captured log, where both the game bridge and the outside services
 * report.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Launches the activity as Android does, and reads what reached the game and the outside services. */
final class Game {
    static UnityPlayerActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> messages() {
        // Game messages are the UnityPlayer log lines with this prefix; the prefix is cut off so
        // that tests compare only the payload.
        return log("UnityPlayer").stream().filter(msg -> msg.startsWith("GameControl CallUnityAction "))
                .map(msg -> msg.substring("GameControl CallUnityAction ".length())).collect(Collectors.toList());
    }

    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
