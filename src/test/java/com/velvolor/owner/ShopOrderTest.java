/*
 * Drives the shop order list, detail, payment, return and rating screens against the server's
 * shopOrders records, with the first user signed in before each test. Tests rewrite an order's
 * type field directly in the server's data to put it in any status, then reopen the detail screen
 * and wait for the matching status text. Types 1 to 6 map in order to the six status texts listed
 * in orderDetailShowsWhatItsStatusAllows. actions() turns the visibility of five action buttons
 * into a digit string, so one assertion covers which actions a status allows. After each action, a
 * test checks the toast, the refreshed screen and the type the server stored.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvolor.owner.activity.BackGoodsActivity;
import com.velvolor.owner.activity.CommentActivity;
import com.velvolor.owner.activity.GoodsDetailActivity;
import com.velvolor.owner.activity.OrderDetailActivity;
import com.velvolor.owner.activity.OrderListActivity;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.velvolor.owner.ShopTest.choose;
import static com.velvolor.owner.ShopTest.list;
import static com.velvolor.owner.ShopTest.root;
import static com.velvolor.owner.ShopTest.row;
import static com.velvolor.owner.ShopTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopOrderTest extends ServerTest {

    /**
     * Order number whose detail first shows type 2's status text.
     */
    private static final String DELIVERING = "SO202603010001";
    /**
     * Order number whose detail first shows type 3's status text.
     */
    private static final String RECEIVED = "SO202603020002";
    /**
     * The digit order of actions(): cancel, pay, receive, comment, back.
     */
    private static final int[] ACTIONS = {R.id.cancel_txt, R.id.pay_txt, R.id.receive_txt, R.id.comment_txt, R.id.back_txt};

    @Before
    public void signIn() {
        // Runs after ServerTest.startServer, because JUnit runs superclass @Before methods first,
        // so the server is up when logging in.
        login("13800000001");
    }

    /**
     * Returns the server's own JSONObject, so a put on it changes what the app is answered next;
     * returns null when no order has that number.
     */
    private JSONObject order(String sn) throws Exception {
        JSONArray orders = server.data.getJSONArray("shopOrders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("orderSn").equals(sn)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    private static OrderDetailActivity detail(String sn, String status) {
        OrderDetailActivity detail = launch(OrderDetailActivity.class,
                new Intent(app(), OrderDetailActivity.class).putExtra(OrderDetailActivity.KEY_ID, sn));
        // The screen loads the order from the server, so the status text is there only after an
        // await; this fails after 10 seconds if it never matches.
        await(() -> root(detail, R.id.status_txt).equals(status));
        return detail;
    }

    /** Which of the actions the screen shows, e.g. "10000" for cancel only. */
    private static String actions(Activity detail) {
        // One digit per ACTIONS entry, 1 when visible: cancel and pay shown with the rest hidden
        // gives 11000.
        StringBuilder shown = new StringBuilder();
        for (int id : ACTIONS) {
            shown.append(detail.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    private static void confirm() {
        // Presses the OK view of the latest dialog.
        choose(R.id.ok_txt);
    }

    @Test
    public void myOrdersByStatus() {
        OrderListActivity orders = launch(OrderListActivity.class);
        ListView rows = list(orders, R.id.list_view);
        // The unfiltered list holds both orders; the row at index 1 is the type 2 order with eight
        // items totalling 31.00.
        await(() -> rows.getAdapter().getCount() == 2);
        View first = row(rows, 0);
        assertEquals("阳光便利店", text(first, R.id.store_name_txt));
        assertEquals("待评价", text(first, R.id.status_txt));
        View second = row(rows, 1);
        assertEquals("待收货", text(second, R.id.status_txt));
        assertEquals("共8件商品  合计：¥31.00", text(second, R.id.total_txt));

        // The receive tab filters to type 2, leaving only DELIVERING; tapping it starts the detail
        // with key_id set to its number. The unpaid tab shows no rows because neither order has
        // type 1.
        click(orders, R.id.tab_receive);
        await(() -> rows.getAdapter().getCount() == 1 && text(row(rows, 0), R.id.status_txt).equals("待收货"));
        row(rows, 0).findViewById(R.id.layout).performClick();
        assertEquals(DELIVERING, nextStarted(orders).getStringExtra("key_id"));
        click(orders, R.id.tab_unpaid);
        await(() -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void orderDetailShowsWhatItsStatusAllows() throws Exception {
        OrderDetailActivity detail = detail(DELIVERING, "待收货");
        // Receiver name and phone are joined by two spaces; the order has two goods rows, a 3.00
        // delivery price and a 31.00 total.
        assertEquals("张三  13800000001", root(detail, R.id.name_txt));
        assertEquals("阳光便利店", root(detail, R.id.store_name_txt));
        assertEquals(2, ((android.widget.LinearLayout) detail.findViewById(R.id.goods_layout)).getChildCount());
        assertEquals("¥3.00", root(detail, R.id.send_price_txt));
        assertEquals("¥31.00", root(detail, R.id.total_price_txt));
        assertEquals("订单编号：" + DELIVERING, root(detail, R.id.order_no_txt));

        String[] statuses = {"待付款", "待收货", "待评价", "已完成", "已取消", "退货中"};
        String[] allowed = {"11000", "00100", "00011", "00001", "00000", "00000"};
        // Each round writes type into the server and opens a new detail screen. For example, type
        // 1 gives 11000 (cancel and pay), type 3 gives 00011 (comment and back) and type 4 gives
        // back only. Types 5 and 6 show no action and hide action_layout, which types 1 to 4 keep
        // visible.
        for (int type = 1; type <= 6; type++) {
            order(DELIVERING).put("type", type);
            OrderDetailActivity shown = detail(DELIVERING, statuses[type - 1]);
            assertEquals(statuses[type - 1], allowed[type - 1], actions(shown));
            assertEquals(type <= 4 ? View.VISIBLE : View.GONE, shown.findViewById(R.id.action_layout).getVisibility());
        }
        // An action the status no longer allows is refused by the server.
        click(detail, R.id.receive_txt);
        // The first screen still shows receive from when the order was type 2, while the server
        // now holds type 6 from the last round, so the confirmed request gets an error toast.
        confirm();
        awaitToast("订单退货中，不能进行此操作");
    }

    @Test
    public void payingAnUnpaidOrderAnsweredUnpaidKeepsItUnpaid() throws Exception {
        order(DELIVERING).put("type", 1);
        OrderDetailActivity detail = detail(DELIVERING, "待付款");
        // Alipay is answered with a failure toast. WeChat starts WXPayEntryActivity, which the
        // test launches with the started intent and which shows its own failure toast. The server
        // keeps type 1 and records payType 2.
        click(detail, R.id.pay_txt);
        choose(R.id.alipay_txt);
        awaitToast("支付失败");
        click(detail, R.id.pay_txt);
        choose(R.id.wechat_txt);
        launch(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        awaitToast("支付失败-2");
        assertEquals(1, order(DELIVERING).getInt("type"));
        assertEquals(2, order(DELIVERING).getInt("payType"));
    }

    @Test
    public void cancellingAnUnpaidOrderShowsInDetailAndList() throws Exception {
        order(DELIVERING).put("type", 1);
        OrderDetailActivity detail = detail(DELIVERING, "待付款");
        // Cancel needs the dialog confirmed. The server sets type 5, the detail reloads with no
        // action shown, and the list still shows the order, now at row 1 with type 5's status.
        click(detail, R.id.cancel_txt);
        confirm();
        awaitToast("订单已取消");
        await(() -> root(detail, R.id.status_txt).equals("已取消"));
        assertEquals("00000", actions(detail));
        assertEquals(5, order(DELIVERING).getInt("type"));
        OrderListActivity orders = launch(OrderListActivity.class);
        await(() -> list(orders, R.id.list_view).getAdapter().getCount() == 2);
        assertEquals("已取消", text(row(list(orders, R.id.list_view), 1), R.id.status_txt));
    }

    @Test
    public void confirmingReceiptLetsTheOrderBeRated() throws Exception {
        OrderDetailActivity detail = detail(DELIVERING, "待收货");
        // Confirming receipt moves the order to type 3, leaving only comment and back visible.
        click(detail, R.id.receive_txt);
        confirm();
        awaitToast("已确认收货");
        await(() -> root(detail, R.id.status_txt).equals("待评价"));
        assertEquals("00011", actions(detail));
        assertEquals(3, order(DELIVERING).getInt("type"));
    }

    @Test
    public void returningGoodsNeedsAReason() throws Exception {
        OrderDetailActivity detail = detail(RECEIVED, "待评价");
        click(detail, R.id.back_txt);
        // The back action starts BackGoodsActivity for a result; Robolectric only records it, so
        // the test launches it with that intent.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        BackGoodsActivity back = launch(BackGoodsActivity.class, request.intent);
        assertEquals("订单编号：" + RECEIVED, root(back, R.id.order_no));
        assertEquals("订单总价：¥24.00", root(back, R.id.shop_total_money_txt));
        // Submitting with no reason is refused by a toast; with a delivery number and a reason,
        // the server stores both and the screen finishes.
        click(back, R.id.submit_txt);
        awaitToast("请填写退货原因");
        type(back, R.id.order_edit, "SF123456");
        type(back, R.id.content_edit, "可乐漏了");
        click(back, R.id.submit_txt);
        awaitToast("提交成功");
        assertTrue(back.isFinishing());
        assertEquals("可乐漏了", order(RECEIVED).getString("backReason"));
        assertEquals("SF123456", order(RECEIVED).getString("deliveryNum"));
        // Handing back the return screen's result code with no data makes the detail reload and
        // show type 6's status.
        shadowOf(detail).receiveResult(request.intent, shadowOf(back).getResultCode(), null);
        await(() -> root(detail, R.id.status_txt).equals("退货中"));
    }

    @Test
    public void ratingAnOrderShowsTheCommentOnTheGoods() throws Exception {
        OrderDetailActivity detail = detail(RECEIVED, "待评价");
        click(detail, R.id.comment_txt);
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        CommentActivity comment = launch(CommentActivity.class, request.intent);
        assertEquals("阳光便利店", root(comment, R.id.store_title_txt));
        // The speed row starts at the top level's description; tapping the third speed star
        // changes it.
        assertEquals("非常满意", root(comment, R.id.speed_desc_txt));
        click(comment, R.id.speed_start3);
        assertEquals("一般", root(comment, R.id.speed_desc_txt));
        click(comment, R.id.service_start4);
        // Posting with no goods comment is refused; after the first goods row is rated two stars
        // and given text, the post is accepted.
        click(comment, R.id.bar_set_txt);
        awaitToast("请填写评价内容");
        View goods = ((android.widget.LinearLayout) comment.findViewById(R.id.goods_layout)).getChildAt(0);
        goods.findViewById(R.id.star2).performClick();
        ((android.widget.TextView) goods.findViewById(R.id.comment_edit)).setText("有点漏气");
        click(comment, R.id.bar_set_txt);
        awaitToast("发表成功");
        assertTrue(comment.isFinishing());
        // The server moves the order to type 4 and stores speedLevel 3 and serviceLever 4 from the
        // star taps.
        assertEquals(4, order(RECEIVED).getInt("type"));
        assertEquals(3, order(RECEIVED).getInt("speedLevel"));
        assertEquals(4, order(RECEIVED).getInt("serviceLever"));
        // After the result is delivered, the detail shows type 4's status.
        shadowOf(detail).receiveResult(request.intent, shadowOf(comment).getResultCode(), null);
        await(() -> root(detail, R.id.status_txt).equals("已完成"));

        GoodsDetailActivity cola = launch(GoodsDetailActivity.class,
                new Intent(app(), GoodsDetailActivity.class).putExtra("key_id", 2).putExtra("key_from_type", 0));
        // Goods id 2's detail shows the new comment. The poster appears as the signed-in phone
        // with its middle four digits masked, and the server's last stored goods comment has level
        // 2 from the second star.
        await(() -> root(cola, R.id.comment_txt).equals("有点漏气"));
        assertEquals("138****0001", root(cola, R.id.nick_name_txt));
        JSONArray comments = server.data.getJSONArray("goodsComments");
        assertEquals(2, comments.getJSONObject(comments.length() - 1).getInt("level"));
    }
}
