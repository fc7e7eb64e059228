/*
 * Robolectric tests drive the splash, first-run guide and main screens against a local server that
 * is started once for the class, and check what the screens store, show and start. Every screen is
 * built through start, which records its controller so close can tear it down after each test.
 * Replies arrive asynchronously, so the tests poll conditions with Flow.waitFor and move the clock
 * with Flow.advance. The main helper waits for both tabs' first data before a test acts, so a late
 * reply cannot overwrite what the test sets up. Two tests swap the server, for an empty one or for
 * a network that is down, and restore it with Flow.startServer in finally.
 */
package com.talvavia.qmwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.talvavia.qmwallet.activity.MainNewActivity;
import com.talvavia.qmwallet.activity.MessageEvent;
import com.talvavia.qmwallet.fragment.LoanFragment22;
import com.talvavia.qmwallet.fragment.LoanListItemFragment22;
import com.talvavia.qmwallet.fragment.MineFragment22;
import com.shizhefei.view.coolrefreshview.CoolRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** J1-J5: the launcher, the first-run guide, the main screen and its home and product tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Controllers of the activities started in the current test, in start order;
     * mainRecreatedKeepsOneFragmentPerTab takes the last one as the main screen's.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Static, so one server serves every test in the class.
     */
    @BeforeClass
    public static void server() {
        Flow.startServer();
    }

    /** Screens left open would stay subscribed to the shared EventBus of the next test. */
    @After
    public void close() {
        // Each screen is paused, stopped and destroyed in lifecycle order, including screens that
        // already asked to finish.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void splashAsksStorageStoresVersionThenGuideFirstAndMainNextTime() throws Exception {
        Activity splash = start(WelcomeActivity.class, null);
        answerStoragePermission(splash, true);
        Flow.waitFor(() -> App.sharedpre_info.contains("isUpdate"));
        assertEquals("0", App.sharedpre_info.getString("isUpdate", null));   // 1.0.0 is the latest
        assertEquals("0", App.sharedpre_info.getString("isHide", null));
        assertTrue(App.sharedpre_info.getString("downUrl_new", "").endsWith("/download/qmwallet-1.0.0.apk"));
        assertTrue(App.sharedpre_info.getString("UpdateTitle", "").contains("优化登录流程"));
        // At 1900 ms no screen has been started yet, and by 2100 ms the guide has, so the splash's
        // delay falls between those two times.
        Flow.advance(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Flow.advance(200);
        assertEquals(NavigationActivity.class.getName(), next(splash).getClass().getName());
        assertTrue(splash.isFinishing());

        // The permission was granted through Flow.grant, and starting the guide wrote FIRST_INTO,
        // so this launch asks nothing and goes straight to the main screen.
        Activity again = start(WelcomeActivity.class, null);                // granted now: no question
        Flow.advance(2100);
        assertEquals(MainNewActivity.class.getName(), next(again).getClass().getName());
    }

    @Test
    public void splashStopsWithPromptWhenStorageRefused() throws Exception {
        Activity splash = start(WelcomeActivity.class, null);
        answerStoragePermission(splash, false);
        // The same 2100 ms that was enough to reach the guide after a grant starts nothing once
        // the permission is refused.
        Flow.advance(2100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void guideButtonOpensMain() throws Exception {
        Activity guide = start(NavigationActivity.class, null);
        // Creating the guide is enough to store FIRST_INTO as "1".
        assertEquals("1", App.sharedpre_info.getString("FIRST_INTO", null));
        ViewPager pager = guide.findViewById(R.id.navigation_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the third page (index 2) without animation, and the third radio button follows
        // the pager.
        pager.setCurrentItem(2, false);
        Flow.settle();
        assertTrue(((RadioButton) guide.findViewById(R.id.btn3)).isChecked());
        Flow.click(guide.getWindow().getDecorView(), R.id.experience_btn);
        assertEquals(MainNewActivity.class.getName(), next(guide).getClass().getName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void tabsAndMessageEventsSwitch() throws Exception {
        // In order: MessageEvent 1 brings back the home tab and checks its button, 3 shows the
        // mine tab, and 4 finishes the main screen.
        MainNewActivity main = main();
        assertShown(main, LoanFragment22.class);
        Flow.click(main.getWindow().getDecorView(), R.id.mine_btn);
        Flow.settle();
        assertShown(main, MineFragment22.class);
        Flow.click(main.getWindow().getDecorView(), R.id.loan_btn);
        Flow.settle();
        assertShown(main, LoanListItemFragment22.class);
        EventBus.getDefault().post(new MessageEvent(1, "", ""));
        Flow.settle();
        assertShown(main, LoanFragment22.class);
        assertTrue(((RadioButton) main.findViewById(R.id.home_btn)).isChecked());
        EventBus.getDefault().post(new MessageEvent(3, "", ""));
        Flow.settle();
        assertShown(main, MineFragment22.class);
        EventBus.getDefault().post(new MessageEvent(4, "", ""));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsBannerLabelsNoticesHotProductsAndLabelOpensProducts() throws Exception {
        MainNewActivity main = main();
        View home = fragment(main, LoanFragment22.class).getView();
        RecyclerView labels = home.findViewById(R.id.label_rv);
        RecyclerView hot = home.findViewById(R.id.recycler_view);
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        TextSwitcher notices = home.findViewById(R.id.vertical_tv);
        // labels, banner and notices come back from three calls
        Flow.waitFor(() -> labels.getAdapter().getItemCount() == 4 && banner.getAdapter() != null
                && ((TextView) notices.getCurrentView()).length() > 0);
        // The banner has three pages.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("热门推荐", Flow.text(home, R.id.list_title_tv));           // BUSI_TYPE1 is the title
        assertEquals("新品上线", Flow.text(labels.getChildAt(0), R.id.text_tv)); // the others are labels
        assertEquals("尾号8823的用户在闪电贷成功借款3000元",
                ((TextView) ((TextSwitcher) home.findViewById(R.id.vertical_tv)).getCurrentView()).getText().toString());
        assertEquals(11, hot.getAdapter().getItemCount());                       // header + 10 hot products

        // Position 0 is the header, so row 1 is the first hot product; the tap on change_tv and
        // then the pull-down must each replace it.
        String first = row(hot, 1);
        Flow.click(home, R.id.change_tv);
        Flow.waitFor(() -> !first.equals(row(hot, 1)));
        String second = row(hot, 1);
        ((CoolRefreshView) home.findViewById(R.id.refresh_layout)).setRefreshing(true);  // pulled down
        Flow.waitFor(() -> !second.equals(row(hot, 1)));

        // Tapping the first label switches to the product tab, checks its button and uses the
        // label as the list title.
        labels.getChildAt(0).performClick();
        Flow.settle();
        assertShown(main, LoanListItemFragment22.class);
        assertTrue(((RadioButton) main.findViewById(R.id.loan_btn)).isChecked());
        View products = fragment(main, LoanListItemFragment22.class).getView();
        assertEquals("新品上线", Flow.text(products, R.id.title_text));
        RecyclerView list = products.findViewById(R.id.recycler_view);
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 3);               // BUSI_TYPE2: 好易借, 卡贷通
        assertEquals("好易借", row(list, 1));
    }

    @Test
    public void productFiltersPagesAndNoMoreFooter() throws Exception {
        MainNewActivity main = main();
        Flow.click(main.getWindow().getDecorView(), R.id.loan_btn);
        View products = fragment(main, LoanListItemFragment22.class).getView();
        RecyclerView list = products.findViewById(R.id.recycler_view);
        // 10 rows plus the header make 11; page 2 adds the last 2 of 12 products (13); the empty
        // page 3 adds the footer (14).
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 11);              // header + page 1 of 12
        scrollToEnd(list);
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 13);              // + page 2
        scrollToEnd(list);
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 14);              // empty page 3: footer

        Flow.click(products, R.id.type1_ll);                                     // amount
        // The amount filter opens as a popup window, read back through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Flow.settle();
        RecyclerView choices = popup.getContentView().findViewById(R.id.pop_one_rev);
        // The fifth choice, at index 4, is the top amount band; picking it closes the popup and
        // reloads the list.
        assertEquals("1万以上", Flow.text(choices.getChildAt(4), R.id.item_tv));
        choices.getChildAt(4).findViewById(R.id.item_tv).performClick();
        assertFalse(popup.isShowing());
        // 8 products plus the header make 9, and no footer is shown after a filter.
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 9);               // 8 reach 10000, no footer
        assertEquals("1万以上", Flow.text(products, R.id.type1_tv));
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // The controller is recorded before setup, so close still tears it down if creating the
        // screen throws; setup runs the screen through create, start and resume until it is
        // visible.
        ActivityController<T> c = Robolectric.buildActivity(cls,
                intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), cls));
        started.add(c);
        return c.setup().get();
    }

    /** The system's permission screen, asked by the splash, answered as the user chooses. */
    private static void answerStoragePermission(Activity splash, boolean grant) {
        // The permission request is recorded as an activity started for a result.
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull("no permission asked", asked);
        // The same request also sits in the plain started list; taking it out here lets next()
        // find the screen that starts after it.
        shadowOf(splash).getNextStartedActivity();                          // the same request
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, names[0]);
        // One result per asked name, either all granted or all denied.
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Only a grant is recorded, so the second launch in the first test finds the
            // permission held.
            Flow.grant(names);
        }
        // The answer comes back as the result of that recorded request, carrying the names and
        // results extras of a permission reply.
        shadowOf(splash).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @SuppressWarnings("unchecked")
    private Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // The class named in the started intent is started with that same intent, so its extras
        // carry over.
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * The main screen with the home tab's hot products in, and the product tab (added hidden at the
     * start) with its first page and its filters: a late reply would overwrite what a test asks next.
     */
    private MainNewActivity main() throws Exception {
        MainNewActivity main = start(MainNewActivity.class, null);
        RecyclerView hot = fragment(main, LoanFragment22.class).getView().findViewById(R.id.recycler_view);
        LoanListItemFragment22 products = fragment(main, LoanListItemFragment22.class);
        RecyclerView list = products.getView().findViewById(R.id.recycler_view);
        // The private mLoanMoneyWindow field is read reflectively; a non-null value is taken as a
        // sign that the product tab's filters have arrived.
        Field filters = LoanListItemFragment22.class.getDeclaredField("mLoanMoneyWindow");
        filters.setAccessible(true);
        // A count above 1 means each list holds rows besides its header.
        Flow.waitFor(() -> hot.getAdapter().getItemCount() > 1 && list.getAdapter().getItemCount() > 1
                && filters.get(products) != null);
        Flow.settle();
        return main;
    }

    /** The product name in row pos of a list, laid out first. */
    private static String row(RecyclerView list, int pos) {
        // The list is measured and laid out again at its current size so it has holders for newly
        // arrived data; a row that is not laid out gives "", which keeps a waitFor comparison
        // polling.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        return holder == null ? "" : Flow.text(holder.itemView, R.id.title_tv);
    }

    /** Flings the list to its last row and lets it come to rest, as a user would. */
    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The loop always runs at least one 16 ms frame and stops once the list is idle, or after
        // 200 frames (3.2 s of clock time).
        for (int i = 0; i == 0 || i < 200 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {  // starts next frame
            Flow.advance(16);
        }
    }

    private static <F extends Fragment> F fragment(MainNewActivity main, Class<F> cls) {
        // Returns the first added fragment of the class; a missing tab fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not added");
    }

    private static void assertShown(MainNewActivity main, Class<? extends Fragment> cls) {
        // A fragment without a view is skipped; every other fragment must be shown exactly when it
        // is of the given class.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) {
                assertEquals(f.getClass().getSimpleName() + " shown", cls.isInstance(f), !f.isHidden());
            }
        }
    }

    /** The main screen made again (as after a rotation) keeps one page per tab, the chosen one shown. */
    @Test
    public void mainRecreatedKeepsOneFragmentPerTab() throws Exception {
        MainNewActivity main = main();
        Flow.click(main.getWindow().getDecorView(), R.id.mine_btn);
        Flow.settle();
        // The last controller started is the one main() made for this screen.
        ActivityController<?> controller = started.get(started.size() - 1);
        controller.recreate();
        MainNewActivity again = (MainNewActivity) controller.get();
        Flow.settle();
        // One fragment for each of the three tabs: the restored fragments must not be joined by a
        // second set.
        assertEquals(3, again.getSupportFragmentManager().getFragments().size());
        assertShown(again, MineFragment22.class);
    }

    // ---------------------------------------------------------------- views made anew, failures, empty replies

    /** J4, J5: both tabs' views made anew (detached and attached again) load again and still take a label. */
    @Test
    public void homeAndProductViewsMadeAnewStillWork() throws Exception {
        MainNewActivity main = main();
        for (Fragment f : Arrays.asList(fragment(main, LoanFragment22.class), fragment(main, LoanListItemFragment22.class))) {
            // commitNow runs each change at once, so detaching drops the view and attaching builds
            // a new one before the next fragment is handled.
            main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        // The view is looked up again here, because the one from before the detach is gone.
        View home = fragment(main, LoanFragment22.class).getView();
        Flow.waitFor(() -> home.findViewById(R.id.label_rv) != null           // in the list's header, laid out
                && ((RecyclerView) home.findViewById(R.id.label_rv)).getAdapter().getItemCount() == 4);
        Flow.settle();
        ((RecyclerView) home.findViewById(R.id.label_rv)).getChildAt(0).performClick();
        Flow.settle();
        assertEquals("新品上线", Flow.text(fragment(main, LoanListItemFragment22.class).getView(), R.id.title_text));
    }

    /** J4: a refresh whose lists all come back empty, type labels included, leaves the home without labels. */
    @Test
    public void homeRefreshTakesAnEmptyTypeList() throws Exception {
        MainNewActivity main = main();
        View home = fragment(main, LoanFragment22.class).getView();
        // Port 0 lets the system pick a free port.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger answered = new AtomicInteger();
        empty.createContext("/", x -> {
            // Every path gets the same reply: success with an empty data array.
            byte[] body = "{\"code\":0,\"message\":\"\",\"data\":[]}".getBytes("UTF-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
            // The count rises only after the reply has been sent.
            answered.incrementAndGet();
        });
        empty.start();
        // The base URL property is pointed at the empty server's port.
        System.setProperty("qmwallet.baseUrl", "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            ((CoolRefreshView) home.findViewById(R.id.refresh_layout)).setRefreshing(true);  // pulled down
            Flow.waitFor(() -> answered.get() == 4);                             // banner, types, notices, products
            Flow.settle();
            // The label list ends up with no items.
            assertEquals(0, ((RecyclerView) home.findViewById(R.id.label_rv)).getAdapter().getItemCount());
        } finally {
            // The shared server comes back before the empty one stops, even when the test fails,
            // so later tests get the usual replies.
            Flow.startServer();
            empty.stop(0);
        }
    }

    /** J5: a next page that fails (network down) is asked for again by the next scroll to the bottom. */
    @Test
    public void productPageThatFailedLoadsOnNextScroll() throws Exception {
        MainNewActivity main = main();
        Flow.click(main.getWindow().getDecorView(), R.id.loan_btn);
        RecyclerView list = fragment(main, LoanListItemFragment22.class).getView().findViewById(R.id.recycler_view);
        Flow.settle();                                                          // the tab shown, laid out
        Flow.networkDown();
        try {
            scrollToEnd(list);
            // Position 10 is the last row of page 1 (the header plus 10), so page 2 has not been
            // added.
            assertEquals(10, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
            Flow.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());  // the failed reply
        } finally {
            Flow.startServer();
        }
        // Scrolling up 200 px first makes the next scroll to the end a new move that reaches the
        // bottom again.
        list.scrollBy(0, -200);
        scrollToEnd(list);
        Flow.waitFor(() -> list.getAdapter().getItemCount() > 11);
        // 13 is the header plus all 12 products; the footer from an empty page 3 would make 14.
        assertEquals(13, list.getAdapter().getItemCount());                    // page 2, not the empty page 3
    }
}
