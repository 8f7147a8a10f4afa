package com.zentanor.chaoshopping;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import shopapi.ShopApiServer;

/** Shared by the tests: the shop API stand-in, and waiting for replies that arrive on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    public static ShopApiServer server() {
        try {
            return ShopApiServer.startOnce();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address of a path on the shop API stand-in, e.g. "/img/a.png". */
    public static String serverUrl(String path) {
        return com.zentanor.chaoshopping.utils.Constants.BASE_URL.replace("/api/CommApi/", path);
    }

    /**
     * Waits until the activity has started one of the given class, and returns that intent; the
     * names of every activity it started meanwhile are added to seen.
     */
    public static android.content.Intent waitForStart(android.app.Activity activity, Class<?> wanted, java.util.List<String> seen) {
        android.content.Intent[] found = new android.content.Intent[1];
        waitFor(wanted.getSimpleName(), () -> {
            for (android.content.Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                seen.add(next.getComponent().getClassName());
                if (next.getComponent().getClassName().equals(wanted.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Runs the main looper, 100 ms of its clock per step, until the condition holds; fails after ten
     * seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }
}
