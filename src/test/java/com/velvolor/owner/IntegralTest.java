/*
 * Drives the points-mall screens under Robolectric against the stub server inherited from
 * ServerTest: the mall grid, an item's detail screen, the pay (redeem) screen with its address
 * picker and confirm dialog, and the redemption history. Helpers build screens the way the app
 * reaches them. goods rebuilds an IntegralGoodsBean from the server's seeded JSON, so the item and
 * pay screens can be launched directly with the "key_bean" extra. mall, chooseAddress and the
 * history callers wait for list adapters to fill before any row is read. Each redeem test checks
 * both the locally cached AppInfo balance and the server's stored user and orders.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.velvolor.owner.activity.AddressListActivity;
import com.velvolor.owner.activity.IntegralActivity;
import com.velvolor.owner.activity.IntegralGoodsActivity;
import com.velvolor.owner.activity.IntegralOrderListActivity;
import com.velvolor.owner.activity.IntegralPayActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.model.bean.IntegralGoodsBean;
import com.velvolor.owner.web.BaseWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntegralTest extends ServerTest {

    /** The seeded item at index, as the mall's grid hands it on. */
    private IntegralGoodsBean goods(int index) throws Exception {
        // Reads the seeded entry straight from the server data, so the bean matches what the grid
        // shows: index 0 is the 300-point item and index 2 the 1200-point one.
        JSONObject item = server.data.getJSONObject("pointsMall").getJSONArray("goodsList").getJSONObject(index);
        // Filled key by key; a missing key makes org.json's getInt or getString throw
        // JSONException, so the test fails before any screen starts.
        IntegralGoodsBean bean = new IntegralGoodsBean();
        bean.setId(item.getInt("id"));
        bean.setGoodsTitle(item.getString("goodsTitle"));
        bean.setIntegral(item.getInt("integral"));
        bean.setStartTime(item.getString("startTime"));
        bean.setEndTime(item.getString("endTime"));
        bean.setDescription(item.getString("description"));
        return bean;
    }

    private static <T extends Activity> T withBean(Class<T> screen, IntegralGoodsBean bean) {
        // Puts the bean under "key_bean", the same extra name the grid click and the detail
        // screen's submit put on the intents they start, as their tests read back.
        return launch(screen, new Intent(app(), screen).putExtra("key_bean", bean));
    }

    private static IntegralActivity mall() {
        IntegralActivity activity = launch(IntegralActivity.class);
        GridView grid = activity.findViewById(R.id.integer_grid_view);
        // The grid fills asynchronously from the server, and three is the seeded goods count;
        // reading cells earlier would hit a short or empty adapter.
        await(() -> grid.getAdapter().getCount() == 3);
        return activity;
    }

    /** Picks the address at row through the address list, as the pay screen asks for it. */
    private static void chooseAddress(IntegralPayActivity activity, int row) {
        // The pay screen asks for an address with startActivityForResult, and the test plays the
        // round trip by hand. It takes the recorded request, runs the picker on that same intent
        // and clicks a row. It then feeds the picker's result code and intent back into the pay
        // screen.
        click(activity, R.id.add_address_layout);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IntegralPayActivity.REQUEST_CODE_ADDRESS, asked.requestCode);
        AddressListActivity picker = launch(AddressListActivity.class, asked.intent);
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.list_view)).getRefreshableView();
        // This user has two seeded addresses; row picks one, and row 1 is the one whose text the
        // redeem test asserts.
        await(() -> list.getAdapter().getCount() == 2);
        // The row is built fresh through getView with no recycled view, and its R.id.layout child
        // is clicked, the same way the mall test clicks a grid cell.
        list.getAdapter().getView(row, null, list).findViewById(R.id.layout).performClick();
        shadowOf(activity).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void redeem(IntegralPayActivity activity, String question) {
        click(activity, R.id.submit_txt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm text names the item's point cost and must match before OK is pressed.
        assertEquals(question, text(dialog.getWindow().getDecorView(), R.id.content_txt));
        dialog.findViewById(R.id.ok_txt).performClick();
    }

    /**
     * Returns without waiting, because callers expect different row counts before and after a
     * redemption.
     */
    private static ListView history() {
        IntegralOrderListActivity activity = launch(IntegralOrderListActivity.class);
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
    }

    @Test
    public void mallShowsBalanceAndGoodsAndOpensItemAndHistory() throws Exception {
        login("13800000001");
        IntegralActivity activity = mall();
        View root = activity.getWindow().getDecorView();
        // The seeded balance of 500 is what makes the 1200-point item unaffordable in the
        // short-balance test.
        assertEquals("500", text(root, R.id.integer_values_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_img).getVisibility());
        GridView grid = activity.findViewById(R.id.integer_grid_view);
        // Cell 2 is the third seeded item, so the bean passed on by the click must carry id 3.
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("智能电饭煲", text(cell, R.id.title_txt));
        assertEquals("1200", text(cell, R.id.integer_value_txt));

        cell.findViewById(R.id.layout).performClick();
        // The started intent is checked rather than run: its target class and the bean id prove
        // the grid passed the clicked item on.
        Intent item = nextStarted(activity);
        assertEquals(IntegralGoodsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(3, ((IntegralGoodsBean) item.getSerializableExtra("key_bean")).getId());
        click(activity, R.id.integer_layout);
        assertEquals(IntegralOrderListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void rulesLinkOpensTheRulesPage() {
        login("13800000001");
        IntegralActivity activity = mall();
        click(activity, R.id.rules_layout);
        Intent rules = nextStarted(activity);
        assertEquals(BaseWebActivity.class.getName(), rules.getComponent().getClassName());
        // Running the web screen from the captured intent shows that its title and URL extras
        // survive. The loaded URL is the stub server's base plus the rules path.
        BaseWebActivity web = launch(BaseWebActivity.class, rules);
        assertEquals("积分规则", text(web.getWindow().getDecorView(), R.id.bar_title_txt));
        WebView page = web.findViewById(R.id.web_view);
        assertEquals(server.url() + "/mall/points/rules.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void itemShowsDetailsAndGoesOnToRedeem() throws Exception {
        // No login is needed, because the detail screen gets everything from the bean.
        IntegralGoodsActivity activity = withBean(IntegralGoodsActivity.class, goods(0));
        View root = activity.getWindow().getDecorView();
        assertEquals("不锈钢保温杯", text(root, R.id.integer_title));
        assertEquals("300", text(root, R.id.integer_txt));
        // The time limit joins start and end time with " 至 " between them.
        assertEquals("2026-01-01 至 2026-12-31", text(root, R.id.time_limit_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.flow_txt).getVisibility());

        click(activity, R.id.submit_txt);
        Intent pay = nextStarted(activity);
        assertEquals(IntegralPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, ((IntegralGoodsBean) pay.getSerializableExtra("key_bean")).getId());
        // The detail screen finishes itself after starting the pay screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void redeemDeductsPointsAndListsTheOrder() throws Exception {
        login("13800000001");
        IntegralPayActivity activity = withBean(IntegralPayActivity.class, goods(0));
        View submit = activity.findViewById(R.id.submit_txt);
        // Submit stays unclickable until an address is chosen; checking it before and after
        // chooseAddress pins that gate.
        assertFalse(submit.isClickable());
        chooseAddress(activity, 1);
        assertTrue(submit.isClickable());
        // Once an address is set, the add-address row hides. The text shows province, city and
        // district on one line and the detail line below.
        assertEquals(View.GONE, activity.findViewById(R.id.add_address_layout).getVisibility());
        assertEquals("广东省  深圳市  福田区\n科技大厦12楼", text(activity.getWindow().getDecorView(), R.id.person_address_txt));

        // Trace: 300 points from a balance of 500 leaves 200, checked both in the cached user and
        // on the server.
        redeem(activity, "确定用300积分兑换该商品？");
        await(activity::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(200, AppInfo.getUserBean(app()).getIntegral());
        assertEquals(200, server.findUser("userId", 1).getInt("integral"));
        ListView list = history();
        // Two rows: this user's one seeded order plus the new one, which shows first at row 0.
        await(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("不锈钢保温杯", text(row, R.id.goods_name_txt));
        JSONArray orders = server.data.getJSONArray("pointsOrders");
        // pointsOrders held two entries before (the short-balance test asserts two), so the new
        // order sits at index 2. Its stored address splits on newline, and part 1 is the detail
        // line.
        assertEquals("科技大厦12楼", orders.getJSONObject(2).getString("address").split("\n")[1]);
    }

    @Test
    public void shortBalanceIsRefused() throws Exception {
        login("13800000001");
        IntegralPayActivity activity = withBean(IntegralPayActivity.class, goods(2));
        chooseAddress(activity, 0);
        redeem(activity, "确定用1200积分兑换该商品？");
        // 1200 exceeds the balance of 500, so the server refuses: the screen stays open, and
        // neither balance nor order count changes.
        awaitToast("积分不足");
        assertFalse(activity.isFinishing());
        assertEquals(500, AppInfo.getUserBean(app()).getIntegral());
        assertEquals(500, server.findUser("userId", 1).getInt("integral"));
        assertEquals(2, server.data.getJSONArray("pointsOrders").length());
    }

    @Test
    public void historyListsOnlyMyRedemptions() {
        login("13800000001");
        ListView list = history();
        // The server holds two orders, but only one belongs to this user, so the list shows a
        // single row.
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("东北大米5kg", text(row, R.id.goods_name_txt));
        assertEquals("积分：450", text(row, R.id.goods_integral_txt));
        assertEquals("订单号：JF20260301100000701", text(row, R.id.order_no_txt));
        assertEquals("2026-03-01 10:00", text(row, R.id.time_txt));
    }
}
