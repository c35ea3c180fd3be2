/*
 * Covers household cleaning against the stub server: the vendor user id, the daily-cleaning page,
 * the first and second booking screens, address choosing and editing, deposit and balance payment
 * through Alipay and WeChat, the order lists, and the order detail. Payment answers come from the
 * static cashier hooks on PayTask and WXApiStandIn, which tests set and the @After method puts
 * back to UNPAID. The server's JSON arrays in server.data are both seeded by the tests and read
 * back, to prove what the app stored. Most steps are asynchronous, so assertions wait with await
 * or awaitToast before reading views.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.velvolor.owner.activity.CleaningAddressAddActivity;
import com.velvolor.owner.activity.CleaningAddressListActivity;
import com.velvolor.owner.activity.CleaningOrderDetailActivity;
import com.velvolor.owner.activity.CleaningOrderListActivity;
import com.velvolor.owner.activity.CleaningPay1Activity;
import com.velvolor.owner.activity.CleaningPay2Activity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.model.CleaningOrderDetailModel;
import com.velvolor.owner.model.HomeModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.CleaningAddressListBean;
import com.velvolor.owner.web.BottomBtnWebActivity;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CleaningTest extends ServerTest {

    /**
     * The cashier hooks are static, so without this reset a success answer set by one test would
     * carry into the next.
     */
    @After
    public void unpaidAgain() {
        PayTask.cashier = PayTask.UNPAID;
        WXApiStandIn.cashier = WXApiStandIn.UNPAID;
    }

    private static String root(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static View row(Activity activity, int id, int position) {
        return list(activity, id).getAdapter().getView(position, null, list(activity, id));
    }

    /**
     * Clicks a view in the latest dialog, then idles the main looper so the click's posted work
     * has run before the next assertion.
     */
    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONArray data(String key) throws Exception {
        return server.data.getJSONArray(key);
    }

    private JSONObject order(String key, Object value) throws Exception {
        return stub.server.StubServer.find(data("cleaningOrders"), key, value);
    }

    /** A booking as the booking screen leaves it, not yet an order. */
    private Intent booked(String tempId) throws Exception {
        // Seeds a booking at state -1 under the given temporary id, in the shape the first booking
        // screen leaves behind. The returned intent carries the extras the second screen shows.
        data("cleaningOrders").put(new JSONObject().put("tempid", tempId).put("userId", 1).put("state", -1)
                .put("timetitle", "2030-01-01 09:00").put("expect_time", "2").put("address", "阳光花园").put("phone", "13800000001")
                .put("actualtime", "").put("deposit", 50).put("estimate_price", "90"));
        return new Intent(app(), CleaningPay2Activity.class).putExtra("tempId", tempId).putExtra("address", "阳光花园")
                .putExtra("time", "2030-01-01 09:00").putExtra("price", "50.0元");
    }

    private static void wechatAnswers() {
        Intent[] answer = new Intent[1];
        // Waits for the intent started after the WeChat pay request and launches
        // WXPayEntryActivity with it, so the app receives the payment answer there.
        await(() -> (answer[0] = nextStarted(null)) != null);
        launch(WXPayEntryActivity.class, answer[0]);
    }

    private CleaningOrderDetailActivity detail(String orderId) {
        CleaningOrderDetailActivity activity = launch(CleaningOrderDetailActivity.class,
                new Intent(app(), CleaningOrderDetailActivity.class).putExtra("orderId", orderId));
        // The detail counts as loaded once the name field has any text.
        await(() -> !root(activity, R.id.name_tv).isEmpty());
        return activity;
    }

    @Test
    public void housekeepingLoginKeepsTheVendorUserId() {
        login("13800000001");
        // The first request fetches and stores a positive vendor user id. The second must answer
        // code 0 and leave the same id.
        Result<String> first = new Result<>(), again = new Result<>();
        new HomeModel().requestUncleUserId(app(), first);
        await(() -> first.done);
        int uncle = AppInfo.getUserBean(app()).getUncleUserId();
        assertTrue(uncle > 0);
        new HomeModel().requestUncleUserId(app(), again);
        await(() -> again.done);
        assertEquals(0, again.code);
        assertEquals(uncle, AppInfo.getUserBean(app()).getUncleUserId());
    }

    @Test
    public void dailyCleaningPageBooksTheCleaning() throws Exception {
        login("13800000001");
        Intent intent = new Intent(app(), BottomBtnWebActivity.class).putExtra("title", "日常保洁")
                .putExtra("URL", "file:///android_asset/richangbaojie.html");
        BottomBtnWebActivity page = launch(BottomBtnWebActivity.class, intent);
        assertEquals("日常保洁", root(page, R.id.bar_title_txt));
        assertEquals("file:///android_asset/richangbaojie.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // open throws if the asset is missing, so this also checks that the loaded page exists.
        app().getAssets().open("richangbaojie.html").close();
        click(page, R.id.bottom_btn_txt);
        assertEquals(CleaningPay1Activity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void bookingFromTheNoticeOnAndMissingTimeOrDurationRefused() throws Exception {
        login("13800000001");
        CleaningPay1Activity activity = launch(CleaningPay1Activity.class);
        // Waits until both the price and the default address have arrived. Then an attempt with no
        // visit time is refused.
        await(() -> root(activity, R.id.total_price_txt).equals("50.0元") && root(activity, R.id.person_name_txt).equals("张三"));
        assertEquals("浙江省绍兴市诸暨市阳光花园1栋1单元101", root(activity, R.id.person_address_txt));
        click(activity, R.id.pay_txt);
        assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast());

        // The earliest time offered is now + except_time (4) × 30 minutes.
        long earliest = System.currentTimeMillis() + 119 * 60000L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Opens the time picker and confirms it, repeating until the shown time parses and is no
        // earlier than that bound. An unparsable field counts as not yet.
        await(() -> {
            click(activity, R.id.start_time_edit);
            dialogClick(R.id.ok_txt);
            try {
                return format.parse(root(activity, R.id.start_time_edit)).getTime() >= earliest - 60000;
            } catch (java.text.ParseException e) {
                return false;
            }
        });
        String time = root(activity, R.id.start_time_edit);
        click(activity, R.id.pay_txt);
        assertEquals("请选择预计时长", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.end_time_edit);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        assertEquals("3小时", root(activity, R.id.end_time_edit));
        click(activity, R.id.pay_txt);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(activity)) != null);
        assertEquals(CleaningPay2Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(time, next[0].getStringExtra("time"));
        assertEquals("50.0元", next[0].getStringExtra("price"));
        JSONObject booking = order("tempid", next[0].getStringExtra("tempId"));
        // 135 for three hours matches 45 per hour, the same rate as the 90 for two hours in
        // booked().
        assertEquals("135", booking.getString("estimate_price"));
        assertEquals(time, booking.getString("timetitle"));

        // A past visit time typed by hand is refused with a toast starting "上门时间不能早于".
        type(activity, R.id.start_time_edit, "2020-01-01 10:00");
        click(activity, R.id.pay_txt);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上门时间不能早于"));
    }

    @Test
    public void withoutAnAddressBookingIsRefusedAndTheChosenAddressStays() throws Exception {
        login("13800000003");
        ActivityController<CleaningPay1Activity> screen = Robolectric.buildActivity(CleaningPay1Activity.class).setup();
        CleaningPay1Activity activity = screen.get();
        // User 3 has no address, so the add-address row shows and booking is refused. The wait
        // also requires that no dialog is still showing.
        await(() -> root(activity, R.id.total_price_txt).equals("50.0元") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_address_layout).getVisibility());
        click(activity, R.id.pay_txt);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // Two addresses for user 3, with 302 as the default.
        for (String id : new String[]{"302", "303"}) {
            data("cleaningAddresses").put(new JSONObject().put("addressid", id).put("userId", 3).put("rname", "王五")
                    .put("phone", "13800000003").put("addressdetail", "阳光花园" + id).put("isdefault", id.equals("302") ? "1" : "0"));
        }
        click(activity, R.id.add_address_layout);
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        // Key type 10 opens the list for choosing, so a row tap finishes it with the address as
        // result; address 303 at row 1 is chosen.
        assertEquals(10, choose.intent.getIntExtra("key_type", 0));
        CleaningAddressListActivity list = launch(CleaningAddressListActivity.class, choose.intent);
        await(() -> list(list, R.id.list_view).getAdapter().getCount() == 2);
        row(list, R.id.list_view, 1).findViewById(R.id.layout).performClick();
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("303", ((CleaningAddressListBean) result.getSerializableExtra("key_address_bean")).getAddressid());
        // The result is delivered between pause and resume, as on a real return. The chosen
        // address then replaces the add row.
        screen.pause();
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, result);
        screen.resume();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("阳光花园303", root(activity, R.id.person_address_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.add_address_layout).getVisibility());
    }

    @Test
    public void addressesListedAddedDefaultFirstAndDeleted() throws Exception {
        login("13800000001");
        CleaningAddressListActivity list = launch(CleaningAddressListActivity.class);
        // User 1 starts with one address. The new one needs a region before it can be submitted.
        await(() -> list(list, R.id.list_view).getAdapter().getCount() == 1);
        click(list, R.id.add_layout);
        CleaningAddressAddActivity add = launch(CleaningAddressAddActivity.class, nextStarted(list));
        assertEquals("张三", root(add, R.id.name_edit));
        type(add, R.id.address_edit, "东城小区5号");
        click(add, R.id.submit_txt);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        click(add, R.id.province_edit);
        Dialog picker = ShadowDialog.getLatestDialog();
        ArrayList<View> ok = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(ok, "确认", View.FIND_VIEWS_WITH_TEXT);
        // Confirming the region picker at its first entries fills the region field.
        ok.get(0).performClick();
        assertEquals("北京市北京市东城区", root(add, R.id.province_edit));
        click(add, R.id.sex_women);
        // The switch makes the new address the default, so it must be listed first on the next
        // load.
        click(add, R.id.switch_button);
        click(add, R.id.submit_txt);
        await(add::isFinishing);
        // The new record is appended at index 1 with the region prepended to the typed street, sex
        // "2" for the women option, and the district in "area".
        JSONObject added = data("cleaningAddresses").getJSONObject(1);
        assertEquals("北京市北京市东城区东城小区5号", added.getString("addressdetail"));
        assertEquals("2", added.getString("sex"));
        assertEquals("东城区", added.getString("area"));

        CleaningAddressListActivity again = launch(CleaningAddressListActivity.class);
        await(() -> list(again, R.id.list_view).getAdapter().getCount() == 2);
        assertEquals("北京市北京市东城区东城小区5号", text(row(again, R.id.list_view, 0), R.id.address_txt));
        row(again, R.id.list_view, 0).findViewById(R.id.layout).performClick();
        // Opened without a key type, a row tap does not finish the list.
        assertFalse(again.isFinishing());
        // Row 1 is now the older address 301. After the confirm dialog it is removed both from the
        // list and from the server data.
        row(again, R.id.list_view, 1).findViewById(R.id.delete_layout).performClick();
        assertEquals("确认删除该地址?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_txt));
        dialogClick(R.id.ok_txt);
        await(() -> list(again, R.id.list_view).getAdapter().getCount() == 1);
        assertNull(stub.server.StubServer.find(data("cleaningAddresses"), "addressid", "301"));
    }

    @Test
    public void depositAnsweredUnpaidLeavesTheOrderUnpaid() throws Exception {
        login("13800000001");
        CleaningPay2Activity activity = launch(CleaningPay2Activity.class, booked("T1"));
        assertEquals("50.0元", root(activity, R.id.total_price_txt));
        click(activity, R.id.pay_txt);
        // With the default Alipay and UNPAID hooks, both methods end in failure toasts, and
        // WeChat's carries its own code.
        awaitToast("支付失败");
        click(activity, R.id.wx_rl);
        click(activity, R.id.pay_txt);
        wechatAnswers();
        awaitToast("支付失败-2");
        assertFalse(activity.isFinishing());
        JSONObject order = order("tempid", "T1");
        // A failed payment still moves the booking from -1 to state 0. The array length shows that
        // the attempts added no extra record.
        assertEquals(0, order.getInt("state"));
        assertEquals(4, data("cleaningOrders").length());
    }

    @Test
    public void paidDepositIsConfirmedAndTheOrderBooked() throws Exception {
        login("13800000001");
        // Any Alipay request now answers "9000", which the screen treats as success: it shows the
        // success toast, finishes with RESULT_OK and sets the order to state 1.
        PayTask.cashier = orderInfo -> "9000";
        CleaningPay2Activity alipay = launch(CleaningPay2Activity.class, booked("T1"));
        click(alipay, R.id.pay_txt);
        await(alipay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(alipay).getResultCode());
        assertEquals(1, order("tempid", "T1").getInt("state"));
        // Paying the same booking again is refused with the deposit-already-paid toast.
        click(launch(CleaningPay2Activity.class, alipay.getIntent()), R.id.pay_txt);
        awaitToast("该订单已支付定金");

        WXApiStandIn.cashier = req -> BaseResp.ErrCode.ERR_OK;
        CleaningPay2Activity wechat = launch(CleaningPay2Activity.class, booked("T2"));
        click(wechat, R.id.wx_rl);
        click(wechat, R.id.pay_txt);
        wechatAnswers();
        await(wechat::isFinishing);
        assertEquals(1, order("tempid", "T2").getInt("state"));
    }

    @Test
    public void ordersOngoingAndHistoryPaged() throws Exception {
        login("13800000001");
        for (int i = 0; i < 11; i++) {
            // Eleven copies of order 503, numbered 600 to 610. Going through toString gives
            // copies, so 503 itself is untouched.
            data("cleaningOrders").put(new JSONObject(order("orderid", 503).toString()).put("orderid", 600 + i));
        }
        CleaningOrderListActivity activity = launch(CleaningOrderListActivity.class);
        // Two ongoing orders, 502 ready for service and 501 awaiting its balance. A row tap opens
        // the detail with the order id as a string.
        await(() -> list(activity, R.id.goon_list_view).getAdapter().getCount() == 2);
        View first = row(activity, R.id.goon_list_view, 0);
        assertEquals("订单号：BJ20261215502", text(first, R.id.order_no_txt));
        assertEquals("待服务", text(first, R.id.status_txt));
        assertEquals("待付尾款", text(row(activity, R.id.goon_list_view, 1), R.id.status_txt));
        first.performClick();
        assertEquals("502", nextStarted(activity).getStringExtra("orderId"));

        click(activity, R.id.history_txt);
        // 503 and its eleven copies make twelve finished orders. The first page shows 10, and
        // pulling up loads the remaining 2.
        await(() -> list(activity, R.id.history_list_view).getAdapter().getCount() == 10);
        assertEquals("已完成", text(row(activity, R.id.history_list_view, 0), R.id.status_txt));
        PullToRefreshListView history = (PullToRefreshListView) activity.findViewById(R.id.history_list_view);
        ListView rows = history.getRefreshableView();
        // Scrolling to the last row puts the list at its end, so the upward drag below starts
        // there.
        rows.setSelection(rows.getCount() - 1);
        await(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
        long t = SystemClock.uptimeMillis();
        // Down 10 px above the bottom edge, then moves 60 and 400 px up, then up: a 400 px pull
        // from the end that should load the next page.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            history.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, history.getHeight() - 10 - step[1], 0));
        }
        await(() -> list(activity, R.id.history_list_view).getAdapter().getCount() == 12);
    }

    @Test
    public void orderDetailShowsThePayBarOnlyWhenTheBalanceIsDue() throws Exception {
        login("13800000001");
        CleaningOrderDetailActivity booked = detail("502");
        assertEquals("13800000001", root(booked, R.id.name_tv));
        assertEquals("2027-01-10 14:00", root(booked, R.id.time_tv));
        assertEquals("2小时", root(booked, R.id.expect_time_tv));
        assertEquals("50元", root(booked, R.id.expected_price_tv));
        // A booked order has no service time yet and no pay bar. Order 501, with its service done,
        // shows its time range, the bar and its total.
        assertEquals(View.GONE, booked.findViewById(R.id.servertime_layout).getVisibility());
        assertEquals(View.GONE, booked.findViewById(R.id.bottom_layout).getVisibility());

        CleaningOrderDetailActivity due = detail("501");
        assertEquals("2026-12-02 09:05-12:10", root(due, R.id.servertime_tv));
        assertEquals(View.VISIBLE, due.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals("135元", root(due, R.id.total_price_txt));

        // User 3 may not open user 1's order, so the detail only toasts that it does not exist.
        login("13800000003");
        launch(CleaningOrderDetailActivity.class, new Intent(app(), CleaningOrderDetailActivity.class).putExtra("orderId", "501"));
        awaitToast("订单不存在");
    }

    @Test
    public void balanceOfADoneServiceIsPaidAndNothingElseIsPayable() throws Exception {
        login("13800000001");
        CleaningOrderDetailActivity activity = detail("501");
        click(activity, R.id.done_txt);
        // The WeChat attempt is left UNPAID and fails with code -2.
        dialogClick(R.id.wechat_txt);
        wechatAnswers();
        awaitToast("支付失败-2");
        // Percent-encoded, the text is "total_amount":"85.00". Alipay reports success only when
        // the order asks for that amount and otherwise answers "4000".
        PayTask.cashier = orderInfo -> orderInfo.contains("%22total_amount%22%3A%2285.00%22") ? "9000" : "4000";
        click(activity, R.id.done_txt);
        dialogClick(R.id.alipay_txt);
        awaitToast("支付成功");
        assertFalse(activity.isFinishing());
        // The detail shows the success toast first and finishes only after up to one more second
        // of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());

        Result<AliBean> early = new Result<>();
        // Order 502 has no balance due yet, so creating an Alipay order for it is answered with
        // the no-payment-needed message.
        new CleaningOrderDetailModel().createAlipayOrder("502", "1", early);
        await(() -> early.done);
        assertEquals("该订单当前无需支付", early.desc);
    }
}
