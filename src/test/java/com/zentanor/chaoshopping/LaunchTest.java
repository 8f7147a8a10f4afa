package com.zentanor.chaoshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;

import com.zentanor.chaoshopping.fragment.HomeFraFragment;
import com.zentanor.chaoshopping.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void splashLeadsToMainScreenOnHomeTab() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals("com.zentanor.chaoshopping.webview.NullWebActivity", next.getComponent().getClassName());
        TestSupport.waitFor("main screen", () -> {
            Intent started = shadowOf(welcome.get()).peekNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        Intent main = shadowOf(welcome.get()).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(R.id.rb_first, ((RadioGroup) activity.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomeFraFragment);
    }
}
