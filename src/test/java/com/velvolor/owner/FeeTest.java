/*
 * Tests property bills, parking month cards, car registration and parking fees against the
 * server's JSON store. Payments go through Alipay's PayTask and through WXApiStandIn, whose static
 * cashier fields decide the pay answer. Both default to unpaid; a test that wants a paid answer
 * swaps in a lambda, and the @After hook restores UNPAID so the static value does not carry into
 * later tests. A WeChat answer arrives as a started WXPayEntryActivity intent that the test must
 * launch itself, while an Alipay answer comes back unaided. Orders the app writes are looked up in
 * the server arrays with order(), newest first.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.velvolor.owner.activity.CarListActivity;
import com.velvolor.owner.activity.CarPayActivity;
import com.velvolor.owner.activity.CarPayHistoryListActivity;
import com.velvolor.owner.activity.CarRequestActivity;
import com.velvolor.owner.activity.MonthCardListActivity;
import com.velvolor.owner.activity.WeiDetailActivity;
import com.velvolor.owner.activity.WeiListActivity;
import com.velvolor.owner.model.WeiDetailModel;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeeTest extends ServerTest {

    @After
    public void unpaidAgain() {
        PayTask.cashier = PayTask.UNPAID;
        WXApiStandIn.cashier = WXApiStandIn.UNPAID;
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
    }

    /**
     * Launches the screen and waits until its list holds exactly the given number of rows.
     */
    private static <T extends Activity> T listed(Class<T> screen, int rows) {
        T activity = launch(screen);
        await(() -> list(activity).getAdapter().getCount() == rows);
        return activity;
    }

    /**
     * Inflates a fresh row from the adapter on each call, so a view taken before a reload keeps
     * old data; tests call it again after waiting.
     */
    private static View row(Activity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static void choose(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String root(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * key_status is 0 for an unpaid bill and 1 for a paid one in these tests; base_layout becoming
     * visible marks the bill as loaded.
     */
    private static WeiDetailActivity bill(int id, int status) {
        Intent intent = new Intent(app(), WeiDetailActivity.class).putExtra("key_id", id).putExtra("key_status", status);
        WeiDetailActivity activity = launch(WeiDetailActivity.class, intent);
        await(() -> activity.findViewById(R.id.base_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** WeChat answers by starting the app's pay entry screen. */
    private static void wechatAnswers() {
        // Polls until the WeChat start appears, holding it in a one-element array the lambda can
        // write, then launches the pay entry screen to deliver the answer.
        Intent[] answer = new Intent[1];
        await(() -> (answer[0] = nextStarted(null)) != null);
        launch(WXPayEntryActivity.class, answer[0]);
    }

    /**
     * Scans from the end so the newest matching entry wins. Values are compared as strings, so the
     * int 1 matches a stored 1 through optString. Returns null when nothing matches, which the
     * barrier test asserts.
     */
    private JSONObject order(String key, String field, Object value) throws Exception {
        JSONArray orders = server.data.getJSONArray(key);
        for (int i = orders.length() - 1; i >= 0; i--) {
            if (String.valueOf(value).equals(orders.getJSONObject(i).optString(field))) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void billsListedUnpaidThenPaid() {
        login("13800000001");
        WeiListActivity activity = listed(WeiListActivity.class, 2);
        View first = row(activity, 0);
        assertEquals("业主姓名：张三", text(first, R.id.name_txt));
        assertEquals("阳光花园1栋1单元101", text(first, R.id.house));
        assertEquals("¥400.50", text(first, R.id.money));
        // The 400.50 total covers October to December; the paid tab then holds one bill, id 3.
        assertEquals("月份：2026年10月-12月", text(first, R.id.time_txt));
        assertEquals("未缴费", text(first, R.id.status_txt));

        click(activity, R.id.has_take_layout);
        await(() -> list(activity).getAdapter().getCount() == 1);
        assertEquals("已缴费", text(row(activity, 0), R.id.status_txt));
        // The row opens the detail for result with request code 8, passing the bill id and its
        // paid status 1.
        row(activity, 0).findViewById(R.id.layout).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, detail.requestCode);
        assertEquals(3, detail.intent.getIntExtra("key_id", 0));
        assertEquals(1, detail.intent.getIntExtra("key_status", 0));
    }

    @Test
    public void billDetailsShowPayButtonOnlyWhenUnpaid() {
        login("13800000001");
        WeiDetailActivity unpaid = bill(1, 0);
        assertEquals("姓名：张三", root(unpaid, R.id.name));
        assertEquals("电话：13800000001", root(unpaid, R.id.phone));
        // Three months at 133.50 make the 400.50 total below.
        assertEquals("¥133.50", root(unpaid, R.id.month_price));
        assertEquals("¥1.50", root(unpaid, R.id.one_price));
        assertEquals("¥400.50", root(unpaid, R.id.total_price));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.pay_txt).getVisibility());
        // clear_img shows only on a paid bill, and pay_txt only on an unpaid one.
        assertEquals(View.GONE, unpaid.findViewById(R.id.clear_img).getVisibility());

        WeiDetailActivity paid = bill(3, 1);
        assertEquals(View.GONE, paid.findViewById(R.id.pay_txt).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.clear_img).getVisibility());
    }

    @Test
    public void payingABillAnsweredUnpaidKeepsItUnpaid() throws Exception {
        login("13800000001");
        WeiDetailActivity activity = bill(1, 0);
        click(activity, R.id.pay_txt);
        choose(R.id.alipay_txt);
        awaitToast("支付失败");
        // The order amount is in fen: 40050 is ¥400.50, tied to bill 1 through refId.
        assertEquals(40050, order("payOrders", "refId", 1).getInt("amount"));

        click(activity, R.id.pay_txt);
        choose(R.id.wechat_txt);
        wechatAnswers();
        awaitToast("支付失败-2");
        assertFalse(activity.isFinishing());
        // The unpaid WeChat answer leaves the screen open and the bill's server status at 0.
        assertEquals(0, server.data.getJSONArray("propertyBills").getJSONObject(0).getInt("status"));
    }

    @Test
    public void paidAnswerIsConfirmedAndTheBillBecomesPaid() throws Exception {
        login("13800000001");
        // 9000 is Alipay's success status, so the order is confirmed and the screen finishes with
        // RESULT_OK.
        PayTask.cashier = orderInfo -> "9000";
        WeiDetailActivity activity = bill(1, 0);
        click(activity, R.id.pay_txt);
        choose(R.id.alipay_txt);
        awaitToast("支付成功");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        assertEquals(1, order("payOrders", "refId", 1).getInt("status"));
        // Only the other bill, January to June 2027, is still listed as unpaid.
        WeiListActivity list = listed(WeiListActivity.class, 1);
        assertEquals("月份：2027年1月-6月", text(row(list, 0), R.id.time_txt));

        // Paying the same bill again is refused by the server; another user asking for bill 2 is
        // told it does not exist.
        WeiDetailActivity again = bill(1, 0);
        click(again, R.id.pay_txt);
        choose(R.id.wechat_txt);
        awaitToast("该账单已缴费");
        login("13800000003");
        launch(WeiDetailActivity.class, new Intent(app(), WeiDetailActivity.class).putExtra("key_id", 2));
        awaitToast("账单不存在");
    }

    @Test
    public void monthCardsShowValidAndExpired() {
        login("13800000001");
        MonthCardListActivity activity = listed(MonthCardListActivity.class, 2);
        View first = row(activity, 0);
        assertEquals("月卡号：YK0001", text(first, R.id.card_no_txt));
        assertEquals("浙D12345  张三", text(first, R.id.car_no_txt));
        assertEquals("有效期至：2030-12-31", text(first, R.id.limit_time_txt));
        assertEquals("¥200.00/月", text(first, R.id.fee_txt));
        assertEquals("有效", text(first, R.id.status_txt));
        // Row 1's card has expired, while row 0 is valid until 2030-12-31.
        assertEquals("已过期", text(row(activity, 1), R.id.status_txt));
    }

    @Test
    public void renewingACardOrdersTheMonthsAndTheUnpaidAnswerChangesNothing() throws Exception {
        login("13800000001");
        MonthCardListActivity activity = listed(MonthCardListActivity.class, 2);
        // Renews the expired card by picking position 1 in the month list. The order records refId
        // 2, 3 months and 90000 fen, which is ¥300.00 a month, left at status 0.
        row(activity, 1).findViewById(R.id.renew_txt).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        choose(R.id.alipay_txt);
        awaitToast("支付失败");
        JSONObject order = order("payOrders", "kind", "yk");
        assertEquals(2, order.getInt("refId"));
        assertEquals(3, order.getInt("months"));
        assertEquals(90000, order.getInt("amount"));
        assertEquals(0, order.getInt("status"));
    }

    @Test
    public void paidWechatAnswerOfARenewalReloadsTheCards() throws Exception {
        login("13800000001");
        // The WeChat cashier answers ERR_OK, a paid answer.
        WXApiStandIn.cashier = req -> BaseResp.ErrCode.ERR_OK;
        MonthCardListActivity activity = listed(MonthCardListActivity.class, 2);
        // Position 3 orders 240000 fen, twelve times card 0's ¥200.00 a month. The server's limit
        // date changes before the answer, so seeing 2031-12-31 shows the list reloaded after the
        // paid answer.
        row(activity, 0).findViewById(R.id.renew_txt).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 3, 3);
        choose(R.id.wechat_txt);
        server.data.getJSONArray("monthCards").getJSONObject(0).put("limitTime", "2031-12-31");
        wechatAnswers();
        await(() -> text(row(activity, 0), R.id.limit_time_txt).equals("有效期至：2031-12-31"));
        assertEquals(240000, order("payOrders", "kind", "yk").getInt("amount"));
    }

    @Test
    public void myCarsAndWhereTheyLead() {
        login("13800000001");
        CarListActivity activity = listed(CarListActivity.class, 1);
        View car = row(activity, 0);
        assertEquals("浙D12345", text(car, R.id.car_no_txt));
        assertEquals("已通过", text(car, R.id.status_txt));
        assertEquals("张三  13800000001", text(car, R.id.name_txt));
        assertEquals("阳光花园  地面A区-012", text(car, R.id.region_txt));
        // Each button starts its own screen, checked one after another with nextStarted.
        click(activity, R.id.bar_set_txt);
        assertEquals(CarRequestActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.pay_txt);
        assertEquals(CarPayActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.history_txt);
        assertEquals(CarPayHistoryListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void registerACarAndAMissingPlateRefused() throws Exception {
        login("13800000001");
        CarRequestActivity activity = launch(CarRequestActivity.class);
        assertEquals("张三", root(activity, R.id.name_edit));
        // An empty plate, an already registered plate and a six-character plate are each refused,
        // and the screen stays open.
        click(activity, R.id.submit_txt);
        awaitToast("请输入车牌号");
        type(activity, R.id.car_no_edit, "浙D12345");
        click(activity, R.id.submit_txt);
        awaitToast("该车辆已登记");
        type(activity, R.id.car_no_edit, "浙D1234");
        click(activity, R.id.submit_txt);
        awaitToast("车牌号格式不正确");
        assertFalse(activity.isFinishing());

        // A lowercase letter is accepted and stored uppercased as 浙E54321, owned by user 1 with
        // carStatus 0.
        type(activity, R.id.car_no_edit, "浙e54321");
        click(activity, R.id.submit_txt);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject car = order("cars", "carNum", "浙E54321");
        assertEquals(1, car.getInt("userId"));
        assertEquals(0, car.getInt("carStatus"));
    }

    @Test
    public void parkingFeeQueriedThenUnpaidAnswer() throws Exception {
        login("13800000001");
        CarPayActivity activity = launch(CarPayActivity.class);
        click(activity, R.id.query_txt);
        awaitToast("请输入车牌号");
        // The typed plate has no dash; the stored order uses 浙-B66666, with a dash after the
        // province character.
        type(activity, R.id.car_no_edit, "浙Z00000");
        click(activity, R.id.query_txt);
        awaitToast("未查询到该车辆的停车记录");

        type(activity, R.id.car_no_edit, "浙B66666");
        click(activity, R.id.query_txt);
        await(() -> activity.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE);
        assertEquals("停车场：阳光花园停车场", root(activity, R.id.area_txt));
        assertEquals("入场时间：2026-12-18 08:00:00", root(activity, R.id.start_time_txt));

        click(activity, R.id.pay_txt);
        choose(R.id.alipay_txt);
        awaitToast("支付失败");
        JSONObject order = order("parkOrders", "userId", 1);
        assertEquals("浙-B66666", order.getString("carNo"));
        assertEquals(0, order.getInt("status"));
        // The fee text is the order's money in fen divided by 100 with two decimals, so 1500 would
        // read ¥15.00.
        assertEquals("应付金额：¥" + String.format("%.2f", order.getInt("money") / 100.0), root(activity, R.id.fee_txt));
    }

    @Test
    public void parkingFeeOfSomeFenIsShownExactly() throws Exception {
        // No login here. With hourFee 29 and the car entering just now, the shown fee must be
        // exactly ¥0.29.
        server.data.getJSONArray("parks").getJSONObject(0).put("hourFee", 29);
        order("parkingCars", "carNo", "浙-B66666").put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        CarPayActivity activity = launch(CarPayActivity.class);
        type(activity, R.id.car_no_edit, "浙B66666");
        click(activity, R.id.query_txt);
        await(() -> activity.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE);
        assertEquals("应付金额：¥0.29", root(activity, R.id.fee_txt));
    }

    @Test
    public void paidParkingFeeIsConfirmedOpensTheBarrierAndShowsInHistory() throws Exception {
        login("13800000001");
        PayTask.cashier = orderInfo -> "9000";
        CarPayActivity activity = launch(CarPayActivity.class);
        type(activity, R.id.car_no_edit, "浙C77777");
        // Pays at once without a query. The paid answer notifies the barrier and removes the car
        // from parkingCars, so a later query finds no record.
        click(activity, R.id.pay_txt);
        choose(R.id.alipay_txt);
        awaitToast("通知捷顺开道闸接口成功");
        assertNull(order("parkingCars", "carNo", "浙-C77777"));
        click(activity, R.id.query_txt);
        awaitToast("未查询到该车辆的停车记录");

        // History lists the newest first: the new Alipay payment, then the seeded ¥15.00 record.
        CarPayHistoryListActivity history = listed(CarPayHistoryListActivity.class, 2);
        View paid = row(history, 0);
        assertEquals("浙-C77777", text(paid, R.id.car_no_txt));
        assertTrue(text(paid, R.id.pay_txt).startsWith("支付宝  "));
        View seeded = row(history, 1);
        assertEquals("¥15.00", text(seeded, R.id.money_txt));
        assertEquals("停车时间：2026-12-01 09:00:00 至 2026-12-01 11:30:00", text(seeded, R.id.time_txt));
        assertEquals("订单号：P202612010001", text(seeded, R.id.order_txt));
    }
}
