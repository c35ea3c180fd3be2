/*
 * Exercises the neighbourhood feed against stub server data: browsing, liking, commenting,
 * publishing with pictures, post details with paged comments and replies, and following. The feed
 * fragment is hosted in a bare Host activity, and each pager page is found by its view tag. The
 * count and row helpers subtract header views, so indexes refer to data rows only. Pulls call the
 * refresh listener held in PullToRefreshBase's private mListener directly, and several tests check
 * AppInfo.FLAG_FOURTH_TAB after an action that changes the feed.
 */
package com.velvolor.owner;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.activity.MainActivity;
import com.velvolor.owner.activity.MyFollowListActivity;
import com.velvolor.owner.activity.NeighborDetailActivity;
import com.velvolor.owner.activity.NeighborPublishActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.fragment.FourthTabFragment;
import com.velvolor.owner.widget.dialog.KeyValueAndCancelDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NeighborTest extends ServerTest {

    /** Stands in for MainActivity as the tab's host. */
    public static class Host extends BaseActivity<Host.None, IBaseView> {
        /**
         * A presenter with nothing to clear, which is enough to satisfy BaseActivity's type
         * parameters.
         */
        public static class None implements IBasePresenter {
            @Override public void clear() {}
        }
        @Override protected Class<None> getPresenterClass() { return None.class; }
        @Override protected Class<IBaseView> getViewClass() { return IBaseView.class; }
    }


    private Host openTab(String phone) {
        login(phone);
        Host host = launch(Host.class);
        // commitNow attaches the fragment synchronously, so its pager and pages exist before the
        // await looks them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FourthTabFragment()).commitNow();
        await(() -> count(rows(host, "all")) > 0);
        return host;
    }

    private static ListView rows(Activity host, String page) {
        // Each page is a PullToRefreshListView tagged "all" or "follow"; the inner ListView holds
        // both the headers and the rows.
        return ((PullToRefreshListView) host.findViewById(R.id.pager).findViewWithTag(page)).getRefreshableView();
    }

    private static int count(ListView rows) {
        // The adapter count includes header views: with one header, three posts and no footers it
        // gives 4 - 1 = 3.
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount();
    }

    private static View row(ListView rows, int i) {
        // Adds the header count so that i is the data index into the adapter.
        return rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows);
    }

    /** Runs a pull-down (or pull-up) as the gesture would. */
    private static void pull(PullToRefreshListView view, boolean down) throws Exception {
        // Takes the listener by reflection and calls it directly, skipping touch handling. The
        // stored listener must be an OnRefreshListener2, or the cast fails.
        Field field = PullToRefreshBase.class.getDeclaredField("mListener");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view);
        if (down) listener.onPullDownToRefresh(view); else listener.onPullUpToRefresh(view);
    }

    private JSONObject post(int snsId) {
        return stub.server.StubServer.find(server.data.optJSONArray("socialPosts"), "snsId", snsId);
    }

    private static void pick(Dialog dialog, int position) {
        ListView list = (ListView) dialog.findViewById(R.id.list_view);
        // The position is passed as both the position and the id of the click.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void browseFollowedAndAllPostsWithBanner() throws Exception {
        Host host = openTab("13800000001");
        // The tab-refresh flag is false right after opening the tab. Later tests see it true after
        // a like, comment, post or follow.
        assertFalse(AppInfo.FLAG_FOURTH_TAB);
        // my village: everyone's posts newest first, and those of the people I follow
        assertEquals(3, count(rows(host, "all")));
        assertEquals("出一辆儿童自行车，九成新", text(row(rows(host, "all"), 0), R.id.content_txt));
        assertEquals("已赞 1", text(row(rows(host, "all"), 2), R.id.heart_txt));
        assertEquals("评论 2", text(row(rows(host, "all"), 2), R.id.comment_txt));
        await(() -> count(rows(host, "follow")) == 2);
        // Adapter position 0 is read here without the header offset.
        assertEquals(View.VISIBLE, rows(host, "follow").getAdapter().getView(0, null, null).getVisibility());

        // Choosing the second village in the region dialog reloads both pages, which grow to four
        // and three posts.
        click(host, R.id.region_tv);
        pick(ShadowDialog.getLatestDialog(), 1);
        await(() -> count(rows(host, "all")) == 4 && count(rows(host, "follow")) == 3);
        assertEquals("李四", text(row(rows(host, "follow"), 2), R.id.name_txt));
        // Emptying the follow list under key 1 and then pulling down the follow page reloads that
        // page empty.
        server.data.getJSONObject("socialFollows").put("1", new JSONArray());
        pull((PullToRefreshListView) host.findViewById(R.id.pager).findViewWithTag("follow"), true);
        await(() -> count(rows(host, "follow")) == 0);

        click(host, R.id.follow_tv);
        // The pager stays on item 0 after the follow tab is tapped.
        assertEquals(0, ((android.support.v4.view.ViewPager) host.findViewById(R.id.pager)).getCurrentItem());
        ListView all = rows(host, "all");
        // performItemClick needs the header-shifted position; the second data row opens the detail
        // for snsId 3.
        all.performItemClick(row(all, 1), all.getHeaderViewsCount() + 1, 0);
        Intent detail = nextStarted(host);
        assertEquals(NeighborDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("key_id", 0));
        click(host, R.id.set_img);
        assertEquals(NeighborPublishActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void likeAPostOnce() throws Exception {
        Host host = openTab("13800000001");
        // Liking the second post raises its count to three and appends user 1 as the third entry
        // of its likes on the server.
        row(rows(host, "all"), 1).findViewById(R.id.heart_txt).performClick();
        await(() -> "已赞 3".equals(text(row(rows(host, "all"), 1), R.id.heart_txt)));
        assertTrue(AppInfo.FLAG_FOURTH_TAB);
        assertEquals(1, post(3).getJSONArray("likes").getInt(2));

        // The third post already holds this user's like, so the like is refused and its likes
        // still have one entry.
        row(rows(host, "all"), 2).findViewById(R.id.heart_txt).performClick();
        awaitToast("您已经赞过了");
        assertEquals(1, post(2).getJSONArray("likes").length());
    }

    @Test
    public void commentOnAPost() throws Exception {
        Host host = openTab("13800000001");
        row(rows(host, "all"), 0).findViewById(R.id.comment_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty comment is stopped on the client with a prompt and never reaches the server.
        dialog.findViewById(R.id.send_txt).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) dialog.findViewById(R.id.comment_edit)).setText("还在吗？");
        dialog.findViewById(R.id.send_txt).performClick();
        awaitToast("评论成功");
        assertEquals("评论 1", text(row(rows(host, "all"), 0), R.id.comment_txt));
        // The new comment becomes the first in the post's comments array.
        assertEquals("还在吗？", post(4).getJSONArray("comments").getJSONObject(0).getString("content"));
        assertTrue(AppInfo.FLAG_FOURTH_TAB);
    }

    /** Picks from the gallery (result) or, with a null result, takes a photo: the camera writes it where it is asked to. */
    private static void addPicture(NeighborPublishActivity activity, int choice, Intent result, byte[] photo) throws Exception {
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // The test adds a picture by tapping the grid's last cell, which opens the picture-source
        // dialog.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.img).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // The gallery and the camera both start an activity. For the camera, the photo bytes are
        // written to the URI given in EXTRA_OUTPUT, and then OK is returned with a null intent.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        if (result == null) {
            OutputStream out = activity.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            out.write(photo);
            out.close();
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, result);
    }

    @Test
    public void publishAPostWithPictures() throws Exception {
        login("13800000003");
        // Granting camera and storage permissions lets the camera path run without a permission
        // request.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppInfo.refreshAllTab();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab_layout_4);
        click(main, R.id.set_img);
        Intent publish = nextStarted(main);
        assertEquals(NeighborPublishActivity.class.getName(), publish.getComponent().getClassName());
        NeighborPublishActivity activity = launch(NeighborPublishActivity.class, publish);
        // Records the post count, so the new post is found at that index afterwards.
        int posts = server.data.getJSONArray("socialPosts").length();
        // Publishing with no text is refused with a prompt.
        click(activity, R.id.bar_set_txt);
        assertEquals("有什么好玩的想告诉大家？", ShadowToast.getTextOfLatestToast());

        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, getClass().getResourceAsStream("/stub-picture.png"));
        addPicture(activity, R.id.gallery_txt, new Intent().setData(uri), null);
        // Builds a 3x2 solid-colour PNG whose bytes are later compared with what the server
        // serves.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, photo);
        // One gallery picture plus eight camera photos gives nine pictures.
        for (int i = 0; i < 8; i++) {
            addPicture(activity, R.id.camera_txt, null, photo.toByteArray());
        }
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // Waits for the second cell's image to load before the limit is tried.
        await(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.img)).getDrawable() != null);
        // With nine pictures at positions 0 to 8, tapping position 9 is refused with the
        // nine-picture limit.
        grid.getAdapter().getView(9, null, grid).findViewById(R.id.img).performClick();
        assertEquals("提交照片不能超过9张！", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.content_edit, "楼下花园新装了秋千");
        click(activity, R.id.bar_set_txt);
        await(activity::isFinishing);
        JSONObject post = server.data.getJSONArray("socialPosts").getJSONObject(posts);
        assertEquals("楼下花园新装了秋千", post.getString("content"));
        assertEquals(9, post.getJSONArray("pics").length());
        // The post is stored in village 1 with all nine pictures.
        assertEquals(1, post.getInt("villageId"));
        assertTrue(AppInfo.FLAG_FOURTH_TAB);

        // Opening the post and downloading its second picture checks that the server stored the
        // camera photo byte for byte.
        NeighborDetailActivity detail = openPost("13800000003", post.getInt("snsId"));
        String shown = (String) ((GridView) detail.findViewById(R.id.grid_view)).getAdapter().getItem(1);
        InputStream in = new URL(shown).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            served.write(b);
        }
        in.close();
        assertArrayEquals(photo.toByteArray(), served.toByteArray());
    }

    private NeighborDetailActivity openPost(String phone, int snsId) {
        login(phone);
        NeighborDetailActivity activity = launch(NeighborDetailActivity.class,
                new Intent(app(), NeighborDetailActivity.class).putExtra("key_id", snsId));
        // A non-empty author name shows that the post has loaded.
        await(() -> !text(activity.getWindow().getDecorView(), R.id.name_txt).isEmpty());
        return activity;
    }

    @Test
    public void openAPostWithItsCommentsPaged() throws Exception {
        JSONArray comments = post(2).getJSONArray("comments");
        // Adds comments 2 to 12; together with the seeded comment the post then has twelve.
        for (int i = 2; i <= 12; i++) {
            comments.put(new JSONObject().put("id", 100 + i).put("userid", 3).put("content", "第" + i + "楼")
                    .put("createTimeStr", "2026-05-05 10:00").put("replies", new JSONArray()));
        }
        NeighborDetailActivity activity = openPost("13800000001", 2);
        ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        assertEquals("小区东门的桂花开了，好香", text(activity.getWindow().getDecorView(), R.id.content_txt));
        // The first page shows ten comments, and the seeded one carries one reply.
        assertEquals(10, count(rows));
        assertEquals(1, ((LinearLayout) row(rows, 0).findViewById(R.id.reply_layout)).getChildCount());
        // Pulling up loads the remaining two comments.
        pull((PullToRefreshListView) activity.findViewById(R.id.list_view), false);
        await(() -> count(rows) == 12);
        assertEquals("第12楼", text(row(rows, 11), R.id.content_txt));
        // A further pull-up with nothing left ends the refresh and adds no rows.
        pull((PullToRefreshListView) activity.findViewById(R.id.list_view), false);
        await(() -> !((PullToRefreshListView) activity.findViewById(R.id.list_view)).isRefreshing());
        assertEquals(12, count(rows));
    }

    @Test
    public void replyToAComment() throws Exception {
        NeighborDetailActivity activity = openPost("13800000001", 2);
        ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        // Tapping the first comment makes the next message a reply to its author, which the hint
        // shows.
        rows.performItemClick(row(rows, 0), rows.getHeaderViewsCount(), 0);
        assertEquals("回复张三：", ((android.widget.EditText) activity.findViewById(R.id.comment_edit)).getHint().toString());
        click(activity, R.id.send_txt);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.comment_edit, "我也去");
        click(activity, R.id.send_txt);
        // The reply is appended to that comment's replies with b_userid 1.
        await(() -> ((LinearLayout) row(rows, 0).findViewById(R.id.reply_layout)).getChildCount() == 2);
        JSONArray replies = post(2).getJSONArray("comments").getJSONObject(0).getJSONArray("replies");
        assertEquals("我也去", replies.getJSONObject(1).getString("content"));
        assertEquals(1, replies.getJSONObject(1).getInt("b_userid"));
        // After sending, the hint returns to the default prompt.
        assertEquals("说点什么吧", ((android.widget.EditText) activity.findViewById(R.id.comment_edit)).getHint().toString());
    }

    @Test
    public void followAPostsAuthor() throws Exception {
        NeighborDetailActivity own = openPost("13800000001", 3);
        // The follow button is hidden on the user's own post.
        assertEquals(View.GONE, own.findViewById(R.id.follow_txt).getVisibility());

        NeighborDetailActivity activity = openPost("13800000003", 1);
        View root = activity.getWindow().getDecorView();
        assertEquals("+关注", text(root, R.id.follow_txt));
        // User 3 following the author of post 1 appends 2 to user 3's follow list on the server.
        click(activity, R.id.follow_txt);
        await(() -> "已关注".equals(text(root, R.id.follow_txt)));
        assertEquals(2, server.data.getJSONObject("socialFollows").getJSONArray("3").getInt(1));
        assertTrue(AppInfo.FLAG_FOURTH_TAB);
    }

    private static ListView followRows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
    }

    @Test
    public void seeAllOrMutualFollows() {
        login("13800000001");
        MyFollowListActivity activity = launch(MyFollowListActivity.class);
        await(() -> count(followRows(activity)) == 2);
        View root = activity.getWindow().getDecorView();
        // The first followed user also follows back and is labelled mutual, while the second is
        // only followed.
        assertEquals("全部关注2人", text(root, R.id.num_tv));
        assertEquals("互相关注", text(row(followRows(activity), 0), R.id.follow_txt));
        assertEquals("已关注", text(row(followRows(activity), 1), R.id.follow_txt));

        // Choosing the second type in the dialog keeps only mutual follows and puts that type in
        // the header.
        click(activity, R.id.type_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KeyValueAndCancelDialog);
        assertEquals("请选择关注类型", text(dialog.getWindow().getDecorView(), R.id.title_txt));
        pick(dialog, 1);
        await(() -> count(followRows(activity)) == 1);
        assertEquals("王五", text(row(followRows(activity), 0), R.id.name_txt));
        assertEquals("互相关注", text(root, R.id.type_tv));

        // The arrow points up while the type dialog is open and goes back down after it is
        // cancelled.
        click(activity, R.id.arrow_img);
        assertEquals(R.mipmap.up_arrow, shadowOf(((ImageView) activity.findViewById(R.id.arrow_img)).getDrawable()).getCreatedFromResId());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_txt).performClick();
        await(() -> R.mipmap.down_arrow == shadowOf(((ImageView) activity.findViewById(R.id.arrow_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unfollowThenFollowAgain() throws Exception {
        login("13800000001");
        MyFollowListActivity activity = launch(MyFollowListActivity.class);
        await(() -> count(followRows(activity)) == 2);
        // Unfollowing asks for confirmation. The button flips at once, while the server change is
        // awaited.
        row(followRows(activity), 1).findViewById(R.id.follow_txt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定不再关注此人?", text(confirm.getWindow().getDecorView(), R.id.content_txt));
        confirm.findViewById(R.id.ok_txt).performClick();
        assertEquals("+关注", text(row(followRows(activity), 1), R.id.follow_txt));
        await(() -> server.data.optJSONObject("socialFollows").optJSONArray("1").length() == 1);

        // Following again needs no confirmation and puts user 2 back at index 1 of the follow
        // list.
        row(followRows(activity), 1).findViewById(R.id.follow_txt).performClick();
        assertEquals("已关注", text(row(followRows(activity), 1), R.id.follow_txt));
        await(() -> server.data.optJSONObject("socialFollows").optJSONArray("1").optInt(1) == 2);
    }
}
