/*
 * Drives the contract screens against the server that Harness starts in this JVM: the contract
 * list with its unsigned and signed tabs, the contract detail, the bills screen for all contracts
 * or one, and the checkout request form. Each test opens activities through Robolectric, polls the
 * main looper with await until the server's replies render, and reads the screen as the " |
 * "-joined visible texts from shown. c_ signs contract 1 and d_ marks contract 2 for checkout, and
 * the contract helper reads each contract straight from the server to confirm those changes.
 */
package com.rensavio.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rensavio.android.api.ApiProvider;
import com.rensavio.android.api.response.GetContractDetailResponse;
import com.rensavio.android.common.GlobalVariable;
import com.rensavio.android.ui.contract.ContractDetailActivity;
import com.rensavio.android.ui.contract.ContractListActivity;
import com.rensavio.android.ui.contract.RepaymentActivity;
import com.rensavio.android.ui.contract.RequestCheckoutActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's contracts change within this JVM, so the tests run in name order: a_, b_ see the seed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContractTest extends Harness {
    @Before
    public void logIn() {
        // The contract and bill screens send the stored token, so every test first stores the seed
        // tenant's login through GlobalVariable.
        login();
    }

    @Test
    public void a_contractListShowsUnsignedAndSignedTabsAndOpensADetail() {
        ContractListActivity list = open(ContractListActivity.class);
        // The two tabs fill on separate replies, so the wait needs both. Page 0 is the unsigned
        // tab and page 1 the signed tab, in the FragmentManager's order.
        await(() -> shown(page(list, 0)).contains("租约待确认") && shown(page(list, 1)).contains("签约成功"));
        String screen = shown(list);
        // Tab order is checked by position in the joined screen text: the unsigned label must come
        // first.
        assertTrue(screen, screen.indexOf("未签约") < screen.indexOf("已签约"));
        assertTrue(shown(page(list, 0)), shown(page(list, 0)).contains("普通房源,整租 | 租约待确认 | 去确认"));
        assertTrue(shown(page(list, 1)), shown(page(list, 1)).contains("小每公寓·滨湖店 | 精品公寓,公寓 | 签约成功"));

        // The first signed row must start the detail for a result, with request code 1001 and
        // contract_id "2" as a string extra.
        row(page(list, 1).findViewById(R.id.rv_list), 0).performClick();
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ContractDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("2", started.intent.getStringExtra("contract_id"));
        assertEquals(1001, started.requestCode);
    }

    @Test
    public void b_billsShowUnpaidAndPaidTabsForAllOrOneContract() {
        // FragmentMine's 账单 puts no extra; turned, the screen shows them again.
        ActivityController<RepaymentActivity> all = Robolectric.buildActivity(RepaymentActivity.class).setup();
        // The same bill checks run on the fresh screen and again after recreate, so state rebuilt
        // after a configuration change must show both tabs and the same rows.
        checkBills(all.get());
        checkBills(all.recreate().get());
        // This is the one-contract path: the signed detail's bill entry must pass the id as "cId",
        // and the bills screen opened with that intent must pass the same checks.
        ContractDetailActivity detail = detail("2");
        await(() -> shown(detail).contains("签约成功"));
        detail.findViewById(R.id.price_list).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("cId"));
        checkBills(open(RepaymentActivity.class, intent));
    }

    /** Also turned before: the tabs it shows then are the ones that reload. */
    @Test
    public void c_confirmingAnUnsignedContractSignsItAndReloadsTheList() {
        // Because of the recreate, the list under test is the second instance, and the first
        // instance's replies land after it is destroyed.
        ContractListActivity list = Robolectric.buildActivity(ContractListActivity.class).setup().recreate().get();
        await(() -> shown(page(list, 0)).contains("租约待确认"));
        // the first screen's replies, arriving after it is gone, show no error
        assertNull(toast());
        // The first unsigned row is contract 1, whose status is read back from the server below.
        // The detail is opened with the very intent the list started, so it gets the same extras.
        row(page(list, 0).findViewById(R.id.rv_list), 0).performClick();
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        ContractDetailActivity detail = open(ContractDetailActivity.class, started.intent);
        await(() -> shown(detail).contains("租约待确认"));
        String screen = shown(detail);
        assertTrue(screen, screen.contains("普通房源,2700/月,1502房 | 租约待确认"));
        assertTrue(screen, screen.contains("季付 | 租金 | 2700元/月 | 押金 | 2800元"));
        assertTrue(screen, screen.contains("季付，押一付三 | 租客 | 张三 | 性别 | 男 | 电话 | 13800138000 | 管家 | 王经理 | 合同编号 | XM202512100001"));
        // shown appends " | " after every text, so the expected tail ends with the separator; the
        // action buttons are the last visible texts.
        assertTrue(screen, screen.endsWith("联系管家 | 确认租约 | "));

        // Confirming shows a MaterialDialog. Only its positive button sends the request, after
        // which the detail shows a toast, sets RESULT_OK and finishes.
        detail.findViewById(R.id.confirm_contract).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getView()).contains("确认租约无误?"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(detail::isFinishing);
        assertEquals("确认成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The server now reports status 2 for contract 1.
        assertEquals(2, contract("1").getStatus());

        // Feeding RESULT_OK back to the list with the intent it started makes it reload. Contract
        // 1 then appears on the signed tab and the unsigned tab falls back to its no-data layout.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        // both tabs reload, each on its own reply
        await(() -> shown(page(list, 1)).contains("普通房源,整租 | 签约成功")
                && page(list, 0).findViewById(R.id.noData_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void d_requestingCheckoutMarksTheSignedContractAndReloadsTheDetail() {
        // d_ runs after c_, and contract 2 is still signed, so the detail offers the checkout
        // action.
        ContractDetailActivity detail = detail("2");
        await(() -> shown(detail).contains("签约成功"));
        assertTrue(shown(detail), shown(detail).endsWith("联系管家 | 我的账单 | 申请退房 | "));
        detail.findViewById(R.id.request_checkout).performClick();
        IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        RequestCheckoutActivity form = open(RequestCheckoutActivity.class, started.intent);

        // Each row gives a name, a phone and the toast expected. Checks stop at the first failing
        // field: empty name, then empty phone, then a ten-digit phone, then valid fields without a
        // viewing time. Since the loop never sets the time, the last row always reaches that
        // check.
        String[][] checks = {{"", "", "请输入您的姓名"}, {"李四", "", "请输入您的手机号"}, {"李四", "1380013800", "请输入正确的手机号"},
                {"李四", "13800138000", "请选择您方便的看房时间"}};
        for (String[] check : checks) {
            ((TextView) form.findViewById(R.id.name)).setText(check[0]);
            ((TextView) form.findViewById(R.id.tel)).setText(check[1]);
            form.findViewById(R.id.submit).performClick();
            assertEquals(check[2], toast());
        }
        // The viewing time comes from a popup list. Its rows are bound only after layout, so the
        // wait polls row 2 until row returns a view.
        form.findViewById(R.id.look_time).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> row(popup.findViewById(R.id.time_list), 2) != null);
        row(popup.findViewById(R.id.time_list), 2).performClick();
        assertEquals("全部-下午", ((TextView) form.findViewById(R.id.time)).getText().toString());
        // With every field valid, the submit goes to the server; the form finishes with RESULT_OK
        // and the server's is_checkout for contract 2 becomes 1.
        form.findViewById(R.id.submit).performClick();
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(1, contract("2").getIs_checkout());

        // The returned result makes the detail reload, show the pending-checkout text and hide the
        // request button as INVISIBLE, which keeps its space in the layout.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, null);
        await(() -> shown(detail).contains("退房申请中"));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.request_checkout).getVisibility());
    }

    @Test
    public void detailWithoutContractIdCloses() {
        // Without a contract_id extra the detail finishes during setup.
        assertTrue(open(ContractDetailActivity.class).isFinishing());
    }

    /**
     * Waits for the first unpaid row, then checks tab order and the start of each tab's rows. Paid
     * rows carry a repayment time that unpaid rows lack, and rows after the first are checked only
     * by their leading period number.
     */
    private static void checkBills(RepaymentActivity bills) {
        await(() -> shown(bills).contains("期数：3"));
        assertTrue(shown(bills), shown(bills).contains("未支付") && shown(bills).indexOf("未支付") < shown(bills).indexOf("已支付"));
        String unpaid = shown(page(bills, 0)), paid = shown(page(bills, 1));
        assertTrue(unpaid, unpaid.startsWith("期数：3 | 租期：2025-12-01至2025-12-31 | 到期还款：2025-12-01 23:59:59 | 租金 | ￥1900 | 期数：4"));
        assertTrue(paid, paid.startsWith("期数：1 | 租期：2025-10-01至2025-10-31 | 到期还款：2025-10-01 23:59:59 | 还款时间:2025-09-28 16:20:00 | 租金 | ￥1900 | 押金 | ￥1900 | 期数：2"));
    }

    private static ContractDetailActivity detail(String id) {
        return open(ContractDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContractDetailActivity.class).putExtra("contract_id", id));
    }

    private static View page(FragmentActivity activity, int index) {
        // Tabs are looked up by their index among all fragments of the activity, so the two tab
        // fragments must be the first two.
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static View row(View list, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        // Returns null while the position is not yet bound, which lets await poll on it.
        return holder == null ? null : holder.itemView;
    }

    private static GetContractDetailResponse.DataBean.ContractInfoBean contract(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", GlobalVariable.getToken(RuntimeEnvironment.getApplication()));
        params.put("contract_id", id);
        // Reads the contract directly from the server with the stored token, blocking on the first
        // emission, so server-side effects are checked apart from the UI.
        return ApiProvider.getInstance().xiaoMeiService.getContractDetail(params).toBlocking().first().getData().getContract_info();
    }
}
