/*
 * Robolectric tests for booking viewings of houses and apartments, the appointment and favourite
 * lists and the landlord hand-over form, run against the configured server. Bookings and
 * favourites the lists need are made first through blocking API calls with the logged-in token,
 * and appointments() reads bookings back the same way. form, fill, time and submit drive the
 * booking forms: open one from a detail screen, enter name and phone, pick a day and a period in
 * the time popup and wait for the expected toast. The gate tests start logged out and feed the
 * login screen's RESULT_OK back to the detail screen by hand.
 */
package com.rensavio.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rensavio.android.api.ApiProvider;
import com.rensavio.android.api.response.GetAppartDetailResponse;
import com.rensavio.android.api.response.GetAppointmentListResponse;
import com.rensavio.android.common.GlobalVariable;
import com.rensavio.android.ui.appart.AppartAppointmentActivity;
import com.rensavio.android.ui.appart.AppartDetailActivity;
import com.rensavio.android.ui.auth.LoginActivity;
import com.rensavio.android.ui.house.AppointmentActivity;
import com.rensavio.android.ui.house.DepositActivity;
import com.rensavio.android.ui.house.HouseDetailActivity;
import com.rensavio.android.ui.mine.AppointmentListActivity;
import com.rensavio.android.ui.mine.FavListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppointmentTest extends Harness {
    /**
     * The token is read at call time, so this must follow login(); callers add their own fields to
     * the returned map.
     */
    private static Map<String, String> token() {
        Map<String, String> p = new HashMap<>();
        p.put("access_token", GlobalVariable.getToken(RuntimeEnvironment.getApplication()));
        p.put("pageNum", "1");
        return p;
    }

    private static List<GetAppointmentListResponse.DataBeanX.DataBean> appointments() {
        // Only the first page is fetched; the tests treat element 0 as the booking just made.
        return ApiProvider.getInstance().xiaoMeiService.appointmentList(token()).toBlocking().first().getData().getData();
    }

    /** Opens the detail screen and taps 预约; answers the form it starts, for result 1003. */
    private static <A extends Activity> A form(Class<? extends Activity> detail, String id, Class<A> type) {
        Activity a = open(detail, new Intent(RuntimeEnvironment.getApplication(), detail).putExtra("house_id", id));
        // Tapping 预约 waits until the house name is filled in, the sign that the detail reply has
        // arrived.
        await(() -> ((TextView) a.findViewById(R.id.house_name)).length() > 0);
        a.findViewById(R.id.appointment).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // Logged in, 预约 starts the form for result 1003; logged out, the apartment detail instead
        // starts its login gate with 1002.
        assertEquals(1003, next.requestCode);
        return open(type, next.intent);
    }

    private static void fill(Activity a, String name, String tel) {
        ((TextView) a.findViewById(R.id.name)).setText(name);
        ((TextView) a.findViewById(R.id.tel)).setText(tel);
    }

    /** Opens the time popup and taps the given day, then the given period. */
    private static void time(Activity a, int day, int period) {
        a.findViewById(R.id.time_layout).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView days = pop.findViewById(R.id.week_list), periods = pop.findViewById(R.id.time_list);
        // Rows are clicked by position, so both lists must have laid out all their rows first:
        // eight days and four periods.
        await(() -> days.getChildCount() == 8 && periods.getChildCount() == 4);
        // Indexes trace to labels as the tests show: (0, 0) gives 随时可看 and (2, 2) gives 周二-下午.
        days.getChildAt(day).performClick();
        periods.getChildAt(period).performClick();
    }

    private static void submit(Activity a, String expected) {
        a.findViewById(R.id.submit).performClick();
        await(() -> expected.equals(toast()));
    }

    @Test
    public void bookAViewingAfterLoggingInAtTheGate() {
        HouseDetailActivity detail = open(HouseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class).putExtra("house_id", "5"));
        await(() -> detail.getHouseDetailBean() != null);
        detail.findViewById(R.id.appointment).performClick();
        assertEquals("请先登录", toast());
        ShadowActivity.IntentForResult gate = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        login();
        // Handing RESULT_OK back makes the house detail start the form at once with a plain
        // startActivity, so 预约 needs no second tap here.
        shadowOf(detail).receiveResult(gate.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        AppointmentActivity form = open(AppointmentActivity.class, next);
        assertTrue(shown(form), shown(form).contains("政务新城") && shown(form).contains("￥4500/月"));
        fill(form, "张三", TENANT);
        time(form, 0, 0);
        assertEquals("随时可看", ((TextView) form.findViewById(R.id.time)).getText().toString());
        submit(form, "预约成功,请保持通讯畅通");
        assertTrue(form.isFinishing());
        GetAppointmentListResponse.DataBeanX.DataBean booked = appointments().get(0);
        assertEquals(5, booked.getHourse_id());
        assertEquals("随时可看", booked.getSubscribe_time_txt());
    }

    /** Also: a load-more that fails offline leaves its page to the next one. */
    @Test
    public void myAppointmentsListTheBookingAndOpenItsDetail() {
        login();
        Map<String, String> p = token();
        p.put("hourse_id", "5");
        p.put("mobile", TENANT);
        p.put("real_name", "张三");
        // Ten bookings of house 5 plus one of apartment 102 make eleven, so the list has rows past
        // its first page for the load-more below.
        for (int i = 0; i < 10; i++) {
            ApiProvider.getInstance().xiaoMeiService.appointmentHouse(p).toBlocking().first();
        }
        p.put("hourse_id", "102");
        // type 2 marks an apartment booking; subscribe_date 3 and subscribe_day 2 come back in the
        // row as 星期三下午.
        p.put("type", "2");
        p.put("subscribe_date", "3");
        p.put("subscribe_day", "2");
        ApiProvider.getInstance().xiaoMeiService.appointmentHouse(p).toBlocking().first();
        AppointmentListActivity list = open(AppointmentListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        await(() -> rows.getChildCount() > 0);
        String row = shown(rows.getChildAt(0));
        // The apartment booking was made last, so it is the first row.
        assertTrue(row, row.contains("小每公寓·政务区店") && row.contains("预约时间：星期三下午"));
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AppartDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("house_id"));

        online(false);
        // Scrolling to the end asks for the next page; offline that request fails with the network
        // toast.
        rows.scrollBy(0, 100000);
        await(() -> "网络出错，请检查网络连接".equals(toast()));
        online(true);
        // Moving up a little first makes the second jump to the end a real scroll again, which
        // asks for the failed page once more; more than ten rows shows it arrived.
        rows.scrollBy(0, -10);
        rows.scrollBy(0, 100000);
        await(() -> rows.getAdapter().getItemCount() > 10);
    }

    /** Logged out, the 预约 gate's login loads the detail first; 预约 then opens the form with it. */
    @Test
    public void bookAnApartmentViewing() {
        AppartDetailActivity detail = open(AppartDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppartDetailActivity.class).putExtra("house_id", "101"));
        detail.findViewById(R.id.appointment).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(detail).getNextStartedActivityForResult();
        // Logged out, 预约 on the apartment detail starts the login gate for result 1002 rather than
        // the form.
        assertEquals(1002, gate.requestCode);
        login();
        shadowOf(detail).receiveResult(gate.intent, Activity.RESULT_OK, null);
        await(() -> shown(detail).contains("精致单间"));
        detail.findViewById(R.id.appointment).performClick();
        AppartAppointmentActivity form = open(AppartAppointmentActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(shown(form), shown(form).contains("小每公寓·滨湖店"));
        fill(form, "张三", TENANT);
        time(form, 2, 2);
        // The popup label 周二-下午 is stored on the server as 星期二下午, and hourse_type 2 marks the
        // apartment.
        assertEquals("周二-下午", ((TextView) form.findViewById(R.id.time)).getText().toString());
        submit(form, "预约成功,请保持通讯畅通");
        GetAppointmentListResponse.DataBeanX.DataBean booked = appointments().get(0);
        assertEquals(101, booked.getHourse_id());
        assertEquals(2, booked.getHourse_type());
        assertEquals("星期二下午", booked.getSubscribe_time_txt());

        // an apartment whose first room has no pictures
        GetAppartDetailResponse.DataBean bare = new GetAppartDetailResponse.DataBean();
        GetAppartDetailResponse.DataBean.PicsBean room = new GetAppartDetailResponse.DataBean.PicsBean();
        // The room's pics field holds JSON text, here an empty array; the form built from this
        // bean in the data extra must still open and show the name.
        room.setPics("[]");
        bare.setPics(Collections.singletonList(room));
        bare.setApartment_name("无图公寓");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppartAppointmentActivity.class).putExtra("data", bare);
        assertTrue(shown(open(AppartAppointmentActivity.class, intent)).contains("无图公寓"));
    }

    @Test
    public void favouritesListShowsBothKindsAndOpensTheApartment() {
        login();
        // House 2 is favourited as type 1 and apartment 102 as type 2, so the list holds one of
        // each kind.
        for (String[] f : new String[][]{{"2", "1"}, {"102", "2"}}) {
            Map<String, String> p = token();
            p.put("hourse_id", f[0]);
            p.put("type", f[1]);
            ApiProvider.getInstance().xiaoMeiService.fav(p).toBlocking().first();
        }
        FavListActivity list = open(FavListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        await(() -> rows.getChildCount() == 2);
        String screen = shown(list);
        assertTrue(screen, screen.contains("小每公寓·政务区店") && screen.contains("滨湖花园 2室1厅") && screen.contains("￥2800/月"));
        // Row 0 is the apartment, the favourite added last, and tapping it opens the apartment
        // detail.
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AppartDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("house_id"));
    }

    @Test
    public void landlordHandsAHouseOver() {
        login();
        DepositActivity form = open(DepositActivity.class);
        // On this form the name field takes the house's community and user_name the owner, so fill
        // puts the place name there.
        fill(form, "滨湖花园", TENANT);
        ((TextView) form.findViewById(R.id.user_name)).setText("李四");
        submit(form, "提交成功,请保持通讯畅通");
        assertTrue(form.isFinishing());
    }

    @Test
    public void formChecksNameThenPhoneThenFormatThenTime() {
        login();
        AppointmentActivity form = form(HouseDetailActivity.class, "6", AppointmentActivity.class);
        // Each submit corrects one field more, walking the checks in the order the form runs them.
        submit(form, "请输入您的姓名");
        fill(form, "张三", "");
        submit(form, "请输入您的手机号");
        // Ten digits pass the empty check but fail the format check.
        fill(form, "张三", "1380013800");
        submit(form, "请输入正确的手机号");
        fill(form, "张三", TENANT);
        submit(form, "请选择您方便的看房时间");
        // logged out by now, the form sends nothing and closes its loading dialog again
        time(form, 0, 0);
        // Clearing the stored user makes the next submit a logged-out one.
        GlobalVariable.setLoginUser(form, null);
        form.findViewById(R.id.submit).performClick();
        assertFalse(dialogShowing());
    }
}
