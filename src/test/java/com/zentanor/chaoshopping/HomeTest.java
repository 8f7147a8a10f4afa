/*
 * Robolectric tests for MainActivity's home tab and the work it starts on launch. They cover
 * filling the RecyclerView from the fake server, opening ShopsWebViewActivity with a path_url for
 * each tapped item, paging in more recommendations, pull-to-refresh, the back-to-top button,
 * removing old token rows and offering an app update. Tests open the screen with openHome and
 * reach rows through row, which scrolls and waits until the holder is bound. They read each
 * started Intent through openedUrl. Polling with TestSupport.waitFor is used wherever the screen
 * fills itself from network replies.
 */
package com.zentanor.chaoshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zentanor.chaoshopping.litepalmodel.ButtomUrlModels;
import com.zentanor.chaoshopping.litepalmodel.UserToKenModel;
import com.zentanor.chaoshopping.utils.CacheUtils;
import com.zentanor.chaoshopping.utils.Constants;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Milliseconds in a day; it is a long so that 31 * DAY, which is 2,678,400,000, does not
     * overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Base address of the fake server; expected page URLs are built on it.
     */
    private final String server = TestSupport.serverUrl("");
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Only starts the fake server; this class reads addresses from it through serverUrl and
        // needs no handle.
        TestSupport.server();
    }

    /** Opens the main screen and waits until the home list holds its 7 rows and the first page. */
    private void openHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.rv_home);
        // 17 is the 7 fixed rows plus a first page of 10, so the later counts of 27 and 32 are a
        // second page of 10 and a last page of 5.
        waitForItems(17);
    }

    private void waitForItems(int count) {
        // The count must match exactly, so a page appended twice also fails the wait.
        TestSupport.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    private View row(int position) {
        // Scrolling first makes the list bind the row, because findViewHolderForAdapterPosition
        // returns null for positions that are not laid out.
        list.scrollToPosition(position);
        TestSupport.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String openedUrl() {
        // getNextStartedActivity consumes the Intent, so each tap needs exactly one openedUrl
        // call; the check fails if the screen started was not ShopsWebViewActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopsWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("path_url");
    }

    private static List<String> texts(View view, List<String> into) {
        // Collects the texts of visible TextViews depth-first; a group that is not VISIBLE is
        // skipped together with all its children.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void homeTabFillsTheListAndItemsOpenTheirPages() {
        openHome();
        List<ButtomUrlModels> urls = DataSupport.findAll(ButtomUrlModels.class);
        // Launch leaves exactly one ButtomUrlModels row and caches the WXAuthURL template with its
        // {0} placeholder.
        assertEquals(1, urls.size());
        assertEquals(server + "/page/category", urls.get(0).getProductCategory());
        assertEquals(server + "/page/wxauth?code={0}", CacheUtils.getString(activity, "WXAuthURL"));

        RecyclerView channels = (RecyclerView) row(1).findViewById(R.id.rv_channel);
        // Row 1 holds the channel list, and its second channel opens nav2.
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(server + "/page/nav2", openedUrl());

        TestSupport.waitFor("quick news", () -> ((TextView) row(2).findViewById(R.id.textLoop)).length() > 0);
        row(2).findViewById(R.id.textLoop).performClick();
        assertEquals(server + "/page/news1", openedUrl());
        GridView hot1 = (GridView) row(2).findViewById(R.id.gv_hot1);
        assertEquals(2, hot1.getAdapter().getCount());
        // Position 1 is the second hot item, so it opens sale2.
        hot1.performItemClick(null, 1, 1);
        assertEquals(server + "/page/sale2", openedUrl());
        GridView hot2 = (GridView) row(3).findViewById(R.id.gv_hot2);
        assertEquals(3, hot2.getAdapter().getCount());
        hot2.performItemClick(null, 0, 0);
        assertEquals(server + "/page/sale3", openedUrl());

        row(4).findViewById(R.id.tv_moreshop).performClick();
        assertEquals(server + "/page/shops", openedUrl());
        RecyclerView shops = (RecyclerView) row(4).findViewById(R.id.rv_shop);
        shops.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(server + "/page/shop3", openedUrl());

        // With fixed rows 0 to 6 and the first page at rows 7 to 16, row 8 is the second product
        // and opens product2.
        View product = row(8);
        assertTrue(texts(product, new ArrayList<>()).containsAll(java.util.Arrays.asList("有机牛奶12盒", "会员价￥27.4", "VIP价￥24.4")));
        product.performClick();
        assertEquals(server + "/page/product2", openedUrl());
    }

    @Test
    public void bannerRowComesBackAfterItsHolderWasDiscarded() {
        openHome();
        View banner = row(0);
        // Scrolling to row 16 takes row 0 off screen. With the view cache and the recycled pool
        // emptied, assertSame still requires the very same banner View.
        row(16);
        list.setItemViewCacheSize(0);
        list.getRecycledViewPool().clear();
        assertSame(banner, row(0));
    }

    @Test
    public void flashSalesCountDownAndHideEndedOrUnstartedRows() {
        openHome();
        RecyclerView sales = (RecyclerView) row(5).findViewById(R.id.rv_sckill);
        TestSupport.waitFor("countdown", () -> ((TextView) sales.getChildAt(0).findViewById(R.id.tv_downtime)).length() > 0);
        String left = ((TextView) sales.getChildAt(0).findViewById(R.id.tv_downtime)).getText().toString();
        // The first sale shows 0 days, 2 hours and 29 or 30 minutes left; the minute is allowed to
        // vary because loading takes time.
        assertTrue(left, left.matches("0天2小时(29|30)分\\d+秒"));
        assertEquals(4, sales.getChildCount());
        // All four sale rows are laid out, but rows 2 and 3 turn GONE while row 1 stays visible.
        TestSupport.waitFor("ended and unstarted rows hidden", () -> sales.getChildAt(2).getVisibility() == View.GONE
                && sales.getChildAt(3).getVisibility() == View.GONE && sales.getChildAt(1).getVisibility() == View.VISIBLE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledFlashSaleRowShowsOnlyItsNewSale() throws Exception {
        openHome();
        RecyclerView sales = (RecyclerView) row(5).findViewById(R.id.rv_sckill);
        View recycled = sales.getChildAt(2);
        TestSupport.waitFor("ended row hidden", () -> recycled.getVisibility() == View.GONE);
        RecyclerView.ViewHolder holder = sales.getChildViewHolder(recycled);
        // Rebinding the hidden holder to position 0 must make it visible with that sale's
        // countdown. Rebinding it to position 1 must then show only the 1-day countdown, with
        // nothing left from the earlier binding.
        sales.getAdapter().bindViewHolder(holder, 0);
        keepsShowing(recycled, "0天2小时(29|30)分\\d+秒");
        Thread.sleep(500);
        sales.getAdapter().bindViewHolder(holder, 1);
        keepsShowing(recycled, "1天0小时59分\\d+秒");
    }

    /** The row turns visible with a countdown of this form and keeps it for the next 2.5 s. */
    private static void keepsShowing(View row, String countdown) throws InterruptedException {
        TextView left = (TextView) row.findViewById(R.id.tv_downtime);
        TestSupport.waitFor(countdown, () -> left.getText().toString().matches(countdown));
        // Runs the main looper every 50 ms for 2.5 s of wall time, so posted updates run and each
        // one is checked for visibility and countdown form.
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, row.getVisibility());
            assertTrue(left.getText().toString(), left.getText().toString().matches(countdown));
        }
    }

    @Test
    public void loadingMoreAppendsPagesUntilPageTotal() {
        openHome();
        // Each scroll to the bottom loads one page: 17 to 27, then 27 to 32.
        for (int count : new int[]{27, 32}) {
            list.scrollBy(0, 100000);
            waitForItems(count);
        }
        // Scrolling up a little and back down asks for more again; with all pages loaded it shows
        // the no-more-data toast and the count stays at 32.
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        TestSupport.waitFor("no more toast", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(32, list.getAdapter().getItemCount());
    }

    @Test
    public void failedPageIsAskedForAgainOnTheNextLoadMore() {
        openHome();
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.refreshLayout);
        // The footer is the refresh layout's last child. Its height is above 0 while a page loads
        // and drops to 0 once loading ends.
        View footer = layout.getChildAt(layout.getChildCount() - 1);
        String url = Constants.HOME_RECOMMEND;
        // Points the static endpoint at a local address where the request fails; finally puts the
        // real one back.
        Constants.HOME_RECOMMEND = "http://127.0.0.1:9/GetIndexRecommondPro";
        try {
            list.scrollBy(0, 100000);
            assertTrue(footer.getLayoutParams().height > 0);
            TestSupport.waitFor("failed page", () -> footer.getLayoutParams().height == 0);
        } finally {
            Constants.HOME_RECOMMEND = url;
        }
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        // The failed second page is asked for again and arrives, giving 27 rows.
        waitForItems(27);
    }

    @Test
    public void cachedRepliesShowFirstAndNetworkRepliesReplaceTheCache() {
        String cached = "{\"code\":200,\"msg\":\"\",\"data\":[{\"ShopName\":\"缓存店铺\",\"ShopText\":\"旧\",\"Image\":\"\",\"Url\":\"\"}]}";
        // A cached HotShop reply and an old URL row are stored before launch.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), Constants.HotShop, cached);
        ButtomUrlModels old = new ButtomUrlModels();
        old.setProductCategory("http://old/category");
        old.save();
        openHome();
        // The network reply replaces the old URL row rather than adding one. Row 4 still shows the
        // cached shop, and the cache is then overwritten with the server's reply.
        TestSupport.waitFor("page urls updated", () -> DataSupport.findAll(ButtomUrlModels.class).get(0).getProductCategory().startsWith(server));
        assertEquals(1, DataSupport.findAll(ButtomUrlModels.class).size());
        assertTrue(texts(row(4), new ArrayList<>()).contains("缓存店铺"));
        TestSupport.waitFor("fresh cache", () -> CacheUtils.getString(activity, Constants.HotShop).contains("鲜果铺"));
    }

    @Test
    public void pullingDownRefreshesAndEndsTheHeader() {
        openHome();
        View layout = activity.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A touch down at y 10 and moves to 60, 160, up to 460 drag the header 450 px, enough for
        // the release-to-refresh label.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 460; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        TextView state = (TextView) activity.findViewById(R.id.tv_pull_to_refresh);
        assertEquals("松开刷新...", state.getText().toString());
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 460, 0));
        // Release switches to the refreshing label; the header hides when the reload ends, and 17
        // rows are back.
        assertEquals("正在刷新...", state.getText().toString());
        TestSupport.waitFor("refresh finished", () -> state.getVisibility() == View.GONE);
        waitForItems(17);
    }

    @Test
    public void searchAndCategoryOpenTheirPages() {
        openHome();
        EditText search = (EditText) activity.findViewById(R.id.et_search_home);
        search.setText(" 手机 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The key is trimmed and URL-encoded as UTF-8 before being appended to the search page.
        assertEquals(server + "/page/search?key=%E6%89%8B%E6%9C%BA", openedUrl());
        activity.findViewById(R.id.ll_fenlei).performClick();
        assertEquals(server + "/page/category", openedUrl());
    }

    @Test
    public void backToTopShowsFromRowTwentyAndScrollsBack() {
        openHome();
        View top = activity.findViewById(R.id.ib_top);
        for (int count : new int[]{27, 32}) {
            list.scrollBy(0, 100000);
            waitForItems(count);
        }
        // Once all 32 rows are in, scrolling to the end shows the button. A click goes back to the
        // top, and the 1 px scroll that follows lets the button hide, with row 0 bound again.
        list.scrollBy(0, 100000);
        TestSupport.waitFor("button shown", () -> top.getVisibility() == View.VISIBLE);
        top.performClick();
        list.scrollBy(0, 1);
        TestSupport.waitFor("button hidden", () -> top.getVisibility() == View.GONE);
        assertNotNull(list.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void tokenRowsOlderThanThirtyDaysAreDeleted() {
        // A row 30 days and 23 hours old is kept, and a row 31 days old is deleted, so the cutoff
        // lies between the two.
        saveToken(new Date(System.currentTimeMillis() - 30 * DAY - 23 * 60 * 60 * 1000));
        // Launching MainActivity alone runs the cleanup; the home list is not awaited.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, DataSupport.findAll(UserToKenModel.class).size());
        DataSupport.deleteAll(UserToKenModel.class);
        saveToken(new Date(System.currentTimeMillis() - 31 * DAY));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, DataSupport.findAll(UserToKenModel.class).size());
    }

    private static void saveToken(Date start) {
        UserToKenModel token = new UserToKenModel();
        token.setState(1);
        token.setToken("t");
        token.setStartDate(start);
        token.save();
    }

    @Test
    public void newerVersionOffersTheUpdateAndRefusesAForeignPackage() {
        openHome();
        TestSupport.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the server's release notes, and the sign cache reads 0 by the time it
        // appears.
        assertEquals("1. 首页改版\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_tips)).getText().toString());
        assertEquals("0", CacheUtils.getString(activity, "sign"));
        // Tapping update turns the cancel label into cancel-download. The 64 KiB file saved as
        // cbh.apk then fails the package check, so the dialog closes with a retry toast and no
        // installer screen is started.
        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals("取消下载", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
        TestSupport.waitFor("package check", () -> "安装包校验失败，请重新下载！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(64 * 1024, new File(Environment.getExternalStorageDirectory(), "cbh.apk").length());
        assertEquals("下载新版本已完成,正在准备安装！", ((TextView) dialog.findViewById(R.id.tv_download_tips)).getText().toString());
        assertTrue(!dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateOfferArrivingAfterLeavingTheHomeTabStillShows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        activity = controller.get();
        // The shopping-cart tab is selected before resume, so the update reply arrives while the
        // home tab is not shown, and the dialog must still appear.
        activity.findViewById(R.id.rb_shoppingcart).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.resume().visible();
        TestSupport.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sameVersionOffersNoUpdate() {
        // Setting the installed versionCode to 2 makes it the same version the server offers, so
        // no dialog may appear.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        openHome();
        TestSupport.waitFor("version reply", () -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
