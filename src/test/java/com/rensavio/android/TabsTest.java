/*
 * Robolectric tests that switch HomeActivity's tabs with HomeTest.tab and check what each tab
 * shows and which activity it starts, read from the shadow's next started Intent. The apartments
 * and mine tabs are driven across a login() call, reloaded by a pull refresh or by delivering the
 * login result.
 */
package com.rensavio.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.rensavio.android.ui.appart.AppartDetailActivity;
import com.rensavio.android.ui.auth.LoginActivity;
import com.rensavio.android.ui.fragment.FragmentLife2;
import com.rensavio.android.ui.home.HomeActivity;
import com.rensavio.android.ui.mine.LifeDetailActivity;
import com.rensavio.android.ui.userinfo.SettingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 小每, 生活 and 我的 tabs of HomeActivity. */
public class TabsTest extends Harness {
    /** Opened logged out, the tab shows the apartments on a pull after login; a row opens its detail. */
    @Test
    public void apartmentsTabListsApartmentsAndOpensOne() {
        HomeActivity home = open(HomeActivity.class);
        HomeTest.tab(home, R.id.tab_b);
        settle();
        // The tab is opened logged out and settled first; the list is then refreshed through the
        // SmartRefreshLayout two parents above data_list, so this walk depends on that layout
        // nesting.
        login();
        ((SmartRefreshLayout) home.findViewById(R.id.data_list).getParent().getParent()).autoRefresh();
        await(() -> shown(home).contains("小每公寓·滨湖店"));
        assertTrue(shown(home), shown(home).contains("包河区紫云路66号 | ￥"));
        RecyclerView list = home.findViewById(R.id.data_list);
        // Row 0 is the 滨湖店 apartment; its click starts AppartDetailActivity with house_id "101".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AppartDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("house_id"));
    }

    /** Each tile opens its detail with its title; the call button opens the dialer. */
    @Test
    public void lifeTilesOpenTheirDetailWhoseCallButtonDials() {
        HomeActivity home = open(HomeActivity.class);
        HomeTest.tab(home, R.id.tab_c);
        Intent detail = null;
        StringBuilder titles = new StringBuilder();
        // The three tiles are clicked in order; only the last Intent, for 搬家, stays in detail for
        // the screen opened below.
        for (int id : new int[]{R.id.clean, R.id.wx, R.id.bj}) {
            home.findViewById(id).performClick();
            detail = shadowOf(home).getNextStartedActivity();
            assertEquals(LifeDetailActivity.class.getName(), detail.getComponent().getClassName());
            titles.append(detail.getStringExtra("title"));
        }
        assertEquals("保洁维修搬家", titles.toString());

        LifeDetailActivity life = open(LifeDetailActivity.class, detail);
        assertTrue(shown(life), shown(life).startsWith("搬家 | "));
        // The big picture is matched by the drawable resource it was created from.
        assertEquals(R.drawable.bj_big, shadowOf(((ImageView) life.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        life.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(life).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills the dialer with the number; it does not place the call.
        assertEquals("tel:13800000000", dial.getDataString());
    }

    /** The other life page, which nothing opens, lays its three services out in a row. */
    @Test
    public void otherLifePageShowsItsServicesInARow() {
        HomeActivity home = open(HomeActivity.class);
        FragmentLife2 life = new FragmentLife2();
        // commitNow attaches the fragment at once, so its view exists for the checks below.
        home.getSupportFragmentManager().beginTransaction().add(R.id.vp_content, life).commitNow();
        HomeTest.frame();
        RecyclerView menu = life.getView().findViewById(R.id.top_menu);
        assertEquals(3, menu.getChildCount());
        // Equal tops of the first and third child mean the three services lie in one row.
        assertEquals(menu.getChildAt(0).getTop(), menu.getChildAt(2).getTop());
    }

    /** Logged out the header says 未登录 and opens login; after login it shows the user and opens settings. */
    @Test
    public void mineTabShowsTheAccountAndItsHeaderOpensLoginOrSettings() {
        HomeActivity home = open(HomeActivity.class);
        HomeTest.tab(home, R.id.tab_d);
        assertTrue(shown(home), shown(home).contains("未登录"));
        home.findViewById(R.id.login_layout).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        login();
        // Delivering RESULT_OK for the login Intent makes the tab show the signed-in user.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        await(() -> shown(home).contains("用户" + TENANT));
        home.findViewById(R.id.login_layout).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
