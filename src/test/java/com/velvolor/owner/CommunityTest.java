/*
 * Drives the community-activity screens end to end under Robolectric against the test server. Each
 * test reads the server's JSON store, server.data, to check what a screen wrote, and some tests
 * edit it to change what the server will answer. Every test starts signed in as 13800000001
 * through the @Before hook. Most flows go from the list to a row click, whose started intent is
 * captured and launched as the detail screen, then wait for the progress dialog to close before
 * reading any field. Child results are delivered by hand with receiveResult, so a parent screen
 * only reacts once the test hands the result over.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.velvolor.owner.activity.CommunityDetailActivity;
import com.velvolor.owner.activity.CommunityJoinActivity;
import com.velvolor.owner.activity.CommunityListActivity;
import com.velvolor.owner.activity.CommunityPublishActivity;
import com.velvolor.owner.activity.MyCommunityListActivity;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.widget.dialog.PayMethodDialog;
import com.velvolor.owner.wxapi.WXEntryActivity;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends ServerTest {

    /**
     * Intent the public list started for the last detail opened; receiveResult needs it to match
     * the returned result to that pending request, as in the free sign-up test.
     */
    private Intent mDetailIntent;

    /**
     * Runs before each test so every screen loads with that account's data.
     */
    @Before
    public void signIn() {
        login("13800000001");
    }

    /**
     * The id must belong to a PullToRefreshListView, because the adapter and rows live in the
     * inner ListView it wraps, not in the wrapper.
     */
    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so the text reflects the
     * adapter's current data even for rows off screen.
     */
    private static String rowText(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /**
     * Passes at once when no dialog has been shown, since getLatestDialog then gives null and the
     * instanceof test fails; otherwise it waits until the latest dialog is no longer a showing
     * ProgressDialog.
     */
    private static void awaitLoaded() {
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the activity at this row of the public list, as the list does. */
    private CommunityDetailActivity openDetail(int position) {
        return openDetail(launch(CommunityListActivity.class), position);
    }

    /**
     * Needs the first page of five rows. The click goes through performItemClick so the list's own
     * listener builds the intent, which is kept in mDetailIntent before the detail is launched
     * with it.
     */
    private CommunityDetailActivity openDetail(CommunityListActivity activity, int position) {
        ListView list = list(activity, R.id.list_view);
        await(() -> list.getAdapter().getCount() == 5);
        list.performItemClick(null, position, position);
        mDetailIntent = nextStarted(activity);
        CommunityDetailActivity detail = launch(CommunityDetailActivity.class, mDetailIntent);
        awaitLoaded();
        return detail;
    }

    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Counts server enrolment records whose activity field equals the given id; the
     * activityEnrolls array must exist, or length() is called on null. For example, two seeded
     * sign-ups plus the two added in signUpOthers give 4.
     */
    private int enrolls(int activity) {
        JSONArray all = server.data.optJSONArray("activityEnrolls");
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            n += all.optJSONObject(i).optInt("activity") == activity ? 1 : 0;
        }
        return n;
    }

    /**
     * Sets the text directly on a field inside one person row; no key events are sent.
     */
    private static void typeIn(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /**
     * Scrolls to the last row and lets the main looper run 100 ms so the list reaches its end. It
     * then sends a drag from y=400 up to y=100, which the pull-to-refresh view reads as a pull-up
     * for the next page; all four events share one timestamp.
     */
    private static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    @Test
    public void browseActivitiesPageByPage() {
        CommunityListActivity activity = launch(CommunityListActivity.class);
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.list_view);
        ListView list = view.getRefreshableView();
        // The first page holds five activities; rows 2 and 3 carry the full and ended states
        // checked below.
        await(() -> list.getAdapter().getCount() == 5);
        assertEquals("邻里亲子运动会", rowText(list, 0, R.id.title_txt));
        assertEquals("已报名2/30人  免费", rowText(list, 0, R.id.number_txt));
        assertEquals("活动人数已满", rowText(list, 2, R.id.status_txt));
        assertEquals("活动已结束", rowText(list, 3, R.id.status_txt));

        // The first pull loads a second page with one more row, 6 in all; the second pull finds
        // nothing more, so once refreshing stops the count must still be 6.
        pullUp(view);
        await(() -> list.getAdapter().getCount() == 6 && !view.isRefreshing());
        assertEquals("社区义诊", rowText(list, 5, R.id.title_txt));
        pullUp(view);
        await(() -> !view.isRefreshing());
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void viewActivityAndReturnIt() {
        CommunityDetailActivity detail = openDetail(0);
        assertEquals("邻里亲子运动会", shown(detail, R.id.title_edit));
        assertEquals("2099-04-30 18:00", shown(detail, R.id.end_edit));
        assertEquals("免费", shown(detail, R.id.price_txt));
        assertEquals("已报名2人", shown(detail, R.id.join_num));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.head_img2).getVisibility());
        assertEquals("立即报名", shown(detail, R.id.submit_txt));

        // The back arrow must finish with RESULT_OK and hand back the bean under key_bean, id 1
        // with its count of 2, which the list uses to update its row.
        click(detail, R.id.back_arrow_img);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        CommunityDetailBean bean = (CommunityDetailBean) shadowOf(detail).getResultIntent().getSerializableExtra("key_bean");
        assertEquals(1, bean.getId());
        assertEquals(2, bean.getCurrentNum());
    }

    @Test
    public void freeSignUpRaisesCountAndShowsInMyList() {
        CommunityListActivity activities = launch(CommunityListActivity.class);
        // Row 4 is an open, free activity with nobody signed up; signing up should turn the button
        // into a disabled signed-up state and show a count of 1.
        CommunityDetailActivity detail = openDetail(activities, 4);
        assertEquals("广场舞交流", shown(detail, R.id.title_edit));
        click(detail, R.id.submit_txt);
        awaitToast("报名成功");
        await(() -> "已报名".equals(shown(detail, R.id.submit_txt)));
        assertFalse(detail.findViewById(R.id.submit_txt).isEnabled());
        assertEquals("1人", shown(detail, R.id.current_num));

        // onBackPressed sets the same kind of result as the back arrow; its bean carries the new
        // count and the joiner's picture URL, built on the server address.
        detail.onBackPressed();
        CommunityDetailBean bean = (CommunityDetailBean) shadowOf(detail).getResultIntent().getSerializableExtra("key_bean");
        assertEquals(1, bean.getCurrentNum());
        assertEquals(server.url() + "/img/user1.png", bean.getJoinImages().get(0));
        // Right after the result is delivered, with no wait, row 4 must read 1 of 50 signed up.
        shadowOf(activities).receiveResult(mDetailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("已报名1/50人  免费", rowText(list(activities, R.id.list_view), 4, R.id.number_txt));

        // The joined tab had one seeded entry; the new sign-up appears second, at position 1.
        MyCommunityListActivity mine = launch(MyCommunityListActivity.class);
        ListView joined = list(mine, R.id.list_view_join);
        await(() -> joined.getAdapter().getCount() == 2);
        assertEquals("广场舞交流", rowText(joined, 1, R.id.title_txt));
    }

    @Test
    public void paidSignUpEndsUnpaidThroughWechatAndAlipay() {
        CommunityDetailActivity detail = openDetail(1);
        assertEquals("¥30.00", shown(detail, R.id.price_txt));
        click(detail, R.id.submit_txt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayMethodDialog);
        // Choosing WeChat writes the first order into activityOrders before WeChat is started; the
        // WeChat answer here is unpaid and is reported with code -2.
        dialog.findViewById(R.id.wechat_txt).performClick();
        Intent[] started = new Intent[1];
        // The start is polled because it only happens after the order request answers; the
        // one-element array lets the lambda hand the intent out.
        await(() -> (started[0] = nextStarted(null)) != null);
        Intent wechat = started[0];
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        assertEquals(1, server.data.optJSONArray("activityOrders").length());
        launch(WXPayEntryActivity.class, wechat);
        awaitToast("支付失败-2");

        // A second attempt through Alipay adds a second order that stays unpaid, and no enrolment
        // is made for activity 2, so the button still offers sign-up.
        click(detail, R.id.submit_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.alipay_txt).performClick();
        awaitToast("支付失败");
        assertEquals(2, server.data.optJSONArray("activityOrders").length());
        assertFalse(server.data.optJSONArray("activityOrders").optJSONObject(1).optBoolean("paid"));
        assertEquals(0, enrolls(2));
        assertEquals("立即报名", shown(detail, R.id.submit_txt));
    }

    @Test
    public void closedOrFullActivitiesRefuseSignUp() throws Exception {
        CommunityListActivity activities = launch(CommunityListActivity.class);
        // Row 2 is full, so its button is disabled; row 3 has ended, so the sign-up-others link is
        // also hidden.
        CommunityDetailActivity full = openDetail(activities, 2);
        assertEquals("活动人数已满", shown(full, R.id.submit_txt));
        assertFalse(full.findViewById(R.id.submit_txt).isEnabled());
        CommunityDetailActivity ended = openDetail(activities, 3);
        assertEquals("活动已结束", shown(ended, R.id.submit_txt));
        assertEquals(View.GONE, ended.findViewById(R.id.other_join_txt).getVisibility());

        CommunityDetailActivity open = openDetail(activities, 4);
        // The limit drops to 0 on the server only after the page has loaded, so the screen still
        // offers sign-up. The refusal toast and zero enrolments for activity 7 show that the
        // server's own check decides.
        server.data.getJSONArray("activities").getJSONObject(4).put("limitNum", 0);
        click(open, R.id.submit_txt);
        awaitToast("活动人数已满");
        assertEquals(0, enrolls(7));
    }

    @Test
    public void leavingTheDetailBeforeItLoadsDropsTheLateAnswer() throws Exception {
        CommunityDetailBean bean = new CommunityDetailBean();
        bean.setId(1);
        // The screen is created with only an id in its bean and destroyed at once, before the
        // detail request can answer.
        ActivityController<CommunityDetailActivity> screen = Robolectric.buildActivity(CommunityDetailActivity.class,
                new Intent(app(), CommunityDetailActivity.class).putExtra("key_bean", bean)).create();
        screen.destroy();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Sleeps in real time for at most 5 s, until something is posted to the main looper, such
        // as the late answer; that work is then run, and the test fails only if running it throws.
        for (long end = System.currentTimeMillis() + 5000; main.isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        main.idle(); // a delivered answer would load pictures into the destroyed screen, which Glide refuses
    }

    @Test
    public void signUpOthers() {
        CommunityDetailActivity detail = openDetail(0);
        click(detail, R.id.other_join_txt);
        Intent start = nextStarted(detail);
        CommunityJoinActivity join = launch(CommunityJoinActivity.class, start);
        View first = ((ViewGroup) join.findViewById(R.id.people_layout)).getChildAt(0);
        typeIn(first, R.id.name_edit, "赵六");
        // A ten-digit phone is refused before any request, so the toast is read at once instead of
        // awaited.
        typeIn(first, R.id.phone_edit, "1390000002");
        click(join, R.id.submit_txt);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        typeIn(first, R.id.phone_edit, "13900000022");
        // Adds a second person row. 13800000003 already has an enrolment, so the server refuses
        // the whole submit and names that person; the final count of 4 shows the first person was
        // not stored then either.
        click(join, R.id.add_txt);
        View second = ((ViewGroup) join.findViewById(R.id.people_layout)).getChildAt(1);
        typeIn(second, R.id.name_edit, "王五");
        typeIn(second, R.id.phone_edit, "13800000003");
        click(join, R.id.submit_txt);
        awaitToast("王五已报名该活动");

        typeIn(second, R.id.name_edit, "钱七");
        typeIn(second, R.id.phone_edit, "13900000033");
        click(join, R.id.submit_txt);
        await(join::isFinishing);
        // Two seeded enrolments plus the two people added make 4; delivering the join screen's
        // result makes the detail reload until its count reads 4人.
        assertEquals(4, enrolls(1));
        shadowOf(detail).receiveResult(start, shadowOf(join).getResultCode(), null);
        await(() -> "4人".equals(shown(detail, R.id.current_num)));
    }

    @Test
    public void shareActivityToWechat() {
        CommunityDetailActivity detail = openDetail(0);
        // Sharing starts the WeChat entry screen with the page URL for activity 1 on the server
        // address; launching that screen with the intent delivers the share answer.
        click(detail, R.id.share_img);
        Intent answer = nextStarted(null);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(server.url() + "/activity/share.html?id=1", answer.getStringExtra(WXApiStandIn.EXTRA_SHARE_URL));
        launch(WXEntryActivity.class, answer);
        awaitToast("分享成功");
    }

    @Test
    public void publishActivityWithPictureGoesToReview() throws Exception {
        MyCommunityListActivity mine = launch(MyCommunityListActivity.class);
        click(mine, R.id.bar_set_img);
        Intent start = nextStarted(mine);
        CommunityPublishActivity publish = launch(CommunityPublishActivity.class, start);
        assertEquals("阳光花园", shown(publish, R.id.region_edit));
        // Using next year keeps every date entered below in the future.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        type(publish, R.id.title_edit, "楼道大扫除");
        click(publish, R.id.start_time_edit);
        // The time dialog has five NumberPickers; setting them and pressing OK writes year-06-01
        // 09:30 into the start field.
        Dialog picker = ShadowDialog.getLatestDialog();
        int[][] values = {{R.id.year_picker, year}, {R.id.month_picker, 6}, {R.id.day_picker, 1},
                {R.id.hour_picker, 9}, {R.id.minute_picker, 30}};
        for (int[] v : values) {
            ((NumberPicker) picker.findViewById(v[0])).setValue(v[1]);
        }
        picker.findViewById(R.id.ok_txt).performClick();
        assertEquals(year + "-06-01 09:30", shown(publish, R.id.start_time_edit));

        // An end of 09:00 lies before the 09:30 start, and a sign-up deadline of June 2 lies after
        // the June 1 start. Each is refused in turn without a request, so the toast is read
        // without waiting.
        type(publish, R.id.end_time_edit, year + "-06-01 09:00");
        type(publish, R.id.end_edit, year + "-05-30 18:00");
        click(publish, R.id.submit_txt);
        assertEquals("活动结束时间需晚于开始时间", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.end_time_edit, year + "-06-01 12:00");
        type(publish, R.id.end_edit, year + "-06-02 18:00");
        click(publish, R.id.submit_txt);
        assertEquals("报名截止时间不能晚于活动开始时间", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.end_edit, year + "-05-30 18:00");
        type(publish, R.id.number_edit, "20");
        type(publish, R.id.address_edit, "3栋楼道");
        type(publish, R.id.content_edit, "一起清理楼道杂物。");

        // Clicking the first grid cell opens the picture source dialog, whose gallery choice
        // starts ACTION_PICK. The content URI gets a three-byte stream so the screen can open it,
        // and the grid then counts 2 cells.
        GridView grid = (GridView) publish.findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_txt).performClick();
        Intent pick = nextStarted(publish);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(publish.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(2, grid.getAdapter().getCount());

        // The new activity is the last server entry, with typeid 0 and a picture stored under
        // /img/upload/.
        click(publish, R.id.submit_txt);
        await(publish::isFinishing);
        JSONArray all = server.data.getJSONArray("activities");
        JSONObject made = all.getJSONObject(all.length() - 1);
        assertEquals("楼道大扫除", made.optString("title"));
        assertEquals(0, made.optInt("typeid"));
        assertTrue(made.optString("imgUrl").startsWith("/img/upload/"));

        // The publish tab had two seeded entries; after the result it shows 3, with the new one
        // first in the under-review status.
        shadowOf(mine).receiveResult(start, shadowOf(publish).getResultCode(), null);
        ListView published = list(mine, R.id.list_view_publish);
        await(() -> published.getAdapter().getCount() == 3);
        assertEquals("审核中", rowText(published, 0, R.id.status_txt));
    }

    @Test
    public void myActivitiesInThreeTabs() {
        MyCommunityListActivity mine = launch(MyCommunityListActivity.class);
        ListView joined = list(mine, R.id.list_view_join);
        await(() -> joined.getAdapter().getCount() == 1);
        assertEquals("社区义诊", rowText(joined, 0, R.id.title_txt));

        // Switching to the others tab hides the joined list; each tab fills its own list.
        click(mine, R.id.other_join_layout);
        ListView others = list(mine, R.id.list_view_other);
        await(() -> others.getAdapter().getCount() == 1);
        assertEquals("邻里亲子运动会", rowText(others, 0, R.id.title_txt));
        assertEquals(View.GONE, mine.findViewById(R.id.list_view_join).getVisibility());

        click(mine, R.id.my_publish_layout);
        ListView published = list(mine, R.id.list_view_publish);
        await(() -> published.getAdapter().getCount() == 2);
        assertEquals("审核未通过", rowText(published, 0, R.id.status_txt));
        // The first published entry was refused, so its detail shows the refusal reason in a
        // visible layout.
        published.performItemClick(null, 0, 0);
        CommunityDetailActivity detail = launch(CommunityDetailActivity.class, nextStarted(mine));
        awaitLoaded();
        assertEquals("场地不允许摆摊", shown(detail, R.id.refuse_edit));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.refuse_layout).getVisibility());
    }
}
