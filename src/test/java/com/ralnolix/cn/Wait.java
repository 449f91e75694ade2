/*
 * Polls a condition for up to 15 seconds, idling the main looper before each check and sleeping 20
 * ms between checks; a final check fails the test with the given description.
 */
package com.ralnolix.cn;

import android.os.Looper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lets the main looper run the replies that arrive from the network threads. */
public class Wait {

    public interface Condition {
        boolean holds();
    }

    public static void until(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.holds());
    }
}
