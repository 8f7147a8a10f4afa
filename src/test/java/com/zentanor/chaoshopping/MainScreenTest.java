/*
 * Checks how MainActivity behaves in several cases. These are choosing its tab from the homeflag
 * and weixin extras, tab taps, the "jason.broadcast.action" broadcast that hides or shows the tab
 * bar, the two-second double-back exit, storing a location fix and the Glide bitmap pool size.
 * Activities are built through start and main, and results that arrive later on the main looper
 * are awaited with TestSupport.waitFor. Location data goes through LitePal's LocationModels table,
 * and DevInfoUtils reads it back.
 */
package com.zentanor.chaoshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.zentanor.chaoshopping.fragment.ErWeiMaFragment;
import com.zentanor.chaoshopping.fragment.FenLeiFragment;
import com.zentanor.chaoshopping.fragment.HomeFraFragment;
import com.zentanor.chaoshopping.fragment.ShoppingCartFragment;
import com.zentanor.chaoshopping.fragment.UserFragment;
import com.zentanor.chaoshopping.litepalmodel.LocationModels;
import com.zentanor.chaoshopping.utils.DevInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Some tabs request data from the shop API server, so it is started before every test.
        TestSupport.server();
    }

    private static MainActivity start(Intent intent) {
        // setup() runs the activity through resume, so the initial fragment is attached before any
        // assertion.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Intent main() {
        // An explicit intent to MainActivity with no extras, to which callers add homeflag or
        // weixin.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    @Test
    public void extrasPickTheTab() {
        Class<?>[] fragments = {HomeFraFragment.class, FenLeiFragment.class, ErWeiMaFragment.class,
                ShoppingCartFragment.class, UserFragment.class};
        int[] tabs = {R.id.rb_first, R.id.rb_fenlei, R.id.rb_erweima, R.id.rb_shoppingcart, R.id.rb_user};
        // Flags 1 to 5 index both arrays at flag - 1; for example, flag 3 expects rb_erweima
        // checked and an ErWeiMaFragment in fl_content.
        for (int flag = 1; flag <= 5; flag++) {
            MainActivity activity = start(main().putExtra("homeflag", flag));
            assertEquals(tabs[flag - 1], ((RadioGroup) activity.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
            assertEquals(fragments[flag - 1], activity.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass());
        }
        // The weixin extra wins over homeflag: with homeflag 2 the user tab is still selected.
        MainActivity wechat = start(main().putExtra("weixin", 1).putExtra("homeflag", 2));
        assertEquals(R.id.rb_user, ((RadioGroup) wechat.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
        // A homeflag outside 1 to 5 falls back to the home tab.
        MainActivity unknown = start(main().putExtra("homeflag", 9));
        assertEquals(R.id.rb_first, ((RadioGroup) unknown.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
    }

    @Test
    public void tappingATabShowsItsFragment() {
        MainActivity activity = start(main());
        // The fragment swap is awaited rather than asserted at once, because it need not be
        // committed within the click.
        activity.findViewById(R.id.rb_shoppingcart).performClick();
        TestSupport.waitFor("cart fragment", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof ShoppingCartFragment);
    }

    @Test
    public void broadcastHidesShowsTabBarAndSelectsHome() {
        MainActivity activity = start(main().putExtra("homeflag", 3));
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_main);
        // Broadcasts reach the receiver through the main looper, so each effect is awaited while
        // the looper is idled.
        activity.sendBroadcast(new Intent("jason.broadcast.action").putExtra("data", "hide"));
        TestSupport.waitFor("tab bar hidden", () -> tabs.getVisibility() == View.GONE);
        activity.sendBroadcast(new Intent("jason.broadcast.action").putExtra("data", "open"));
        TestSupport.waitFor("tab bar shown", () -> tabs.getVisibility() == View.VISIBLE);
        activity.sendBroadcast(new Intent("jason.broadcast.action").putExtra("data", "first"));
        TestSupport.waitFor("home selected", () -> tabs.getCheckedRadioButtonId() == R.id.rb_first);
    }

    @Test
    public void secondBackWithinTwoSecondsFinishesEveryActivity() {
        MainActivity activity = start(main());
        // The first back press only shows the warning toast and leaves the activity running.
        activity.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press inside the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsOnlyWarnsAgain() throws InterruptedException {
        MainActivity activity = start(main());
        activity.onBackPressed();
        // This sleeps real time, not the looper clock, for 2100 ms against the two-second window.
        // The second press therefore counts as a first press again.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void locationFixIsStoredInOneRowAndReadBack() {
        // Without this permission granted, the activity would get no fix from the shadow location
        // manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow hands this fix to the activity when it asks for a location.
        shadowOf(manager).simulateLocation(fix(30.5, 114.3));
        MainActivity first = start(main());
        // The first start stores the fix as exactly one LocationModels row.
        TestSupport.waitFor("stored fix", () -> DataSupport.findAll(LocationModels.class).size() == 1);
        shadowOf(manager).simulateLocation(fix(31.2, 121.4));
        start(main());
        // A second activity start with a new fix must update that row's latitude to 31.2.
        TestSupport.waitFor("updated fix", () -> DataSupport.findAll(LocationModels.class).get(0).getLatitude() == 31.2);
        List<LocationModels> rows = DataSupport.findAll(LocationModels.class);
        // The row is updated in place, not appended, so the table still holds one row.
        assertEquals(1, rows.size());
        DevInfoUtils info = new DevInfoUtils(first);
        // DevInfoUtils reads back the latest stored fix, so the second fix (31.2, 121.4) is
        // returned rather than the first.
        assertEquals(121.4, info.initLongitude(), 0);
        assertEquals(31.2, info.initLatitude(), 0);
    }

    @Test
    public void noLocationFixStoresNothing() {
        start(main());
        // An always-true condition idles the main looper for one 100 ms step, so any pending
        // location callback runs before the check.
        TestSupport.waitFor("location answer", () -> true);
        assertTrue(DataSupport.findAll(LocationModels.class).isEmpty());
        // With no row stored, the longitude reads back as 0.0.
        assertEquals(0.0, new DevInfoUtils(Robolectric.buildActivity(MainActivity.class).get()).initLongitude(), 0);
    }

    @Test
    public void glideModuleOptionsAreInForce() {
        // MyGlideModule sizes the bitmap pool as an eighth of the heap, computed as it does
        int expected = (int) Runtime.getRuntime().maxMemory() / 8;
        // The cast applies before the division: the long from maxMemory becomes an int, then is
        // divided by 8. For example, 536870912 bytes gives 67108864.
        assertEquals(expected, Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool().getMaxSize());
    }

    /**
     * Builds a GPS-provider fix with the given coordinates, stamped with the current wall-clock
     * time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
