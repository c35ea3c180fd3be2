/*
 * Tests notices, the message and community tabs, reply threads, likes and the web screen against
 * the stub server. TabHost stands in for the app's main screen: it creates a fragment by class
 * name from the intent and adds it synchronously, so a tab can be tested alone. pull bypasses the
 * gesture by calling the listener held in PullToRefreshBase's private mListener field, then waits
 * for refreshing to end. item and thread read the server's stored JSON, so tests can check read
 * marks and new replies after the screens act.
 */
package com.velvolor.owner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.activity.AgreeListActivity;
import com.velvolor.owner.activity.NewsDetailListActivity;
import com.velvolor.owner.activity.NoticeListActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.fragment.SecondTabFragment;
import com.velvolor.owner.fragment.ThirdTabFragment;
import com.velvolor.owner.presenter.WelcomePresenter;
import com.velvolor.owner.view.IWelcomeView;
import com.velvolor.owner.web.BaseWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends ServerTest {

    /** A test-only screen that shows one main-tab fragment in place of MainActivity, which hosts them. */
    public static class TabHost extends BaseActivity<WelcomePresenter, IWelcomeView> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container gets a generated id because the fragment transaction needs a view id
            // to attach to.
            FrameLayout layout = new FrameLayout(this);
            layout.setId(View.generateViewId());
            setContentView(layout);
            // commitNow adds the fragment before onCreate returns, so its views exist when the
            // test looks them up.
            getSupportFragmentManager().beginTransaction().add(layout.getId(),
                    Fragment.instantiate(this, getIntent().getStringExtra("fragment"))).commitNow();
        }

        /**
         * BaseActivity needs a presenter and view type, and the welcome pair is borrowed only to
         * satisfy that.
         */
        @Override protected Class<WelcomePresenter> getPresenterClass() { return WelcomePresenter.class; }
        @Override protected Class<IWelcomeView> getViewClass() { return IWelcomeView.class; }
    }

    private static TabHost tab(Class<? extends Fragment> fragment) {
        // The fragment travels as its class name under "fragment", which onCreate instantiates.
        return launch(TabHost.class, new Intent(app(), TabHost.class).putExtra("fragment", fragment.getName()));
    }

    private static PullToRefreshListView list(android.app.Activity activity, int id) {
        return (PullToRefreshListView) activity.findViewById(id);
    }

    private static int count(PullToRefreshListView list) {
        return list.getRefreshableView().getAdapter().getCount();
    }

    private static View row(PullToRefreshListView list, int position) {
        ListView view = list.getRefreshableView();
        return view.getAdapter().getView(position, null, view);
    }

    private static void tap(PullToRefreshListView list, int position) {
        ListView view = list.getRefreshableView();
        view.performItemClick(row(list, position), position, position);
    }

    /** Pulls the list down (reload) or up (more), as the gesture does, and waits for the answer. */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView list, boolean down) throws Exception {
        // The listener has no getter, so reflection reads mListener; renaming that field in the
        // library breaks every pull.
        Field field = PullToRefreshBase.class.getDeclaredField("mListener");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
        // setRefreshing(true) puts the list in the refreshing state first, so the wait below ends
        // only when the screen's load resets it.
        list.setRefreshing(true);
        if (down) {
            listener.onPullDownToRefresh(list);
        } else {
            listener.onPullUpToRefresh(list);
        }
        await(() -> !list.isRefreshing());
    }

    private JSONObject item(String key, String idKey, int id) {
        return StubServer.find(server.data.optJSONArray(key), idKey, id);
    }

    /** The replies under comment 301 of 张三's post 3 (the neighbour posts hold the messages). */
    private JSONArray thread() throws Exception {
        // The first comment's replies are the thread the detail screen shows. New replies go to
        // the end, which is why they are read at indexes 2 and 3.
        return item("socialPosts", "snsId", 3).getJSONArray("comments").getJSONObject(0).getJSONArray("replies");
    }

    @Test
    public void noticesPageRefreshAndOpenOneMarksItRead() throws Exception {
        login("13800000001");
        NoticeListActivity activity = launch(NoticeListActivity.class);
        PullToRefreshListView list = list(activity, R.id.list_view);
        // Trace: the first page has five notices. Paging up adds two (seven in all), paging again
        // adds none, and pulling down reloads just the first five.
        await(() -> count(list) == 5);
        assertEquals("物业费缴纳提醒", text(row(list, 0), R.id.title_txt));
        pull(list, false);
        assertEquals(7, count(list));
        assertEquals("电梯年检通知", text(row(list, 5), R.id.title_txt));
        pull(list, false);
        assertEquals(7, count(list));
        pull(list, true);
        assertEquals(5, count(list));
        pull(list, false);
        assertEquals(7, count(list));

        // The status marker shows while the notice is unread. Opening it records user 1 in readBy
        // on the server and hides the marker.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.status_txt).getVisibility());
        tap(list, 0);
        Intent web = nextStarted(activity);
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("小区公告", web.getStringExtra("title"));
        assertEquals("物业费缴纳提醒", web.getStringExtra("webTitle"));
        assertEquals("true", web.getStringExtra("shareButton"));
        assertTrue(web.getStringExtra("URL").endsWith("/notice/7.html"));
        await(() -> item("notices", "announceId", 7).toString().contains("\"readBy\":[1]"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.status_txt).getVisibility());
    }

    @Test
    public void webScreenLoadsThePageFromTheServerAndShares() {
        // The page actually loaded is the stub server's address with the URL's path, while the
        // share text keeps the URL exactly as given.
        Intent intent = new Intent(app(), BaseWebActivity.class).putExtra("title", "小区公告")
                .putExtra("URL", "http://203.0.113.10:3004/notice/7.html").putExtra("webTitle", "物业费缴纳提醒")
                .putExtra("shareButton", "true");
        BaseWebActivity web = launch(BaseWebActivity.class, intent);
        assertEquals("小区公告", text(web.getWindow().getDecorView(), R.id.bar_title_txt));
        assertEquals(server.url() + "/notice/7.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(web, R.id.bar_set_txt);
        Intent share = nextStarted(web).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("物业费缴纳提醒\nhttp://203.0.113.10:3004/notice/7.html", share.getStringExtra(Intent.EXTRA_TEXT));

        // Without shareButton the share action is hidden.
        BaseWebActivity rules = launch(BaseWebActivity.class, new Intent(app(), BaseWebActivity.class).putExtra("title", "积分规则"));
        assertEquals(View.GONE, rules.findViewById(R.id.bar_set_txt).getVisibility());
    }

    @Test
    public void messageTabListsNoticesAndMessagesAndLeadsOn() {
        login("13800000001");
        // The tab flag is set before showing the tab and is expected to be cleared once the tab
        // has loaded.
        AppInfo.FLAG_THIRD_TAB = true;
        TabHost host = tab(ThirdTabFragment.class);
        PullToRefreshListView notices = list(host, R.id.list_view_notice);
        PullToRefreshListView news = list(host, R.id.list_view_news);
        // Both lists load together: five notices and three messages.
        await(() -> count(notices) == 5 && count(news) == 3);
        assertFalse(AppInfo.FLAG_THIRD_TAB);
        assertEquals("王五", text(row(news, 0), R.id.name_txt));
        assertEquals("我带些旧书过去", text(row(news, 0), R.id.content_txt));
        assertEquals("好的，周六上午见", text(row(news, 0), R.id.b_content_txt));
        assertEquals("在喷泉旁边", text(row(news, 2), R.id.content_txt));

        click(host, R.id.news_tab_txt);
        assertEquals(View.VISIBLE, news.getVisibility());
        tap(news, 0);
        Intent thread = nextStarted(host);
        assertEquals(NewsDetailListActivity.class.getName(), thread.getComponent().getClassName());
        // The message row passes reply id 303, its comment 301 and post 3, the ids the thread
        // screen needs.
        assertEquals(303, thread.getIntExtra("id", 0));
        assertEquals(301, thread.getIntExtra("c_snsid", 0));
        assertEquals(3, thread.getIntExtra("snsId", 0));
        tap(notices, 1);
        assertTrue(nextStarted(host).getStringExtra("URL").endsWith("/notice/6.html"));
        click(host, R.id.agree_txt);
        assertEquals(AgreeListActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void threadShowsRepliesAndTakesNewOnes() throws Exception {
        login("13800000001");
        Intent intent = new Intent(app(), NewsDetailListActivity.class).putExtra("id", 303).putExtra("s_id", 3)
                .putExtra("snsId", 3).putExtra("c_snsid", 301).putExtra("b_snsid", 302);
        NewsDetailListActivity activity = launch(NewsDetailListActivity.class, intent);
        PullToRefreshListView list = list(activity, R.id.list_view);
        await(() -> count(list) == 2);
        View head = activity.findViewById(R.id.head_layout);
        assertEquals("王五", text(head, R.id.name_txt));
        assertEquals("算我一个", text(head, R.id.content_txt));
        // Opening the thread marks the second reply read on the server.
        assertTrue(thread().getJSONObject(1).optBoolean("read"));

        click(activity, R.id.send_txt);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.comment_edit, "不见不散");
        click(activity, R.id.send_txt);
        await(() -> count(list) == 3);
        assertEquals("不见不散", text(row(list, 2), R.id.content_txt));
        assertEquals("张三", text(row(list, 2), R.id.name_txt));
        // After a send the input is cleared.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.comment_edit));

        // Tapping a reply switches the hint to that author. The next reply then targets it: the
        // first new reply points at comment 301, the second at reply 303.
        tap(list, 1);
        assertEquals("回复 王五", ((TextView) activity.findViewById(R.id.comment_edit)).getHint().toString());
        type(activity, R.id.comment_edit, "谢谢");
        click(activity, R.id.send_txt);
        await(() -> count(list) == 4);
        JSONObject first = thread().getJSONObject(2), second = thread().getJSONObject(3);
        assertEquals(301, first.getInt("b_snsid"));
        assertEquals(3, first.getInt("b_userid"));
        assertEquals(303, second.getInt("b_snsid"));
        assertEquals(3, second.getInt("b_userid"));

        // An unknown comment id brings the not-found toast.
        launch(NewsDetailListActivity.class, new Intent(intent).putExtra("c_snsid", 999));
        awaitToast("评论不存在");
    }

    @Test
    public void likesListAndOpeningOneMarksItSeen() throws Exception {
        login("13800000001");
        AgreeListActivity activity = launch(AgreeListActivity.class);
        PullToRefreshListView list = list(activity, R.id.list_view);
        await(() -> count(list) == 2);
        assertEquals("王五", text(row(list, 0), R.id.name_txt));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.status_txt).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.status_txt).getVisibility());
        tap(list, 0);
        // The unread marker hides at once on tap, while the server's likesSeen list for post 3
        // becomes [2,3] asynchronously.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.status_txt).getVisibility());
        JSONObject post = item("socialPosts", "snsId", 3);
        await(() -> "[2,3]".equals(String.valueOf(post.optJSONArray("likesSeen"))));
    }

    @Test
    public void communityTabShowsBannerAndOpensAnArticle() {
        login("13800000001");
        // The same flag pattern as the message tab: set before showing, expected cleared after
        // load.
        AppInfo.FLAG_SECOND_TAB = true;
        TabHost host = tab(SecondTabFragment.class);
        PullToRefreshListView list = list(host, R.id.list_view);
        await(() -> count(list) == 2);
        assertFalse(AppInfo.FLAG_SECOND_TAB);
        assertEquals(View.VISIBLE, host.findViewById(R.id.banner).getVisibility());
        assertEquals("少儿书法班开始报名", text(row(list, 0), R.id.title_txt));
        tap(list, 1);
        Intent web = nextStarted(host);
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        // Tapping row 1 opens the second article in the web screen with its path and title.
        assertTrue(web.getStringExtra("URL").endsWith("/news/401.html"));
        assertEquals("社区义诊活动圆满结束", web.getStringExtra("webTitle"));
    }

    @Test
    public void expiredLoginOnTheNoticesLeadsToLogin() {
        // Without a login, the notice request meets the expired-login answer, and the screen then
        // starts the login screen.
        NoticeListActivity activity = launch(NoticeListActivity.class);
        awaitToast("登录已失效，请重新登录");
        assertEquals(com.velvolor.owner.activity.LoginActivity.class.getName(),
                nextStarted(activity).getComponent().getClassName());
    }
}
