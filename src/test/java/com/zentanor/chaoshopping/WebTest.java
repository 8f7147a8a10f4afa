/*
 * Tests the web-view screens. MainActivity tabs 2 to 5 load their pages from the ButtomUrlModels
 * row seeded in setUp, and ShopsWebViewActivity loads path_url, or pushValue when present. The
 * page bridge, registered as "cbhApp" on the platform WebView inside the SDK wrapper, is found
 * through Robolectric's shadow and called by reflection in call(). Each call must hit a method
 * annotated as a JavascriptInterface. The tests cover the bridge's JSON answers, tab-bar control,
 * login and logout, share, the stored pay row, back through page history, the WeChat auth page,
 * the progress bar and both file-chooser callbacks.
 */
package com.zentanor.chaoshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.zentanor.chaoshopping.litepalmodel.ButtomUrlModels;
import com.zentanor.chaoshopping.litepalmodel.LocationModels;
import com.zentanor.chaoshopping.litepalmodel.UserToKenModel;
import com.zentanor.chaoshopping.litepalmodel.WXPayModels;
import com.zentanor.chaoshopping.loginregister.LoginActivity;
import com.zentanor.chaoshopping.utils.CacheUtils;
import com.zentanor.chaoshopping.webview.MyWebChromeClient;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Base of the page URLs; Robolectric's WebView only records loads, so nothing at this host is
     * fetched.
     */
    private static final String PAGES = "http://pages.test/";

    @Before
    public void setUp() {
        // One row holds the URL of each web tab; for example, homeflag 2 loads PAGES + "category"
        // and homeflag 5 loads PAGES + "user".
        ButtomUrlModels urls = new ButtomUrlModels();
        urls.setProductCategory(PAGES + "category");
        urls.setQrCode(PAGES + "qrcode");
        urls.setShoppingCart(PAGES + "cart");
        urls.setUserIndex(PAGES + "user");
        urls.save();
    }

    private static MainActivity tab(int homeflag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeflag", homeflag);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static android.webkit.WebView inner(Activity activity) {
        // R.id.webView is the SDK's WebView wrapper, and getView returns the platform WebView
        // whose shadow records loaded URLs, history and JavaScript interfaces.
        return (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webView)).getView();
    }

    private static Object call(Activity activity, String method, Object... args) throws Exception {
        // The object the page would reach as "cbhApp" from JavaScript.
        Object bridge = shadowOf(inner(activity)).getJavascriptInterface("cbhApp");
        // The first declared method with the given name is used, so overloads are not told apart.
        // setAccessible allows non-public methods to be reached.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                // A method lacking the annotation would be invisible to pages, so reaching it here
                // would prove nothing.
                assertTrue(method + " is callable from pages", m.isAnnotationPresent(android.webkit.JavascriptInterface.class));
                return m.invoke(bridge, args);
            }
        }
        // Reached only when no bridge method has this name.
        throw new AssertionError("no bridge method " + method);
    }

    @Test
    public void categoryTabLoadsItsPageAndAnswersTheBridge() throws Exception {
        // A stored fix for getLocation to report.
        LocationModels fix = new LocationModels();
        fix.setLongitude(114.3);
        fix.setLatitude(30.5);
        fix.save();
        MainActivity activity = tab(2);
        assertEquals(PAGES + "category", shadowOf(inner(activity)).getLastLoadedUrl());
        // With no UserToKenModel row, only the state 0 is reported and no token.
        assertEquals("{\"State\":0}", call(activity, "getUserInfo"));
        // The coordinates come back as JSON from the stored row, with longitude first.
        assertEquals("{\"Longitude\":114.3,\"Latitude\":30.5}", call(activity, "getLocation"));
        assertTrue(((String) call(activity, "getTargetInfo")).contains("\"TargetSystem\":\"Android\""));

        // hideFootNav, OpenFootNav and GoHome change the tab bar asynchronously, so each result is
        // awaited.
        call(activity, "hideFootNav");
        View tabs = activity.findViewById(R.id.rg_main);
        TestSupport.waitFor("tab bar hidden", () -> tabs.getVisibility() == View.GONE);
        call(activity, "OpenFootNav");
        TestSupport.waitFor("tab bar shown", () -> tabs.getVisibility() == View.VISIBLE);
        call(activity, "GoHome");
        TestSupport.waitFor("home tab", () -> ((RadioGroup) tabs).getCheckedRadioButtonId() == R.id.rb_first);
    }

    @Test
    public void bridgeLoginStateFollowsTheStoredToken() throws Exception {
        MainActivity activity = tab(4);
        // The token is saved after the activity started, so getUserInfo must read the table on
        // every call.
        UserToKenModel token = new UserToKenModel();
        token.setState(1);
        token.setToken("abc");
        token.save();
        assertEquals("{\"State\":1,\"Token\":\"abc\"}", call(activity, "getUserInfo"));
        // LoginOut deletes every token row and opens LoginActivity.
        call(activity, "LoginOut");
        assertTrue(DataSupport.findAll(UserToKenModel.class).isEmpty());
        assertEquals("{\"State\":0}", call(activity, "getUserInfo"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bridgeLoginOpensLoginWithBackUrlAndTabName() throws Exception {
        // Indexed by flag - 2: flag 2 expects "fenlei" and flag 5 expects "user".
        String[] names = {"fenlei", "erweima", "shoppingcart", "user"};
        for (int flag = 2; flag <= 5; flag++) {
            MainActivity activity = tab(flag);
            call(activity, "Login", PAGES + "back");
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(PAGES + "back", login.getStringExtra("backUrl"));
            assertEquals(names[flag - 2], login.getStringExtra("intentbuttom"));
            // The tab screen closes once it has opened the login screen.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void wxShareFromEveryBridgeLoadsTheImageThenOpensTheShareDialog() throws Exception {
        // The shared image is fetched from the shop API server, so it must be running.
        TestSupport.server();
        String image = TestSupport.serverUrl("/img/share.png");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ShopsWebViewActivity.class).putExtra("path_url", PAGES);
        // All four web tabs plus a standalone page screen, so every bridge owner is covered.
        Activity[] screens = {tab(2), tab(3), tab(4), tab(5), Robolectric.buildActivity(ShopsWebViewActivity.class, page).setup().get()};
        for (Activity screen : screens) {
            // The earlier dialog is remembered so the wait below requires a new one.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            call(screen, "wxShare", "title", image, "desc", PAGES + "shared");
            // The dialog appears only after the image has loaded, which is why it is awaited.
            TestSupport.waitFor("share dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_1) != null);
        }
    }

    @Test
    public void wxPayKeepsOneRowWithTheLatestBackUrl() throws Exception {
        MainActivity activity = tab(3);
        // Two payments are made in a row to see how the single pay row changes.
        call(activity, "wxPay", "app1", "partner", "prepay", "package", "nonce", "123", "sign", PAGES + "paid1");
        call(activity, "wxPay", "app2", "partner", "prepay", "package", "nonce", "123", "sign", PAGES + "paid2");
        List<WXPayModels> rows = DataSupport.findAll(WXPayModels.class);
        // Still one row: the second call keeps the first appid ("app1") but replaces the back URL
        // with paid2.
        assertEquals(1, rows.size());
        assertEquals("app1", rows.get(0).getAppid());
        assertEquals(PAGES + "paid2", rows.get(0).getBackurl());
    }

    @Test
    public void backWalksTheTabsPageHistoryFirst() {
        MainActivity activity = tab(4);
        WebView web = (WebView) activity.findViewById(R.id.webView);
        // Two history entries make canGoBack true, with cart/item as the current page.
        shadowOf(inner(activity)).pushEntryToHistory(PAGES + "cart");
        shadowOf(inner(activity)).pushEntryToHistory(PAGES + "cart/item");
        assertTrue(web.canGoBack());
        // The first back press goes back in the page; only when no history is left does back fall
        // through to the exit warning.
        activity.onBackPressed();
        assertEquals(PAGES + "cart", web.getUrl());
        assertFalse(web.canGoBack());
        activity.onBackPressed();
        assertEquals("再按一次返回键退出", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userTabLoadsTheWeChatAuthPageOnceAfterAWeChatLogin() {
        // The cached auth template has {0} filled with the cached code: "auth?code={0}" with
        // "C0DE" gives PAGES + "auth?code=C0DE".
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "WXAuthURL", PAGES + "auth?code={0}");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "weixinCode", "C0DE");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "weixinLogin", "1");
        // weixin=1 selects the user tab, which then loads the auth page instead of its usual URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("weixin", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(PAGES + "auth?code=C0DE", shadowOf(inner(activity)).getLastLoadedUrl());
        // A user tab opened without the weixin extra loads its normal URL from the seeded row.
        assertEquals(PAGES + "user", shadowOf(inner(tab(5))).getLastLoadedUrl());
    }

    @Test
    public void pageScreenLoadsItsUrlAndShowsProgress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopsWebViewActivity.class)
                .putExtra("path_url", PAGES + "product");
        ShopsWebViewActivity activity = Robolectric.buildActivity(ShopsWebViewActivity.class, intent).setup().get();
        assertEquals(PAGES + "product", shadowOf(inner(activity)).getLastLoadedUrl());
        View progress = activity.findViewById(R.id.progressbar);
        android.webkit.WebChromeClient chrome = shadowOf(inner(activity)).getWebChromeClient();
        // Progress below 100 keeps the bar visible.
        chrome.onProgressChanged(inner(activity), 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // At 100 the bar is hidden.
        chrome.onProgressChanged(inner(activity), 100);
        assertEquals(View.GONE, progress.getVisibility());
        // Returning true means the client handled the link itself by loading it in the same view.
        assertTrue(shadowOf(inner(activity)).getWebViewClient().shouldOverrideUrlLoading(inner(activity), PAGES + "next"));
        assertEquals(PAGES + "next", shadowOf(inner(activity)).getLastLoadedUrl());

        // When both extras are present, pushValue is loaded instead of path_url.
        intent.putExtra("pushValue", PAGES + "pushed");
        ShopsWebViewActivity pushed = Robolectric.buildActivity(ShopsWebViewActivity.class, intent).setup().get();
        assertEquals(PAGES + "pushed", shadowOf(inner(pushed)).getLastLoadedUrl());
        // GoHome from a page screen opens MainActivity on the home tab (homeflag 1) and closes the
        // page.
        call(pushed, "GoHome");
        Intent home = shadowOf(pushed).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("homeflag", 0));
        assertTrue(pushed.isFinishing());
    }

    @Test
    public void pageScreenBackLeavesForTheHomeTabWithoutHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopsWebViewActivity.class)
                .putExtra("path_url", PAGES + "product");
        ShopsWebViewActivity activity = Robolectric.buildActivity(ShopsWebViewActivity.class, intent).setup().get();
        // A non-back key neither closes the screen nor starts anything.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(inner(activity)).pushEntryToHistory(PAGES + "product");
        shadowOf(inner(activity)).pushEntryToHistory(PAGES + "product/detail");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history, the first back press only goes back in the page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        // With no history left, back closes the screen and opens the home tab.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("homeflag", 0));
    }

    @Test
    public void fileChooserHandsThePickedFileOrNullToThePage() {
        MainActivity activity = tab(5);
        Object[] received = new Object[1];
        // Records whatever the file chooser hands back to the page.
        ValueCallback<Uri[]> page = value -> received[0] = value;
        // Only the callback matters here, so the WebView and chooser parameters are passed as
        // null.
        new MyWebChromeClient(activity, null).onShowFileChooser(null, page, null);
        // The chooser is started for a result with this request code, and the next line returns
        // its result under the same code.
        assertEquals(5173, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri picked = Uri.parse("content://files/1");
        // The activity hands the picked Uri to the callback as a one-element array.
        activity.onActivityResult(5173, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, ((Uri[]) received[0])[0]);
        // After delivery, the static callback is cleared, so a later chooser does not reuse it.
        assertNull(MyWebChromeClient.valueCallbacks);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopsWebViewActivity.class);
        ShopsWebViewActivity screen = Robolectric.buildActivity(ShopsWebViewActivity.class, intent).setup().get();
        // A non-null marker, so the null delivered on cancel can be seen.
        received[0] = "untouched";
        ValueCallback<Uri> old = value -> received[0] = value;
        // The single-Uri variant keeps its callback in the static uriValueCallback until a result
        // arrives.
        new MyWebChromeClient(screen, null).openFileChooser(old, "*/*", null);
        assertSame(old, MyWebChromeClient.uriValueCallback);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A cancelled pick hands null to the page's callback.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }
}
