/*
 * Robolectric tests drive the group-buy screens against the state held in the inherited
 * server.data. They cover the deal list, a deal's detail, the join form with its payment dialog,
 * the joined-members screen, the user's own group-buy orders and the hotline list. The helpers
 * chain so each test starts where it needs to: listed launches a screen and waits for its rows,
 * deal clicks a row and launches the intent that click started, joining goes one step further and
 * fills the address, and pay submits and picks a method from the latest dialog. Assertions check
 * both the visible views and the orders that members filters out of server.data. The static
 * PayTask.cashier stub is shared by every test, so it is reset after each one.
 */
package com.velvolor.owner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.velvolor.owner.activity.CallPhoneActivity;
import com.velvolor.owner.activity.GroupBuyActivity;
import com.velvolor.owner.activity.GroupBuyDetailFirstActivity;
import com.velvolor.owner.activity.GroupBuyDetailSecondActivity;
import com.velvolor.owner.activity.GroupBuyDetailThirdActivity;
import com.velvolor.owner.activity.GroupBuyListActivity;
import com.velvolor.owner.model.bean.GroupBuyListBean;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupBuyTest extends ServerTest {

    /**
     * Runs before each test, so every test acts as the same signed-in user; the join form is
     * expected to prefill this user's number.
     */
    @Before
    public void signIn() {
        login("13800000001");
    }

    @After
    public void unpaidAgain() {
        // PayTask.cashier is static, so a stub set by one test would otherwise carry into the
        // next; this puts back UNPAID, which is what tests that assign no stub run with.
        PayTask.cashier = PayTask.UNPAID;
    }

    private static ListView list(Activity activity) {
        View view = activity.findViewById(R.id.list_view);
        // The view under list_view can be either a plain ListView or a pull-to-refresh wrapper;
        // for the wrapper, the adapter sits on its inner refreshable ListView, so the wrapper is
        // unwrapped first.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    private static View row(Activity activity, int position) {
        // Builds the row from the adapter with no convertView, so its texts can be read without
        // the row being laid out on screen.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static <T extends Activity> T listed(Class<T> screen, Intent intent, int rows) {
        T activity = launch(screen, intent);
        // Rows arrive from asynchronous loading, so this waits for exactly the expected count and
        // assertions never run against a half-filled list.
        await(() -> list(activity).getAdapter().getCount() == rows);
        return activity;
    }

    private static String shown(Activity activity, int id) {
        // Searches the whole window's decor view, so an id anywhere on the screen is found, not
        // only inside one row.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Opens the deal at this row of the deals, as the deals screen does. */
    private static GroupBuyDetailFirstActivity deal(int position) {
        // The deals screen is expected to list exactly three deals; position is also passed as the
        // row id to performItemClick, and the detail intent that the click started is then
        // launched by hand.
        GroupBuyActivity deals = listed(GroupBuyActivity.class, new Intent(app(), GroupBuyActivity.class), 3);
        list(deals).performItemClick(null, position, position);
        GroupBuyDetailFirstActivity deal = launch(GroupBuyDetailFirstActivity.class, nextStarted(deals));
        // Waits until join_txt is enabled, so callers can read the loaded detail and click join
        // straight away.
        await(() -> deal.findViewById(R.id.join_txt).isEnabled());
        return deal;
    }

    /** Step 2 of the deal at this row, with the address filled in. */
    private static GroupBuyDetailSecondActivity joining(int position) {
        GroupBuyDetailFirstActivity deal = deal(position);
        click(deal, R.id.join_txt);
        // The started intent carries the deal as key_bean, and launching it by hand gives the
        // step-2 form.
        GroupBuyDetailSecondActivity join = launch(GroupBuyDetailSecondActivity.class, nextStarted(deal));
        // Only the address is typed; the phone field keeps whatever the form prefilled.
        type(join, R.id.address_edit, "阳光花园1栋101");
        return join;
    }

    private static void pay(Activity join, int method) {
        click(join, R.id.submit_txt);
        // Submitting opens a dialog of payment choices, and method is the view id of one choice,
        // such as wechat_txt or alipay_txt, clicked in the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(method).performClick();
    }

    /**
     * Keeps every order in groupBuyOrders whose tuanId matches, in array order; that array must be
     * present in server.data for the loop to run.
     */
    private JSONArray members(int tuanId) {
        JSONArray all = server.data.optJSONArray("groupBuyOrders");
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("tuanId") == tuanId) {
                list.put(all.optJSONObject(i));
            }
        }
        return list;
    }

    @Test
    public void browseDeals() {
        GroupBuyActivity deals = listed(GroupBuyActivity.class, new Intent(app(), GroupBuyActivity.class), 3);
        // Row 0 is the first listed deal, and each field is compared with its prefix and suffix,
        // so the adapter's formatting is checked too.
        View first = row(deals, 0);
        assertEquals("五常大米10kg", text(first, R.id.title_txt));
        assertEquals("团购价 ¥99", text(first, R.id.price_txt));
        assertEquals("原价 ¥128", text(first, R.id.market_price_txt));
        assertEquals("3人成团", text(first, R.id.num_txt));
        assertEquals("截止时间：2099-06-30 20:00", text(first, R.id.end_time_txt));
    }

    @Test
    public void viewADealWithItsPicturesAndJoinIt() {
        GroupBuyDetailFirstActivity deal = deal(0);
        assertEquals("五常大米10kg", shown(deal, R.id.title_txt));
        assertEquals("已参团 1/3 人", shown(deal, R.id.pay_num_txt));
        // The banner keeps its ViewPager as first child; a page count of 2 means both of the
        // deal's pictures were bound.
        ViewPager pictures = (ViewPager) ((ViewGroup) deal.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pictures.getAdapter().getCount());
        click(deal, R.id.join_txt);
        // Step 2 receives the whole deal as a serializable key_bean extra, so its id and price are
        // read straight from the intent.
        GroupBuyListBean bean = (GroupBuyListBean) nextStarted(deal).getSerializableExtra("key_bean");
        assertEquals(1, bean.getId());
        assertEquals(99, bean.getProductPrice());
    }

    @Test
    public void joinAndPayWithWechatUnpaidKeepsMeInTheGroup() throws Exception {
        GroupBuyDetailSecondActivity join = joining(0);
        assertEquals("13800000001", shown(join, R.id.phone_edit));
        pay(join, R.id.wechat_txt);
        Intent[] started = new Intent[1];
        // nextStarted(null) is polled instead of a specific activity, and the one-element array
        // carries the intent out of the lambda, which cannot assign a local.
        await(() -> (started[0] = nextStarted(null)) != null);
        Intent wechat = started[0];
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // Launching the entry activity with the intent the app built plays back the payment
        // callback; the failure toast and the still-open join screen show the join survives an
        // unpaid payment.
        launch(WXPayEntryActivity.class, wechat);
        assertEquals("支付失败-2", ShadowToast.getTextOfLatestToast());
        assertTrue(!join.isFinishing());
        // Index 1 because deal 1 already had one member (the detail showed 1/3), so the new order
        // follows it; payType 2 is the value the WeChat choice stores.
        JSONObject order = members(1).getJSONObject(1);
        assertEquals(1, order.getInt("userId"));
        assertEquals("阳光花园1栋101", order.getString("address"));
        assertEquals(2, order.getInt("payType"));
    }

    @Test
    public void paidJoinShowsWhoHasJoinedTheGroup() throws Exception {
        // Stubs the cashier with the result code this test expects to complete the Alipay payment;
        // @After resets it.
        PayTask.cashier = orderInfo -> "9000";
        GroupBuyDetailSecondActivity join = joining(0);
        pay(join, R.id.alipay_txt);
        awaitToast("支付成功");
        // A paid join finishes step 2 and starts the members screen, whose key_id is the tuanSn of
        // the newly stored order.
        assertTrue(join.isFinishing());
        Intent next = nextStarted(join);
        assertEquals(members(1).getJSONObject(1).getString("tuanSn"), next.getStringExtra("key_id"));
        GroupBuyDetailThirdActivity group = listed(GroupBuyDetailThirdActivity.class, next, 2);
        // Two members: the one already there and the user who just paid.
        assertEquals("已有2人参团", shown(group, R.id.count_txt));
        assertEquals("王五", text(row(group, 0), R.id.name_txt));
        assertEquals("阳光张三", text(row(group, 1), R.id.name_txt));
    }

    @Test
    public void joinRefusals() throws Exception {
        GroupBuyDetailSecondActivity join = joining(1);
        // A seven-digit phone number is refused by the form itself, and then an address of one
        // space counts as missing.
        type(join, R.id.phone_edit, "1380000");
        click(join, R.id.submit_txt);
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
        type(join, R.id.phone_edit, "13800000001");
        type(join, R.id.address_edit, " ");
        click(join, R.id.submit_txt);
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
        type(join, R.id.address_edit, "阳光花园1栋101");
        // Deal 2 is already full, so the payment is refused and its member count stays at two.
        pay(join, R.id.alipay_txt);
        awaitToast("该团已满员，请选择其他团购");
        assertEquals(2, members(2).length());

        // This user is already a member of deal 3, so the join is refused, no order is added and
        // nothing else is started.
        GroupBuyDetailSecondActivity again = joining(2);
        pay(again, R.id.wechat_txt);
        awaitToast("您已参加该团购");
        assertEquals(1, members(3).length());
        assertNull(nextStarted(null));
    }

    @Test
    public void myGroupBuyOrdersLeadToTheirGroup() {
        GroupBuyListActivity orders = listed(GroupBuyListActivity.class, new Intent(app(), GroupBuyListActivity.class), 1);
        View order = row(orders, 0);
        assertEquals("智利车厘子2斤", text(order, R.id.title_txt));
        assertEquals("5人团  订单号：TG0001", text(order, R.id.num_txt));
        assertEquals("顺丰速运  SF1234567890", text(order, R.id.express_txt));
        // Tapping an order opens the members screen keyed by the order number, the same key_id a
        // paid join passes on.
        list(orders).performItemClick(null, 0, 0);
        Intent group = nextStarted(orders);
        assertEquals(GroupBuyDetailThirdActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("TG0001", group.getStringExtra("key_id"));
    }

    @Test
    public void deleteAGroupBuyOrder() throws Exception {
        GroupBuyListActivity orders = listed(GroupBuyListActivity.class, new Intent(app(), GroupBuyListActivity.class), 1);
        // Deleting asks for confirmation first; after the ok click the row goes away, while the
        // order stays in groupBuyOrders marked cleared.
        row(orders, 0).findViewById(R.id.delete_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        awaitToast("删除成功");
        await(() -> list(orders).getAdapter().getCount() == 0);
        assertTrue(members(3).getJSONObject(0).getBoolean("cleared"));
    }

    @Test
    public void hotlineDialsOnlyAfterThePhonePermissionIsGranted() {
        CallPhoneActivity hotlines = listed(CallPhoneActivity.class, new Intent(app(), CallPhoneActivity.class), 3);
        assertEquals("阳光物业服务中心", text(row(hotlines, 0), R.id.title_txt));
        assertEquals("燃气抢修", text(row(hotlines, 2), R.id.title_txt));
        list(hotlines).performItemClick(null, 0, 0);
        // The first tap only asks for CALL_PHONE instead of dialling.
        ShadowActivity.PermissionsRequest asked = shadowOf(hotlines).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Discards anything started so far, so the checks after the permission result see only
        // what that result caused.
        nextStarted(hotlines);
        // A denied result makes the screen toast no_permission and dial nothing.
        hotlines.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app().getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(hotlines));

        // The grant is recorded on the shadow application as well as passed in the result, so both
        // say the permission is held when the screen dials the tapped hotline.
        shadowOf(hotlines.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        hotlines.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = nextStarted(hotlines);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0755-86001234", dial.getDataString());
        // With the permission now held, a second tap dials its own hotline at once, without asking
        // again.
        list(hotlines).performItemClick(null, 1, 1);
        assertEquals("tel:0755-86005678", nextStarted(hotlines).getDataString());
    }
}
