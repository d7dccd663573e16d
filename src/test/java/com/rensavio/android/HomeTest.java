/*
 * Checks the home screen: the launcher entry, its four tabs, the home tab's sections, the quick
 * menu and the "more" links, pulling to refresh after a failed load, a failed location fix, and
 * recreation. HomeActivity builds its tabs only after a location fix. Harness grants the location
 * permissions, and one test forces a failed fix through the location.lat system property. Lists
 * get rows only after a layout pass, so frame advances the main looper's clock before rows are
 * read or clicked, and started turns each started intent and its FilterBean into one line of text.
 */
package com.rensavio.android;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.rensavio.android.model.FilterBean;
import com.rensavio.android.ui.appart.AppartDetailActivity;
import com.rensavio.android.ui.home.HomeActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends Harness {
    @Test
    public void homeTabShowsAdsNearbyAndTheThreeSections() {
        HomeActivity home = open(HomeActivity.class);
        // Waits until both the apartment heading and a whole-rent price are shown.
        await(() -> shown(home).contains("公寓推荐") && shown(home).contains("￥3200/月"));
        String screen = shown(home);
        assertTrue(screen, screen.indexOf("附近房源") < screen.indexOf("整租推荐"));
        assertTrue(screen, screen.contains("天鹅湖小区"));

        // an apartment card shows its name and opens the apartment screen
        RecyclerView apartments = home.findViewById(R.id.appart_list);
        assertTrue(shown(apartments), shown(apartments).startsWith("小每公寓·"));
        apartments.getChildAt(0).performClick();
        assertEquals(AppartDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The launcher builds the tabs once the fix arrives, each tab shows its fragment, back asks again. */
    @Test
    public void launcherShowsTheTabsAndSwitchesBetweenThem() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent must resolve to HomeActivity. The tab content is read right
        // after setup without await, so it is built within setup.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = open(HomeActivity.class, launch);
        assertTrue(shown(home), shown(home).contains("整租推荐"));
        tab(home, R.id.tab_b);
        assertFalse(shown(home), shown(home).contains("整租推荐"));
        // Only tab b shows data_list, and tab c must hide it again.
        assertTrue(home.findViewById(R.id.data_list).isShown());
        tab(home, R.id.tab_c);
        assertTrue(shown(home), shown(home).contains("保洁 | 维修 | 搬家"));
        assertFalse(home.findViewById(R.id.data_list).isShown());
        tab(home, R.id.tab_d);
        assertTrue(shown(home), shown(home).contains("未登录") && !shown(home).contains("保洁"));
        tab(home, R.id.tab_a);
        assertTrue(shown(home), shown(home).contains("整租推荐") && !shown(home).contains("未登录"));

        // One back press only shows the exit prompt and leaves the activity running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(home.isFinishing());
    }

    /** Without a fix only a toast is shown, and no tab content. */
    @Test
    public void failedFixShowsAToastAndNoTabs() {
        // With "none" in location.lat the fix fails. The finally clears the property so other
        // tests get a fix.
        System.setProperty("location.lat", "none");
        try {
            HomeActivity home = open(HomeActivity.class);
            assertEquals("获取位置信息失败，请确认权限后再试", toast());
            // No fragment at all is added when the fix fails.
            assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());
        } finally {
            System.clearProperty("location.lat");
        }
    }

    /** The quick menu and the *_more links open their screens with the FilterBean they build; the message icon dials. */
    @Test
    public void quickMenuAndMoreLinksOpenTheListWithTheirFilter() {
        HomeActivity home = open(HomeActivity.class);
        RecyclerView menu = home.findViewById(R.id.top_menu);
        // four entries a row
        frame();
        // A layout pass is needed before tops are read. Entries 0 and 3 share a row and entry 4
        // starts a lower one, so a row holds four.
        assertEquals(menu.getChildAt(0).getTop(), menu.getChildAt(3).getTop());
        assertTrue(menu.getChildAt(4).getTop() > menu.getChildAt(3).getTop());
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            // Each entry is scrolled into view and laid out first, because
            // findViewHolderForAdapterPosition returns null for a row that is not bound.
            menu.scrollToPosition(i);
            frame();
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            opened.append(started(home)).append('\n');
        }
        for (int id : new int[]{R.id.around_more, R.id.whole_more, R.id.part_more, R.id.appart_more}) {
            home.findViewById(id).performClick();
            opened.append(started(home)).append('\n');
        }
        // One line per click in order, as written by started. "null" is an unset field;
        // DepositActivity gets no FilterBean, so only its name appears.
        assertEquals("MapSearchHouseActivity\n"
                + "HouseListActivity 1/0/null/0\n"
                + "HouseListActivity 2/0/null/0\n"
                + "HouseListActivity 3/0/null/0\n"
                + "HouseListActivity null/5000/null/0\n"
                + "HouseListActivity null/0/4/0\n"
                + "DepositActivity\n"
                + "HouseListActivity null/0/null/2\n"
                + "HouseListActivity null/5000/null/0\n"
                + "HouseListActivity 1/0/null/0\n"
                + "HouseListActivity 2/0/null/0\n"
                + "HouseListActivity 3/0/null/0\n", opened.toString());

        // The message icon starts a dial intent rather than a screen.
        home.findViewById(R.id.message).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
    }

    /** A failed pull stops its spinner, so the next one loads the sections. */
    @Test
    public void aPullAfterAFailedOneLoadsTheSections() {
        online(false);
        HomeActivity home = open(HomeActivity.class);
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // The toast is reset so the wait matches the toast from this pull, not one from the
        // screen's first load.
        ShadowToast.reset();
        refresh.autoRefresh();
        await(() -> "网络出错，请检查网络连接".equals(toast()));
        online(true);
        // This pull can load only if the failed one stopped its spinner.
        refresh.autoRefresh();
        await(() -> shown(home).contains("￥3200/月"));
    }

    /** Turned, the screen has its tabs once; left before the replies arrive, it takes them quietly. */
    @Test
    public void recreatedOrLeftEarlyTheHomeTabStaysWhole() {
        ActivityController<HomeActivity> turned = Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> shown(turned.get()).contains("￥3200/月"));
        HomeActivity home = turned.recreate().get();
        await(() -> shown(home).contains("￥3200/月"));
        // With limit -1, split keeps trailing empties, so n occurrences give n+1 parts. One "整租推荐"
        // gives 2 parts and count 1, and a duplicated section after recreate would give 2.
        assertEquals(shown(home), 1, shown(home).split("整租推荐", -1).length - 1);

        // This screen is destroyed before its replies arrive. settle lets them land, and the test
        // passes if nothing throws while they do.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        settle();
    }

    static void tab(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // The frame lets the newly shown fragment lay out before the screen is read.
        frame();
    }

    /** Lets the next frame lay the window out, so lists have their rows. */
    static void frame() {
        // idleFor advances the looper clock by 100 ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The started screen and its filter as rent_type_id/radius/rent_pay_way/hourse_from_type. */
    private static String started(HomeActivity home) {
        // getNextStartedActivity takes the intent off the queue, so each click reads its own.
        Intent intent = shadowOf(home).getNextStartedActivity();
        FilterBean f = (FilterBean) intent.getSerializableExtra("data");
        // The regex drops everything up to the last dot, leaving the simple class name.
        String name = intent.getComponent().getClassName().replaceAll(".*\\.", "");
        if (f == null) {
            return name;
        }
        String text = name + " " + f.rent_type_id + "/" + f.radius + "/" + f.rent_pay_way + "/" + f.hourse_from_type;
        // the list screen clears the shared filter when it closes
        f.clear();
        return text;
    }
}
