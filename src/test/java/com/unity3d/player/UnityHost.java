/*
 * Replays a file of calls against a launched UnityPlayerActivity and prints what each call did.
 * Each non-blank line names a public static method followed by its arguments; ints are parsed and
 * everything else is passed as a string. The method is invoked by reflection, and its return value
 * or thrown cause is printed, then every intent it started and every log line it produced. The log
 * is cleared before the first call and after each one, so each printout shows only that call's
 * effects.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Host example (see README), run only when named: mvn -q test -Dtest=UnityHost -Dcalls=FILE. */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        ShadowActivity activity = shadowOf(Game.launch());
        ShadowLog.clear();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split(" ", 2);
            if (words[0].isEmpty()) {
                continue;
            }
            Method method = find(words[0]);
            Class<?>[] types = method.getParameterTypes();
            // The split limit puts all remaining text into the last argument, so only that
            // argument may hold spaces. For example, with two String parameters, "sendMessage join
            // my game 5550100" gives "join" and "my game 5550100". Too few words, or no text after
            // a name that takes parameters, throws an index error.
            String[] given = types.length == 0 ? new String[0] : words[1].split(" ", types.length);
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Only int parameters are parsed; every other type receives the raw string, so
                // only methods taking int and String can be called.
                args[i] = types[i] == int.class ? Integer.parseInt(given[i]) : given[i];
            }
            System.out.println("> " + line.trim());
            try {
                // The method is static, so invoke is given a null receiver. Idling afterwards lets
                // work it posted to the main looper run before its effects are printed.
                Object result = method.invoke(null, args);
                Game.idle();
                if (method.getReturnType() != void.class) {
                    System.out.println("returned: " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println("threw: " + e.getCause());
            }
            // Drains the shadow's queue of started intents, printing each in intent-URI form, so
            // none carry over into the next line's printout.
            for (Intent started; (started = activity.getNextStartedActivity()) != null; ) {
                System.out.println("started: " + started.toUri(0));
            }
            ShadowLog.getLogs().forEach(log -> System.out.println("log " + log.tag + ": " + log.msg));
            ShadowLog.clear();
        }
    }

    private static Method find(String name) throws NoSuchMethodException {
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            // getMethods lists only public methods, in no set order. With overloads, the first
            // static match found wins, and its parameter types decide how the line is parsed.
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
