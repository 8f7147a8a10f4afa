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
            // Every test calls this. Starting is left to startOnce, so repeated calls share one
            // server.
            return ShopApiServer.startOnce();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address of a path on the shop API stand-in, e.g. "/img/a.png". */
    public static String serverUrl(String path) {
        return com.zentanor.chaoshopping.utils.Constants.BASE_URL.replace("/api/CommApi/", path);
    }

    /** The address of a new local server that answers every request with this JSON body. */
    public static String replying(String body) {
        try {
            // Port 0 takes a free port. The server is never stopped and lasts as long as the JVM.
            com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                // Length is known up front, so the reply is sent with a fixed length.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until no request of the app is queued or running, then runs what their replies posted. */
    public static void settle() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Queued calls count too, so a call waiting behind a running one is not missed.
        waitFor("requests done", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Runs everything already posted, without advancing the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the activity has started one of the given class, and returns that intent; the
     * names of every activity it started meanwhile are added to seen.
     */
    public static android.content.Intent waitForStart(android.app.Activity activity, Class<?> wanted, java.util.List<String> seen) {
        // Array so the lambda can set the result.
        android.content.Intent[] found = new android.content.Intent[1];
        waitFor(wanted.getSimpleName(), () -> {
            // Drains all started intents on each step, so seen gets every one. If wanted is
            // started twice, the last intent wins.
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
        // The timeout uses the wall clock, not the looper clock.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (condition.call()) {
                    return;
                }
                // Checked after the condition, so a condition that first holds on the last step
                // still passes.
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Only checked exceptions are wrapped. The AssertionError from a timeout is an Error
            // and passes through unchanged.
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }
}
