/*
 * Drives the splash screen under Robolectric and checks that each welcome-image case still ends
 * with the main screen being started. The cases are a normal reply, a stale cached image, an image
 * that fails to load, a success reply with an empty data list, and an unreachable request. Every
 * case goes through splashUntilMain, which drains the splash's started activities until
 * MainActivity appears and keeps that intent for tests that then build the main screen from it.
 * Tests that repoint the static Constants.WELCOM_IMG restore it in finally, so later tests are
 * unaffected. The blank page's key handling is checked on its own.
 */
package com.zentanor.chaoshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.zentanor.chaoshopping.fragment.HomeFraFragment;
import com.zentanor.chaoshopping.utils.CacheUtils;
import com.zentanor.chaoshopping.utils.Constants;
import com.zentanor.chaoshopping.webview.NullWebActivity;
import com.zentanor.chaoshopping.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // The splash requests its welcome image from the shop API server, so each test starts it
        // rather than relying on test order.
        TestSupport.server();
    }

    /**
     * Set only by splashUntilMain; it is meaningless in a test that has not called it.
     */
    private Intent mainIntent;

    /** Runs the splash until it opens the main screen; it has preloaded the blank page too. */
    private WelcomeActivity splashUntilMain() {
        // setup() runs the splash through create, start and resume, so its request has already
        // been issued when this returns.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        List<String> started = new ArrayList<>();
        // Idles the main looper in 100 ms steps and records every started activity until
        // MainActivity is among them; it fails after ten seconds.
        mainIntent = TestSupport.waitForStart(welcome, MainActivity.class, started);
        // The blank page must have been started no later than the step in which the main screen
        // was found.
        assertTrue(started.contains(NullWebActivity.class.getName()));
        return welcome;
    }

    @Test
    public void splashLeadsToMainScreenOnHomeTab() {
        WelcomeActivity welcome = splashUntilMain();
        // The cache key "images" now holds the image URL from the server's reply.
        assertEquals(TestSupport.serverUrl("/img/welcome.png"), CacheUtils.getString(welcome, "images"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // With no homeflag extra, the home radio button is checked and HomeFraFragment fills the
        // content frame.
        assertEquals(R.id.rb_first, ((RadioGroup) activity.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomeFraFragment);
    }

    @Test
    public void cachedImageIsShownAndTheCacheRefreshed() {
        // Seeds the cache with a URL that differs from the server's reply, so the assertion below
        // can only pass if the splash overwrote it.
        String stale = TestSupport.serverUrl("/img/old-welcome.png");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "images", stale);
        WelcomeActivity welcome = splashUntilMain();
        assertEquals(TestSupport.serverUrl("/img/welcome.png"), CacheUtils.getString(welcome, "images"));
    }

    @Test
    public void failedImageLoadOpensMainScreen() {
        // The cached image points at a path the server does not serve; passing only needs the main
        // screen to open anyway.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "images", TestSupport.serverUrl("/missing.png"));
        splashUntilMain();
    }

    @Test
    public void successReplyWithoutImagesStillOpensMainScreen() {
        String url = Constants.WELCOM_IMG;
        // A server that answers every request with code 200 and an empty data array.
        Constants.WELCOM_IMG = TestSupport.replying("{\"code\":200,\"msg\":\"成功\",\"data\":[]}");
        try {
            // The first run starts with no cached image, and the second starts with one, so both
            // branches meet the empty list.
            splashUntilMain();
            CacheUtils.putString(RuntimeEnvironment.getApplication(), "images", TestSupport.serverUrl("/img/welcome.png"));
            splashUntilMain();
            // Waits until no OkHttp call is queued or running before finally restores the URL, so
            // no request from this test outlives it.
            TestSupport.settle();
        } finally {
            Constants.WELCOM_IMG = url;
        }
    }

    @Test
    public void blankPageClosesOnBackOnly() {
        NullWebActivity blank = Robolectric.buildActivity(NullWebActivity.class).setup().get();
        // A key other than back must leave the blank page open.
        blank.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(blank.isFinishing());
        blank.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(blank.isFinishing());
    }

    @Test
    public void failedRequestOpensMainScreen() {
        String url = Constants.WELCOM_IMG;
        // A loopback address on which the request cannot succeed, so the failure path runs.
        Constants.WELCOM_IMG = "http://127.0.0.1:9/GetWelcomAdImage";
        try {
            splashUntilMain();
        } finally {
            Constants.WELCOM_IMG = url;
        }
    }

}
