/*
 * Exercises publishing repairs and complaints, the repair list, and the repair detail with its
 * cancel, confirm and rating actions. It also covers the snapshot list, detail, picture viewer and
 * posting, all against server.data through ServerTest's login and launch helpers. Intents are
 * built directly with the extras the screens read (key_type, key_from_type, key_id), and each next
 * screen is launched from the intent the previous one started. Pictures are added through the
 * grid's add tile, the dialog's gallery entry and a pick result whose content is a PNG test
 * resource registered with the shadow content resolver. Assertions read both the shown views and
 * the records the server stored.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.velvolor.owner.activity.FilmingActivity;
import com.velvolor.owner.activity.FilmingDetailActivity;
import com.velvolor.owner.activity.FilmingPublishActivity;
import com.velvolor.owner.activity.MainActivity;
import com.velvolor.owner.activity.RepairDetailActivity;
import com.velvolor.owner.activity.RepairListActivity;
import com.velvolor.owner.activity.RepairPublishActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.fragment.HomeViewPagerItemFragment;
import com.velvolor.owner.widget.dialog.KeyValueDialog;
import com.velvolor.owner.widget.showPictures.ShowPicListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RepairTest extends ServerTest {

    private static View root(Activity activity) {
        // Uses the decor view so that text() can find an id anywhere in the window.
        return activity.getWindow().getDecorView();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static ListAdapter rows(Activity activity) {
        // PullToRefreshListView wraps the actual ListView, and the rows come from the adapter of
        // that inner view.
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView().getAdapter();
    }

    private static View row(Activity activity, int position) {
        // A null convertView makes the adapter build a fresh row on each call, so the row shows
        // the adapter's data at that moment.
        return rows(activity).getView(position, null, null);
    }

    /** Adds a picture through the add tile, the CameraDialog and the gallery. */
    private static void addPicture(Activity activity) throws Exception {
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // The add tile is the grid's last cell, at count - 1. After one picture the count is 2:
        // the picture plus the tile.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // The newest dialog is the one the add tile opened. Its gallery entry must start an
        // ACTION_PICK for result, which is asserted next.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_txt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Copies the resource into a byte array so the content resolver can serve the picked uri
        // as a PNG stream.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        InputStream in = RepairTest.class.getResourceAsStream("/stub-picture.png");
        for (int b = in.read(); b != -1; b = in.read()) {
            png.write(b);
        }
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Answers the pick request with RESULT_OK and the uri as data, the way a gallery returns a
        // chosen image.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(2, grid.getAdapter().getCount());
    }

    private static void pickCategory(Activity activity, int index) {
        click(activity, R.id.select_layout);
        // Waits until the newest dialog is a KeyValueDialog that is showing, because the category
        // list appears only after the click is handled. index is the row position in that dialog's
        // list.
        await(() -> ShadowDialog.getLatestDialog() instanceof KeyValueDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        list.performItemClick(null, index, 0);
    }

    private static Intent publish(int type) {
        // key_type 0 opens the repair form and 1 the complaint form, as the bar titles asserted in
        // the tests show.
        return new Intent(app(), RepairPublishActivity.class).putExtra("key_type", type).putExtra("key_from_type", 1);
    }

    private static Intent detail(int id) {
        // key_id is the id of the record to show.
        return new Intent(app(), RepairDetailActivity.class).putExtra("key_id", id).putExtra("key_type", 0);
    }

    private JSONObject lastOf(String key) throws Exception {
        // Reads the last entry of the array, which is where these tests expect the record just
        // submitted.
        JSONArray all = server.data.getJSONArray(key);
        return all.getJSONObject(all.length() - 1);
    }

    @Test
    public void publishRepairWithPictureThenItIsListed() throws Exception {
        login("13800000001");
        RepairPublishActivity activity = launch(RepairPublishActivity.class, publish(0));
        assertEquals("报修", text(root(activity), R.id.bar_title_txt));
        assertEquals("13800000001", text(root(activity), R.id.phone_edit));
        // Switches the category group before picking, so the dialog lists that group's categories.
        // Index 1 then gives the door and window repair entry.
        click(activity, R.id.personal_type_img);
        pickCategory(activity, 1);
        assertEquals("门窗维修（参考价50元）", text(root(activity), R.id.type_edit));

        // Content of only spaces is rejected with the empty-description toast, so blanks count as
        // empty.
        type(activity, R.id.content_edit, "  ");
        click(activity, R.id.submit_txt);
        assertEquals("请输入描述内容", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.content_edit, "卧室窗户关不严");
        addPicture(activity);
        click(activity, R.id.submit_txt);
        await(activity::isFinishing);
        JSONObject repair = lastOf("repairs");
        // The stored typeName drops the reference price that the form's field shows. kind 0 marks
        // a repair, and pics holds the one uploaded picture.
        assertEquals("门窗维修", repair.getString("typeName"));
        assertEquals(0, repair.getInt("kind"));
        assertEquals(1, repair.getJSONArray("pics").length());

        // After publishing, the form starts the repair list. Four rows means the three seeded
        // repairs plus the new one, listed first as pending.
        RepairListActivity list = launch(RepairListActivity.class, nextStarted(activity));
        await(() -> rows(list).getCount() == 4);
        assertEquals("卧室窗户关不严", text(row(list, 0), R.id.content_txt));
        assertEquals("待处理", text(row(list, 0), R.id.status_txt));
    }

    @Test
    public void publishComplaintAndGroupChangeClearsCategory() throws Exception {
        login("13800000001");
        RepairPublishActivity activity = launch(RepairPublishActivity.class, publish(1));
        assertEquals("投诉建议", text(root(activity), R.id.bar_title_txt));
        pickCategory(activity, 0);
        assertEquals("环境卫生", text(root(activity), R.id.type_edit));
        // Changing the group empties the chosen category, so the next submit asks for a category
        // again.
        click(activity, R.id.personal_type_img);
        assertEquals("", text(root(activity), R.id.type_edit));
        type(activity, R.id.content_edit, "楼上夜间噪音");
        click(activity, R.id.submit_txt);
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        // Index 0 in the other group is a different category. Its stored type is 4, the category's
        // id rather than its row position.
        pickCategory(activity, 0);
        assertEquals("邻里噪音", text(root(activity), R.id.type_edit));
        click(activity, R.id.submit_txt);
        await(activity::isFinishing);
        JSONObject complaint = lastOf("repairs");
        assertEquals(1, complaint.getInt("kind"));
        assertEquals(4, complaint.getInt("type"));
        assertEquals(0, complaint.getJSONArray("pics").length());
    }

    @Test
    public void myRepairsListAndRowOpensDetail() {
        login("13800000001");
        // key_type 0 lists this user's three repairs, and key_type 1 lists the one complaint.
        RepairListActivity activity = launch(RepairListActivity.class,
                new Intent(app(), RepairListActivity.class).putExtra("key_type", 0));
        await(() -> rows(activity).getCount() == 3);
        assertEquals("我的报修", text(root(activity), R.id.bar_title_txt));
        assertEquals("门窗维修", text(row(activity, 0), R.id.title_txt));
        assertEquals("阳光花园", text(row(activity, 0), R.id.region_txt));
        ListView listView = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        // Tapping row 1 opens the detail with key_id 2, the id of that record.
        listView.performItemClick(null, 1, 1);
        Intent next = nextStarted(activity);
        assertEquals(RepairDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("key_id", 0));

        RepairListActivity complaints = launch(RepairListActivity.class,
                new Intent(app(), RepairListActivity.class).putExtra("key_type", 1));
        await(() -> rows(complaints).getCount() == 1);
        assertEquals("处理中", text(row(complaints, 0), R.id.status_txt));
    }

    @Test
    public void repairDetailShowsRecordAndItsActions() {
        login("13800000001");
        RepairDetailActivity activity = launch(RepairDetailActivity.class, detail(2));
        // Record 2 is handled, so only the confirm action is shown. The handler, request and two
        // pictures are filled in from the record.
        await(() -> text(root(activity), R.id.status_txt).equals("状态：已处理"));
        assertEquals("处理人：物业工程部 王师傅", text(root(activity), R.id.recall_txt));
        assertEquals("要求：无", text(root(activity), R.id.suggest_txt));
        assertEquals(2, ((GridLayout) activity.findViewById(R.id.grid_layout)).getChildCount());
        assertTrue(shown(activity, R.id.confirm_txt));
        assertFalse(shown(activity, R.id.cancel_txt) || shown(activity, R.id.comment_layout));
    }

    @Test
    public void cancelPendingAndConfirmHandledRepair() throws Exception {
        login("13800000001");
        // Two screens show the same pending record. Once one has cancelled, the other still offers
        // cancel, and the server refuses it because the status has moved on.
        RepairDetailActivity stale = launch(RepairDetailActivity.class, detail(1));
        RepairDetailActivity activity = launch(RepairDetailActivity.class, detail(1));
        await(() -> shown(activity, R.id.cancel_txt) && shown(stale, R.id.cancel_txt));
        click(activity, R.id.cancel_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        await(() -> text(root(activity), R.id.status_txt).equals("状态：已取消"));
        assertFalse(shown(activity, R.id.cancel_txt));
        // Status 4 is what the server stores for a cancelled record.
        assertEquals(4, server.data.getJSONArray("repairs").getJSONObject(0).getInt("status"));

        click(stale, R.id.cancel_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        awaitToast("当前状态不能进行此操作");

        RepairDetailActivity handled = launch(RepairDetailActivity.class, detail(2));
        await(() -> shown(handled, R.id.confirm_txt));
        click(handled, R.id.confirm_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        // Confirming record 2 moves it to finished, which reveals the rating and comment layout.
        await(() -> text(root(handled), R.id.status_txt).equals("状态：已完成"));
        assertTrue(shown(handled, R.id.comment_layout));
    }

    @Test
    public void rateAndCommentFinishedRepair() throws Exception {
        login("13800000001");
        RepairDetailActivity activity = launch(RepairDetailActivity.class, detail(3));
        await(() -> shown(activity, R.id.comment_layout));
        // Submitting a comment with no rating is refused with a toast before anything is sent.
        click(activity, R.id.comment_txt);
        assertEquals("请为本次服务评分", ShadowToast.getTextOfLatestToast());

        ((RatingBar) activity.findViewById(R.id.rating_bar)).setRating(4);
        type(activity, R.id.comment_edit, "师傅很专业");
        click(activity, R.id.comment_txt);
        await(() -> shown(activity, R.id.comment_show_txt));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我的评价：师傅很专业", text(root(activity), R.id.comment_show_txt));
        assertFalse(shown(activity, R.id.comment_layout));
        // Record 3 is at index 2 of repairs, and the rating of 4 is stored as stars.
        assertEquals(4, server.data.getJSONArray("repairs").getJSONObject(2).getInt("stars"));
    }

    @Test
    public void anotherOwnersRecordIsNotShown() {
        // A different account asking for record 1 gets the not-found toast, and no status is
        // filled in.
        login("13800000003");
        RepairDetailActivity activity = launch(RepairDetailActivity.class, detail(1));
        awaitToast("记录不存在");
        assertEquals("", text(root(activity), R.id.status_txt));
    }

    /** Drags the list from its bottom up, as a finger pulling up to load more. */
    private static void pullUp(PullToRefreshListView listView) {
        ListView list = listView.getRefreshableView();
        // The pull must start with the last row visible, or the list scrolls instead of loading
        // more.
        list.setSelection(list.getCount() - 1);
        await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // All events share one timestamp t as both down time and event time. The touch starts 10
        // px above the bottom edge at x = 100.
        long t = SystemClock.uptimeMillis();
        float y = listView.getHeight() - 10;
        // Each step is {action, offset}, and y - offset moves the finger up by 60 px and then 400
        // px before lifting at the same spot.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent event = MotionEvent.obtain(t, t, step[0], 100, y - step[1], 0);
            listView.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void snapshotsAreReachedFromTheMineTabAndPagedWithTheirReplyState() {
        login("13800000001");
        // Calls AppInfo.refreshAllTab before MainActivity is built and the fifth tab is opened.
        AppInfo.refreshAllTab();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab_layout_5);
        click(main, R.id.filming_layout);
        FilmingActivity activity = launch(FilmingActivity.class, nextStarted(main));
        // The first page shows 5 snapshots with their reply state and poster. A pull up adds one
        // more row at the end.
        await(() -> rows(activity).getCount() == 5);
        assertEquals("花坛倒了", text(row(activity, 0), R.id.content_txt));
        assertEquals("已回复", text(row(activity, 0), R.id.response_txt));
        assertEquals("未回复", text(row(activity, 1), R.id.response_txt));
        assertEquals("张三", text(row(activity, 1), R.id.name_txt));

        pullUp((PullToRefreshListView) activity.findViewById(R.id.list_view));
        await(() -> rows(activity).getCount() == 6);
        assertEquals("小区东门路灯坏了", text(row(activity, 5), R.id.content_txt));
    }

    /** The view of the viewer's page showing that picture, once it is made. */
    private static View page(ShowPicListActivity activity, String picture) {
        // The viewer may hold fragments for several pages. Only a created page whose KEY_URL ends
        // with the picture path counts, and null lets the caller's await try again.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeViewPagerItemFragment && page.getView() != null
                    && page.getArguments().getString(HomeViewPagerItemFragment.KEY_URL).endsWith(picture)) {
                return page.getView();
            }
        }
        return null;
    }

    @Test
    public void snapshotDetailOpensSwipeablePictures() {
        login("13800000001");
        FilmingActivity list = launch(FilmingActivity.class);
        await(() -> rows(list).getCount() == 5);
        row(list, 0).findViewById(R.id.layout).performClick();
        FilmingDetailActivity activity = launch(FilmingDetailActivity.class, nextStarted(list));
        assertEquals("已扶正并加固", text(root(activity), R.id.response_content_txt));
        GridLayout grid = (GridLayout) activity.findViewById(R.id.grid_layout);
        // Tapping the second picture opens the viewer at 2/3. Moving the pager to item 2 updates
        // the index to 3/3.
        grid.getChildAt(1).findViewById(R.id.img).performClick();

        ShowPicListActivity pictures = launch(ShowPicListActivity.class, nextStarted(activity));
        assertEquals("2/3", text(root(pictures), R.id.index_txt));
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        assertEquals("3/3", text(root(pictures), R.id.index_txt));
        await(() -> page(pictures, "/img/snap7c.png") != null);
        // Tapping the picture on a page finishes the viewer.
        page(pictures, "/img/snap7c.png").findViewById(R.id.home_view_pager_item_img).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce open again
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void postSnapshotWithPicture() throws Exception {
        login("13800000001");
        FilmingActivity list = launch(FilmingActivity.class);
        // bar_set_img opens the posting screen, and on that screen bar_set_txt submits. An empty
        // description is refused with a toast.
        click(list, R.id.bar_set_img);
        FilmingPublishActivity activity = launch(FilmingPublishActivity.class, nextStarted(list));
        click(activity, R.id.bar_set_txt);
        assertEquals("请输入描述内容", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.content_edit, "路边井盖松动");
        addPicture(activity);
        click(activity, R.id.bar_set_txt);
        await(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lastOf("snapshots").getJSONArray("pics").length());

        // A fresh list still shows 5 rows, now with the new post first and not yet replied to.
        FilmingActivity again = launch(FilmingActivity.class);
        await(() -> rows(again).getCount() == 5);
        assertEquals("路边井盖松动", text(row(again, 0), R.id.content_txt));
        assertEquals("未回复", text(row(again, 0), R.id.response_txt));
    }
}
