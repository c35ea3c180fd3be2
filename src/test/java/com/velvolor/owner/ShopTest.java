/*
 * Robolectric tests of the shop flow against the test server's data: the nearby store list, a
 * store's cart and its minimum order, a goods page with banner and comments, check-out that
 * creates orders on the server, and payment through Alipay or WeChat. The static helpers get list
 * rows straight from adapters and read text anywhere in a window, so tests can click and assert
 * without waiting for layout. Each test signs in as the same phone number. The payment answer is a
 * static cashier field that a test may change; it is put back to UNPAID after every test.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.velvolor.owner.activity.AddressListActivity;
import com.velvolor.owner.activity.GoodsCommentsActivity;
import com.velvolor.owner.activity.GoodsDetailActivity;
import com.velvolor.owner.activity.GoodsPayActivity;
import com.velvolor.owner.activity.OrderListActivity;
import com.velvolor.owner.activity.StoreDetailActivity;
import com.velvolor.owner.activity.StoreListActivity;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.wxapi.WXPayEntryActivity;
import com.youth.banner.Banner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends ServerTest {

    @Before
    public void signIn() {
        login("13800000001");
    }

    @After
    public void unpaidAgain() {
        // These cashiers are static, so they outlive a test; without this reset, the success
        // answers set in the paid test would leak into later tests.
        PayTask.cashier = PayTask.UNPAID;
        WXApiStandIn.cashier = WXApiStandIn.UNPAID;
    }

    static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The pull-to-refresh widget wraps the real ListView, and that inner list holds the
        // adapter. Any other view is cast as it stands, so an id of a non-list view throws
        // ClassCastException.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    static View row(ListView list, int position) {
        // Builds a fresh row from the adapter without a recycled view, so it works before the list
        // has been laid out. Clicks on the row reach whatever listeners the adapter put on it.
        return list.getAdapter().getView(position, null, list);
    }

    static String root(Activity activity, int id) {
        // Searches from the decor view, so views outside the content area, such as a bottom bar,
        // are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static void choose(int id) {
        // Clicks inside the most recently shown dialog, such as the pay-method chooser that
        // pay_txt opens.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Nearby shops, then the first one opened from its row, with its first category shown. */
    private StoreDetailActivity openStore(StoreListActivity shops) {
        ListView rows = list(shops, R.id.list_view);
        // The server data holds two stores. Clicking before both have loaded would hit an empty
        // adapter.
        await(() -> rows.getAdapter().getCount() == 2);
        row(rows, 0).findViewById(R.id.layout).performClick();
        StoreDetailActivity store = launch(StoreDetailActivity.class, nextStarted(shops));
        await(() -> list(store, R.id.goods_list).getAdapter().getCount() == 2);
        return store;
    }

    /** The next start of that screen (earlier starts of others are passed over). */
    static Intent started(Class<?> screen) {
        Intent[] next = new Intent[1];
        // Every poll takes the next started intent from any activity and drops those for other
        // screens. The one-element array lets the lambda keep the match, since it can only capture
        // effectively final locals.
        await(() -> (next[0] = nextStarted(null)) != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static void plus(StoreDetailActivity store, int position, int times) {
        for (int i = 0; i < times; i++) {
            // The row is rebuilt for each click, so every click works on the adapter's current
            // counts.
            row(list(store, R.id.goods_list), position).findViewById(R.id.plus_txt).performClick();
        }
    }

    /** The check-out screen for 6 矿泉水 (¥2.00) and 1 薯片 (¥8.00) of 阳光便利店. */
    private GoodsPayActivity checkout() {
        // 6 × ¥2.00 + 1 × ¥8.00 = ¥20.00, which just meets the ¥20.00 minimum, so checking out is
        // allowed; the ¥3.00 delivery fee brings the total to ¥23.00.
        StoreDetailActivity store = openStore(launch(StoreListActivity.class));
        plus(store, 0, 6);
        // Selecting the second category makes row 0 of the goods list 薯片, so the next plus adds
        // chips rather than water.
        row(list(store, R.id.type_list), 1).performClick();
        plus(store, 0, 1);
        click(store, R.id.pay_txt);
        GoodsPayActivity pay = launch(GoodsPayActivity.class, shadowOf(store).getNextStartedActivityForResult().intent);
        // The check-out screen loads the default address on its own. Waiting for it keeps later
        // taps from running before the address is known.
        await(() -> root(pay, R.id.name_txt).equals("张三  13800000001"));
        return pay;
    }

    private JSONObject lastOrder() throws Exception {
        // The newest order is taken to be the last entry in the server's shopOrders array.
        JSONArray orders = server.data.getJSONArray("shopOrders");
        return orders.getJSONObject(orders.length() - 1);
    }

    @Test
    public void nearbyShopsOfTheVillage() {
        StoreListActivity shops = launch(StoreListActivity.class);
        ListView rows = list(shops, R.id.list_view);
        // Rows are read only after both stores have arrived from the server.
        await(() -> rows.getAdapter().getCount() == 2);
        View first = row(rows, 0);
        assertEquals("阳光便利店", text(first, R.id.store_name_txt));
        assertEquals("营业时间：8:00 - 22:00", text(first, R.id.time_txt));
        assertEquals("起送¥20.00 | 配送费¥3.00 | 已售128单", text(first, R.id.send_txt));
        assertEquals("鲜果坊", text(row(rows, 1), R.id.store_name_txt));
    }

    @Test
    public void cartTotalsTheGoodsAndNeedsTheMinimumOrder() {
        StoreDetailActivity store = openStore(launch(StoreListActivity.class));
        assertEquals("饮料", text(row(list(store, R.id.type_list), 0), R.id.type_txt));
        assertEquals("矿泉水", text(row(list(store, R.id.goods_list), 0), R.id.goods_name));
        click(store, R.id.pay_txt);
        awaitToast("请先选择商品");

        // Three pluses and one minus leave 2 waters: 2 × ¥2.00 = ¥4.00, which is ¥20.00 − ¥4.00 =
        // ¥16.00 short of the minimum.
        plus(store, 0, 3);
        row(list(store, R.id.goods_list), 0).findViewById(R.id.minus_txt).performClick();
        assertEquals("已选2件  合计：¥4.00", root(store, R.id.cart_txt));
        assertEquals("还差¥16.00起送", root(store, R.id.tip_txt));
        click(store, R.id.pay_txt);
        awaitToast("还差¥16.00起送");

        row(list(store, R.id.type_list), 1).performClick();
        assertEquals("薯片", text(row(list(store, R.id.goods_list), 0), R.id.goods_name));
        // Two chips add 2 × ¥8.00 = ¥16.00, giving 4 items and ¥20.00. The minimum is met, so the
        // tip switches from the shortfall to the delivery fee.
        plus(store, 0, 2);
        assertEquals("已选4件  合计：¥20.00", root(store, R.id.cart_txt));
        assertEquals("配送费¥3.00", root(store, R.id.tip_txt));
        click(store, R.id.pay_txt);
        List<GoodsListBean> cart = (List<GoodsListBean>) shadowOf(store).getNextStartedActivityForResult().intent
                .getSerializableExtra(GoodsPayActivity.KEY_LIST);
        assertEquals(2, cart.size());
        // The cart keeps one entry per goods in the order they were added: water first, then chips
        // with a count of 2.
        assertEquals(2, cart.get(1).getCount());
    }

    @Test
    public void goodsShowBannerDescriptionAndComments() {
        GoodsDetailActivity goods = launch(GoodsDetailActivity.class, new Intent(app(), GoodsDetailActivity.class)
                .putExtra("key_id", 1).putExtra("key_from_type", 0));
        await(() -> goods.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals("矿泉水", root(goods, R.id.goods_title_txt));
        assertEquals("¥2.00", root(goods, R.id.price_txt));
        assertEquals("冰镇", root(goods, R.id.label_txt));
        assertEquals("取自深层水源，每瓶550ml。", root(goods, R.id.content_txt));
        // The pager is taken to be the banner's first child. Its adapter count shows how many
        // pictures the goods has.
        assertEquals(2, ((ViewPager) ((Banner) goods.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        // Opening the comment tab shows the latest comment inline, with the commenter's phone
        // masked.
        click(goods, R.id.goods_comment_txt);
        assertEquals("评论", root(goods, R.id.comment_status_txt));
        assertEquals("138****0003", root(goods, R.id.nick_name_txt));
        assertEquals("送货很快，水很好喝", root(goods, R.id.comment_txt));

        click(goods, R.id.comment_layout2);
        GoodsCommentsActivity comments = launch(GoodsCommentsActivity.class, nextStarted(goods));
        View first = row(list(comments, R.id.list_view), 0);
        assertEquals("138****0003", text(first, R.id.phone_txt));
        assertEquals("★★★★☆", text(first, R.id.level_txt));
        assertEquals("2026-02-02 10:20", text(first, R.id.time_txt));
    }

    @Test
    public void buyingFromTheGoodsPutsItInTheShopsCart() {
        StoreDetailActivity store = openStore(launch(StoreListActivity.class));
        row(list(store, R.id.goods_list), 1).findViewById(R.id.layout).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(2, opened.intent.getIntExtra("key_id", 0));
        GoodsDetailActivity goods = launch(GoodsDetailActivity.class, opened.intent);
        await(() -> goods.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        click(goods, R.id.pay_txt);
        assertTrue(goods.isFinishing());
        // The goods screen finishes with a result code; feeding it back to the store page makes
        // that page add the goods to its cart.
        shadowOf(store).receiveResult(opened.intent, shadowOf(goods).getResultCode(), null);
        assertEquals("已选1件  合计：¥3.50", root(store, R.id.cart_txt));

        // From a neighbour post the goods opens its shop with the goods in the cart.
        Intent neighbour = new Intent(app(), GoodsDetailActivity.class).putExtra("key_id", 5).putExtra("key_from_type", 1)
                .putExtra("key_bean", (GoodsListBean) opened.intent.getSerializableExtra("key_bean"));
        ((GoodsListBean) neighbour.getSerializableExtra("key_bean")).setGoodsId(5);
        GoodsDetailActivity fromPost = launch(GoodsDetailActivity.class, neighbour);
        await(() -> fromPost.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        click(fromPost, R.id.pay_txt);
        // Waits for a start of StoreDetailActivity, skipping any other screens started on the way.
        StoreDetailActivity fruit = launch(StoreDetailActivity.class, started(StoreDetailActivity.class));
        await(() -> root(fruit, R.id.cart_txt).equals("已选1件  合计：¥15.00"));
        assertEquals("配送费¥0.00", root(fruit, R.id.tip_txt));
    }

    @Test
    public void checkoutMakesAnUnpaidOrderPricedByTheServer() throws Exception {
        GoodsPayActivity pay = checkout();
        assertEquals("¥3.00", root(pay, R.id.send_price_txt));
        assertEquals("合计：¥23.00", root(pay, R.id.total_price_txt));
        click(pay, R.id.address_layout);
        ShadowActivity.IntentForResult choose = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AddressListActivity.TYPE_SELECT, choose.intent.getIntExtra("key_type", 0));
        AddressListBean office = new AddressListBean();
        office.setId(2);
        office.setName("张三");
        office.setPhone("13800000001");
        office.setAddress("广东省  深圳市  福田区\n科技大厦12楼");
        // Feeds back a chosen address as the address list would, so the order uses address id 2
        // instead of the default.
        shadowOf(pay).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("key_address_bean", office));

        click(pay, R.id.pay_txt);
        choose(R.id.alipay_txt);
        awaitToast("支付失败");
        JSONObject order = lastOrder();
        // The amount is in fen (¥23.00 = 2300). Type 1 is the unpaid state, because the default
        // cashier refuses to pay.
        assertEquals(2300, order.getInt("amount"));
        assertEquals(1, order.getInt("type"));
        assertEquals(2, order.getInt("addressId"));
        // The goods ids of the cart are sent comma-separated, in cart order: water 1, chips 3.
        assertEquals("1,3", order.getString("goodId"));

        click(pay, R.id.pay_txt);
        choose(R.id.wechat_txt);
        launch(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        // The WeChat result screen shows the SDK's error code; −2 is the code for a payment the
        // user cancelled.
        awaitToast("支付失败-2");
        // Each pay attempt created its own order, so the two seeded orders grow to four.
        assertEquals(4, server.data.getJSONArray("shopOrders").length());

        OrderListActivity orders = launch(OrderListActivity.class);
        click(orders, R.id.tab_unpaid);
        await(() -> list(orders, R.id.list_view).getAdapter().getCount() == 2);
        // 6 + 1 = 7 goods. The new order leads the unpaid tab.
        assertEquals("共7件商品  合计：¥23.00", text(row(list(orders, R.id.list_view), 0), R.id.total_txt));
    }

    @Test
    public void paidAnswersAreConfirmedAndTheOrderIsPaid() throws Exception {
        // "9000" is Alipay's result status for a successful payment.
        PayTask.cashier = orderInfo -> "9000";
        GoodsPayActivity pay = checkout();
        click(pay, R.id.pay_txt);
        choose(R.id.alipay_txt);
        awaitToast("支付成功");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(2, lastOrder().getInt("type"));
        // A paid order raises the store's sold count from the seeded 128.
        assertEquals(129, server.data.getJSONArray("stores").getJSONObject(0).getInt("count"));

        WXApiStandIn.cashier = req -> BaseResp.ErrCode.ERR_OK;
        GoodsPayActivity again = checkout();
        click(again, R.id.pay_txt);
        choose(R.id.wechat_txt);
        launch(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        await(again::isFinishing);
        assertEquals(2, lastOrder().getInt("type"));
        // Pay type 2 marks payment through WeChat.
        assertEquals(2, lastOrder().getInt("payType"));
    }

    @Test
    public void serverRefusesACartBelowTheMinimumOrEmpty() throws Exception {
        StoreListActivity shops = launch(StoreListActivity.class);
        await(() -> list(shops, R.id.list_view).getAdapter().getCount() == 2);
        row(list(shops, R.id.list_view), 0).findViewById(R.id.layout).performClick();
        GoodsListBean water = new GoodsListBean();
        water.setGoodsId(1);
        // Two waters make ¥4.00, below the ¥20.00 minimum, so the server refuses this order.
        water.setCount(2);
        ArrayList<GoodsListBean> cart = new ArrayList<>(Collections.singletonList(water));
        // The extras from the store page, such as which store it is, come from the intent its row
        // click started; only the cart list is replaced.
        Intent intent = new Intent(app(), GoodsPayActivity.class).putExtras(nextStarted(shops)).putExtra("key_list", cart);
        for (String refusal : new String[]{"未达到起送金额¥20.00", "请选择商品"}) {
            GoodsPayActivity pay = launch(GoodsPayActivity.class, intent);
            await(() -> root(pay, R.id.name_txt).equals("张三  13800000001"));
            click(pay, R.id.pay_txt);
            choose(R.id.alipay_txt);
            awaitToast(refusal);
            // The second round sends an empty cart, which the server refuses with a different
            // message.
            intent.putExtra("key_list", new ArrayList<GoodsListBean>());
        }
        // Neither refusal created an order; only the two seeded orders remain.
        assertEquals(2, server.data.getJSONArray("shopOrders").length());
    }
}
