/*
 * Drives the decoration-application and parcel screens in Robolectric against the shared stub
 * server data, checking both what the UI shows and what the server data holds afterwards. Small
 * helpers reach the adapter behind the pull-to-refresh list, render a single row, pick an entry
 * from the key/value dialog a field opens, and fill the free-text fields of the publish form. Each
 * test logs in first, launches an activity, and awaits asynchronous loads before asserting. The
 * paying test replaces PayTask.cashier, and the @After hook puts it back to UNPAID so the next
 * test starts from an unpaid cashier.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.velvolor.owner.activity.ExpressDetailActivity;
import com.velvolor.owner.activity.ExpressListActivity;
import com.velvolor.owner.activity.MountDetailActivity;
import com.velvolor.owner.activity.MountListActivity;
import com.velvolor.owner.activity.MountPublishActivity;
import com.velvolor.owner.widget.dialog.KeyValueDialog;
import com.velvolor.owner.widget.dialog.PayMethodDialog;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Decoration applications and parcels. */
public class MountTest extends ServerTest {

    /**
     * Runs after each test, so a cashier swapped in by a payment test cannot carry over into the
     * next test.
     */
    @After
    public void unpaid() {
        PayTask.cashier = PayTask.UNPAID;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The adapter lives on the inner refreshable ListView, not on the PullToRefreshListView
     * wrapper that the id finds.
     */
    private static ListAdapter rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView().getAdapter();
    }

    private static View row(Activity activity, int position) {
        // Builds the row afresh from the adapter with no convert view or parent, so it reflects
        // the adapter's current data even before the list lays out its children.
        return rows(activity).getView(position, null, null);
    }

    /** Taps the field and picks the item of the KeyValueDialog that opens. */
    private static void pick(Activity activity, int id, int index) {
        // Clearing the recorded dialogs first makes the await below match the dialog this click
        // opens, not one left over from an earlier step.
        ShadowDialog.reset();
        click(activity, id);
        // Waits instead of reading the dialog at once, because the test does not assume the dialog
        // is open right after the click.
        await(() -> ShadowDialog.getLatestDialog() instanceof KeyValueDialog);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, index, 0);
    }

    /**
     * Region and room are dialog fields chosen through pick, so only the typed fields are set
     * here.
     */
    private static void fill(Activity activity, String start, String end) {
        type(activity, R.id.area_edit, "120");
        type(activity, R.id.company_edit, "雅居装修");
        type(activity, R.id.start_time_edit, start);
        type(activity, R.id.end_time_edit, end);
    }

    private JSONObject decorate(int index) throws Exception {
        JSONArray all = server.data.getJSONArray("decorates");
        // Negative indexes count from the end: with three decorates, -1 maps to 3 + (-1) = 2, the
        // newest entry.
        return all.getJSONObject(index < 0 ? all.length() + index : index);
    }

    @Test
    public void applyFromMyListAndPayDeposit() throws Exception {
        login("13800000001");
        MountListActivity list = launch(MountListActivity.class);
        // Both seeded applications must be listed before the add button is tapped.
        await(() -> rows(list).getCount() == 2);
        click(list, R.id.bar_set_img);
        // Keeps the request intent so the test can later hand a result back to the list, as the
        // publish screen does on success.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        MountPublishActivity activity = launch(MountPublishActivity.class, started.intent);
        // The deposit comes from the server, so seeing it formatted with two decimals shows that
        // the form has loaded.
        await(() -> text(root(activity), R.id.deposit_edit).equals("¥2000.00"));
        assertEquals("张三", text(root(activity), R.id.name_edit));
        pick(activity, R.id.region_edit, 1);
        assertEquals("翠湖苑", text(root(activity), R.id.region_edit));
        fill(activity, "2026-09-01", "2026-10-31");
        // Submitting without a room is stopped on the client with the room prompt.
        click(activity, R.id.submit_txt);
        assertEquals("请选择房间号", ShadowToast.getTextOfLatestToast());

        pick(activity, R.id.room_edit, 0);
        assertEquals("A座1单元1801", text(root(activity), R.id.room_edit));
        // The first grid cell opens the picture-source dialog. Choosing the gallery starts an
        // activity for result, which is answered with a content URI backed by a test image. The
        // grid count then rises to two.
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_txt).performClick();
        Uri uri = Uri.parse("content://media/external/images/media/9");
        InputStream png = MountTest.class.getResourceAsStream("/stub-picture.png");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, png);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(2, grid.getAdapter().getCount());

        click(activity, R.id.submit_txt);
        // Several intents may be started in turn, so the await keeps polling until one targets
        // WXPayEntryActivity; the one-element array lets the lambda hand the match out.
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_txt).performClick();
        Intent[] wx = new Intent[1];
        await(() -> (wx[0] = nextStarted(null)) != null && wx[0].getComponent() != null
                && wx[0].getComponent().getClassName().equals(WXPayEntryActivity.class.getName()));
        launch(WXPayEntryActivity.class, wx[0]);
        // The payment fails, but the application already exists on the server as a third entry
        // with status 0, the chosen room and the one uploaded picture, and the form stays open for
        // a retry.
        assertEquals(3, server.data.getJSONArray("decorates").length());
        assertEquals("支付失败-2", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, decorate(-1).getInt("status"));
        assertEquals(1801, decorate(-1).getInt("houseId"));
        assertEquals(1, decorate(-1).getJSONArray("pics").length());

        // With a cashier that returns "9000", Alipay payment finishes the form. The server list
        // stays at three, so the retry pays for the existing application instead of creating a new
        // one.
        PayTask.cashier = orderInfo -> "9000";
        click(activity, R.id.submit_txt);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayMethodDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.alipay_txt).performClick();
        await(activity::isFinishing);
        assertEquals("支付成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.data.getJSONArray("decorates").length());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Sending RESULT_OK back to the list makes it reload; the new application is listed first
        // and shown as unpaid.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        await(() -> rows(list).getCount() == 3);
        assertEquals("A座1单元1801", text(row(list, 0), R.id.mount_title_txt));
        assertEquals("未付款", text(row(list, 0), R.id.mount_status_txt));
        assertEquals("进场时间：2026-09-01", text(row(list, 0), R.id.mount_start_txt));
    }

    @Test
    public void normalApplicationWhenNoDepositAndItsRules() throws Exception {
        // A deposit of 0 makes the form show that no deposit is needed, so submitting finishes
        // without any payment step.
        server.data.put("decorateDeposit", 0);
        login("13800000001");
        MountPublishActivity activity = launch(MountPublishActivity.class);
        await(() -> text(root(activity), R.id.deposit_edit).equals("无需押金"));
        // Room choices depend on the region, so tapping the room before a region only shows a
        // prompt.
        click(activity, R.id.room_edit);
        assertEquals("请先选择小区", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.region_edit, 0);
        pick(activity, R.id.room_edit, 0);
        // Equal start and end days are rejected on the client, because the end must be strictly
        // later.
        fill(activity, "2026-09-01", "2026-09-01");
        click(activity, R.id.submit_txt);
        assertEquals("结束时间需晚于进场时间", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.end_time_edit, "2026-09-30");
        click(activity, R.id.submit_txt);
        // The server refuses a second application for a room that already has one.
        awaitToast("该房间已有装修申请");

        pick(activity, R.id.region_edit, 1);
        // Changing the region clears the room chosen for the previous region.
        assertEquals("", text(root(activity), R.id.room_edit));
        pick(activity, R.id.room_edit, 0);
        // Raising the deposit on the server after the form loaded makes the submitted amount
        // disagree with it, and the server rejects the submission.
        server.data.put("decorateDeposit", 100000);
        click(activity, R.id.submit_txt);
        awaitToast("押金金额有误");
        server.data.put("decorateDeposit", 0);
        click(activity, R.id.submit_txt);
        await(activity::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // Without a deposit the application is stored with status 1, unlike status 0 for the
        // unpaid application in the paying test.
        assertEquals(1, decorate(-1).getInt("status"));
        assertEquals("2026-09-30", decorate(-1).getString("endTime"));
    }

    @Test
    public void myApplicationsWithStatusTexts() {
        login("13800000001");
        MountListActivity activity = launch(MountListActivity.class);
        await(() -> rows(activity).getCount() == 2);
        assertEquals("我的装修", text(root(activity), R.id.bar_title_txt));
        assertEquals("装修已取消", text(row(activity, 0), R.id.mount_status_txt));
        assertEquals("1栋1单元101", text(row(activity, 1), R.id.mount_title_txt));
        assertEquals("阳光花园", text(row(activity, 1), R.id.mount_region_txt));
        assertEquals("申请中", text(row(activity, 1), R.id.mount_status_txt));
        row(activity, 1).performClick();
        // The detail intent carries key_index and key_id, and both are 1 for this row.
        Intent next = nextStarted(activity);
        assertEquals(MountDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("key_index", -1));
        assertEquals(1, next.getIntExtra("key_id", 0));
    }

    private static Intent detail(int id, int status) {
        // The second argument is stored under key_index, next to the id under key_id.
        return new Intent(app(), MountDetailActivity.class).putExtra("key_id", id).putExtra("key_index", status);
    }

    @Test
    public void applicationDetailWithPictures() {
        login("13800000001");
        MountDetailActivity activity = launch(MountDetailActivity.class, detail(1, 1));
        await(() -> text(root(activity), R.id.name_txt).equals("张三"));
        assertEquals("申请中", text(root(activity), R.id.status_txt));
        assertEquals("房间号：1栋1单元101", text(root(activity), R.id.room_txt));
        assertEquals("装修面积：89平方米", text(root(activity), R.id.area_txt));
        assertEquals("装修押金：¥2000.00", text(root(activity), R.id.deposit_txt));
        assertEquals("物业回复：无", text(root(activity), R.id.reply_txt));
        // This application has two pictures. Tapping the second starts the viewer with key_index 1
        // and the full list of picture URLs.
        GridLayout grid = (GridLayout) activity.findViewById(R.id.grid_layout);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        Intent pictures = nextStarted(activity);
        assertEquals(1, pictures.getIntExtra("key_index", 0));
        assertTrue(pictures.getStringArrayListExtra("key_pic_list").get(0).endsWith("/img/decorate1a.png"));
    }

    @Test
    public void cancelApplicationOnceAndOnlyMine() throws Exception {
        login("13800000001");
        // This screen is opened before the cancel and keeps its outdated state, so that a repeat
        // cancel from it is checked on the server.
        MountDetailActivity stale = launch(MountDetailActivity.class, detail(1, 1));
        MountDetailActivity activity = launch(MountDetailActivity.class, detail(1, 1));
        await(() -> text(root(activity), R.id.name_txt).equals("张三"));
        click(activity, R.id.cancel_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        await(activity::isFinishing);
        assertEquals("装修申请已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The first seeded entry now has status 4, the same status passed for the cancelled
        // application with id 2 below.
        assertEquals(4, decorate(0).getInt("status"));

        click(stale, R.id.cancel_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        awaitToast("当前状态不能进行此操作");
        MountDetailActivity cancelled = launch(MountDetailActivity.class, detail(2, 4));
        // A cancelled application's detail hides the cancel button.
        assertEquals(View.GONE, cancelled.findViewById(R.id.cancel_txt).getVisibility());

        // Another resident asking for the same id gets a not-found toast, so details are limited
        // to the owner's records.
        login("13800000003");
        launch(MountDetailActivity.class, detail(1, 4));
        awaitToast("记录不存在");
    }

    @Test
    public void myParcelsNotPickedUpAndPickedUp() {
        login("13800000001");
        ExpressListActivity activity = launch(ExpressListActivity.class);
        await(() -> rows(activity).getCount() == 2);
        assertEquals("快递服务", text(root(activity), R.id.bar_title_txt));
        assertEquals("运单号码：1-0921", text(row(activity, 0), R.id.number_txt));
        assertEquals("收 件 人：张三", text(row(activity, 0), R.id.name_txt));
        assertEquals("阳光花园", text(row(activity, 0), R.id.region_txt));
        // Switching to the picked-up tab reloads the list with the single picked-up parcel and
        // shows that tab's indicator.
        click(activity, R.id.has_take_layout);
        await(() -> rows(activity).getCount() == 1);
        assertEquals("运单号码：3-1208", text(row(activity, 0), R.id.number_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.has_take_img).getVisibility());
    }

    @Test
    public void parcelDetailOpensItsPhotos() {
        login("13800000001");
        ExpressListActivity list = launch(ExpressListActivity.class);
        click(list, R.id.has_take_layout);
        await(() -> rows(list).getCount() == 1);
        row(list, 0).performClick();
        // Opens the detail from the exact intent the row click started, so the extras the list
        // passes are what the detail reads.
        ExpressDetailActivity activity = launch(ExpressDetailActivity.class, nextStarted(list));
        assertEquals("已取件", text(root(activity), R.id.express_status_edit));
        assertEquals("2026-05-08 18:45", text(root(activity), R.id.express_take_time_edit));
        assertEquals("物业前台 小刘", text(root(activity), R.id.name_edit));
        GridLayout grid = (GridLayout) activity.findViewById(R.id.grid_layout);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        Intent pictures = nextStarted(activity);
        assertEquals(1, pictures.getIntExtra("key_index", 0));
        assertEquals(2, pictures.getStringArrayListExtra("key_pic_list").size());
    }

    /** Pulling down on the empty parcel list reloads it and shows a parcel that came meanwhile. */
    @Test
    public void pullDownOnEmptyParcelListShowsNewParcel() throws Exception {
        login("13800000002");
        ExpressListActivity activity = launch(ExpressListActivity.class);
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.list_view);
        // Waits for the first load to end, so the pull starts from an idle, empty list.
        await(() -> !view.isRefreshing());
        assertEquals(0, rows(activity).getCount());
        // The parcel is added to the server data directly, so it can appear only after a reload.
        server.data.getJSONArray("parcels").put(new JSONObject("{expressCode:'6-0513',receiveName:'李四',"
                + "receiveMobile:'13800000002',resolveName:'物业前台 小刘',resolveMobile:'0755-86001234',remark:'',"
                + "status:1,collectionTime:'2026-05-13 09:30',pickTime:'',pics:[]}"));
        // Sends a real drag: down at y 50, moves in steps of 100 to y 350, then up, with event
        // times 20 ms apart, which is a 300-pixel downward pull.
        long down = SystemClock.uptimeMillis(), t = down;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 350}, {MotionEvent.ACTION_UP, 350}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, t, step[0], 100, step[1], 0));
            t += 20;
        }
        await(() -> rows(activity).getCount() == 1);
        assertEquals("运单号码：6-0513", text(row(activity, 0), R.id.number_txt));
    }
}
