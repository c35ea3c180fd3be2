/*
 * Robolectric tests cover app start and the home screen: the welcome pager and splash,
 * MainActivity's tab gating, the update prompt, the unread badge and chat-login flag, home
 * content, one-tap door unlock, the shortcuts and the mine tab. main() enters MainActivity as the
 * app does, by first marking all tabs for reload, and then waits for the region text. started and
 * fragment read back which screen a click opened and which tab fragment is attached. Tests change
 * server.data and static AppInfo and BluetoothApiAction state before launching, and switch users
 * by calling login with another number and launching main again.
 */
package com.velvolor.owner;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.velvolor.owner.activity.BuildingMasterActivity;
import com.velvolor.owner.activity.CallPhoneActivity;
import com.velvolor.owner.activity.CarListActivity;
import com.velvolor.owner.activity.CleaningOrderListActivity;
import com.velvolor.owner.activity.CommunityDetailActivity;
import com.velvolor.owner.activity.CommunityListActivity;
import com.velvolor.owner.activity.ExpressListActivity;
import com.velvolor.owner.activity.FaceActivity;
import com.velvolor.owner.activity.GroupBuyActivity;
import com.velvolor.owner.activity.GroupBuyListActivity;
import com.velvolor.owner.activity.IntegralActivity;
import com.velvolor.owner.activity.KeyListActivity;
import com.velvolor.owner.activity.LadderListActivity;
import com.velvolor.owner.activity.LoginActivity;
import com.velvolor.owner.activity.MainActivity;
import com.velvolor.owner.activity.MonthCardListActivity;
import com.velvolor.owner.activity.MountListActivity;
import com.velvolor.owner.activity.MountPublishActivity;
import com.velvolor.owner.activity.MyCommunityListActivity;
import com.velvolor.owner.activity.MyFollowListActivity;
import com.velvolor.owner.activity.NoticeListActivity;
import com.velvolor.owner.activity.OrderListActivity;
import com.velvolor.owner.activity.PerfectUserInfoActivity;
import com.velvolor.owner.activity.QuestionActivity;
import com.velvolor.owner.activity.RegionListActivity;
import com.velvolor.owner.activity.RepairListActivity;
import com.velvolor.owner.activity.RepairPublishActivity;
import com.velvolor.owner.activity.SettingActivity;
import com.velvolor.owner.activity.StoreDetailActivity;
import com.velvolor.owner.activity.StoreListActivity;
import com.velvolor.owner.activity.WeiListActivity;
import com.velvolor.owner.activity.AddressListActivity;
import com.velvolor.owner.activity.WelcomeActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.fragment.FifthTabFragment;
import com.velvolor.owner.fragment.SecondTabFragment;
import com.velvolor.owner.fragment.ThirdTabFragment;
import com.velvolor.owner.web.BaseWebActivity;
import com.velvolor.owner.web.BottomBtnWebActivity;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.smarthome.bleself.sdk.BluetoothApiAction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {

    private static String started(MainActivity main) {
        // Consumes the next started intent, so each check sees only what its own click opened, and
        // a null result shows that nothing else opened.
        Intent intent = nextStarted(main);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static android.support.v4.app.Fragment fragment(MainActivity main, Class<?> type) {
        // Returns the first attached fragment of the given type; null means that tab's fragment
        // was never added.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** As the app starts it: WelcomeActivity marks every tab for reloading first. */
    private static MainActivity main() {
        AppInfo.refreshAllTab();
        MainActivity main = launch(MainActivity.class);
        // Waiting until region_txt can be found keeps tests from clicking before the home layout
        // exists.
        await(() -> main.findViewById(R.id.region_txt) != null);
        return main;
    }

    @Test
    public void loggedOutStartShowsFourIntroPagesAndTheLastOpensMain() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages; idling runs the main-looper work the page change
        // posted before in_txt is clicked.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        welcome.findViewById(R.id.in_txt).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loggedInStartShowsTheSplashThenMainAfterTwoSeconds() {
        login("13800000001");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // Nothing is started yet because the splash opens main from delayed work, which two
        // seconds of main-looper time lets run.
        assertEquals(null, nextStarted(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loggedInStartLeftByBackOnTheSplashDoesNotOpenMain() {
        login("13800000001");
        // setup brings the activity to resumed; after back and a full pause, stop and destroy,
        // three seconds of idling pass the two-second delay, and still nothing is started.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted(controller.get()));
    }

    @Test
    public void tabsAreGatedByLoginVillageAndValidation() {
        MainActivity guest = main();
        // A guest has no village, so the header shows the prompt to join one, and tabs 2 to 4 each
        // send the user to login.
        assertEquals("请入住小区", text(guest.getWindow().getDecorView(), R.id.region_txt));
        for (int tab : new int[]{R.id.tab_layout_2, R.id.tab_layout_3, R.id.tab_layout_4}) {
            click(guest, tab);
            assertEquals(LoginActivity.class.getName(), started(guest));
        }
        // Tab 5 still opens for a guest and shows the logged-out name.
        click(guest, R.id.tab_layout_5);
        assertEquals("未登录", text(guest.getWindow().getDecorView(), R.id.name_txt));

        // This user has no village: tab 2 leads to PerfectUserInfoActivity with key_type 0, yet
        // tab 4 opens and shows its follow view.
        login("13800000002");
        MainActivity noVillage = main();
        click(noVillage, R.id.tab_layout_2);
        Intent perfect = nextStarted(noVillage);
        assertEquals(PerfectUserInfoActivity.class.getName(), perfect.getComponent().getClassName());
        assertEquals(0, perfect.getIntExtra("key_type", -1));
        click(noVillage, R.id.tab_layout_4);
        await(() -> noVillage.findViewById(R.id.follow_tv) != null);

        // This user is not validated: tab 3 only toasts not_validate and its fragment is never
        // added.
        login("13800000003");
        MainActivity notValidated = main();
        click(notValidated, R.id.tab_layout_3);
        assertEquals(notValidated.getString(R.string.not_validate), ShadowToast.getTextOfLatestToast());
        assertEquals(null, fragment(notValidated, ThirdTabFragment.class));

        // A validated owner switches to tabs 2 and 3 with no screen started; tab 2's fragment
        // stays added while tab 3's becomes the visible one.
        login("13800000001");
        MainActivity owner = main();
        click(owner, R.id.tab_layout_2);
        click(owner, R.id.tab_layout_3);
        assertEquals(null, started(owner));
        assertTrue(fragment(owner, SecondTabFragment.class).isAdded());
        assertTrue(fragment(owner, ThirdTabFragment.class).isVisible());
    }

    @Test
    public void newerVersionOnStartOffersTheDownload() throws Exception {
        // A served versionCode of 2 is what this test expects the app to treat as newer, and its
        // description is what the dialog must show.
        server.data.getJSONObject("version").put("versionCode", 2).put("versionDesc", "新版本：修复若干问题");
        // Storage and install permissions are granted up front, so the download can reach the
        // install intent without any permission prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals("新版本：修复若干问题", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_txt));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        // The download finishes asynchronously, so started intents are consumed until one carries
        // the APK MIME type.
        await(() -> {
            Intent install = nextStarted(main);
            return install != null && "application/vnd.android.package-archive".equals(install.getType());
        });
    }

    @Test
    public void unreadBadgeAndChatLoginOfAValidatedOwner() {
        login("13800000001");
        MainActivity main = main();
        View badge = main.findViewById(R.id.unread_count_txt);
        // The badge shows once the unread count has loaded, and here it reads 2.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.unread_count_txt));
        await(() -> AppInfo.J_MESSAGE_LOGIN);

        // J_MESSAGE_LOGIN is static and survives the relaunch, so it is cleared before the second
        // user; still being false after a further second of idling shows that user caused no chat
        // login.
        AppInfo.J_MESSAGE_LOGIN = false;
        login("13800000002");
        MainActivity other = main();
        View otherBadge = other.findViewById(R.id.unread_count_txt);
        await(() -> otherBadge.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppInfo.J_MESSAGE_LOGIN);
    }

    @Test
    public void homePageShowsTheVillagesContentAndOpensANotice() {
        login("13800000001");
        MainActivity main = main();
        LinearLayout notices = (LinearLayout) main.findViewById(R.id.notice_layout);
        // Notices load asynchronously; seven children is how many the server data is expected to
        // put into notice_layout.
        await(() -> notices.getChildCount() == 7);
        assertEquals("阳光花园", text(main.getWindow().getDecorView(), R.id.region_txt));
        // main() called refreshAllTab, so false here shows the home tab has used up its reload
        // mark.
        assertFalse(AppInfo.FLAG_FIRST_TAB);
        assertEquals(6, ((LinearLayout) main.findViewById(R.id.community_layout)).getChildCount());
        LinearLayout stores = (LinearLayout) main.findViewById(R.id.store_layout);
        assertEquals(2, stores.getChildCount());
        assertEquals("店铺名称：阳光便利店", text(stores.getChildAt(0), R.id.store_name_txt));

        // A notice opens the generic web screen with sharing on; its webTitle is the notice's own
        // name, and its URL lies under the server's /notice/ path.
        notices.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent web = nextStarted(main);
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("小区公告", web.getStringExtra("title"));
        assertEquals("true", web.getStringExtra("shareButton"));
        assertEquals(text(notices.getChildAt(0), R.id.name_txt), web.getStringExtra("webTitle"));
        assertTrue(web.getStringExtra("URL").startsWith(server.url() + "/notice/"));

        ((LinearLayout) main.findViewById(R.id.community_layout)).getChildAt(0).findViewById(R.id.layout).performClick();
        assertEquals(CommunityDetailActivity.class.getName(), started(main));
        stores.getChildAt(0).findViewById(R.id.layout).performClick();
        assertEquals(StoreDetailActivity.class.getName(), started(main));
    }

    @Test
    public void oneTapUnlockOpensTheDefaultKeyAndRecordsIt() throws Exception {
        // The default flag is moved to the second door key, so the dialog text and the record show
        // that the flag, not list order, picks the key.
        JSONArray keys = server.data.getJSONArray("doorKeys");
        keys.getJSONObject(0).put("default_status", 0);
        keys.getJSONObject(1).put("default_status", 1);
        login("13800000001");
        MainActivity main = main();
        View floatView = main.findViewById(R.id.float_view);
        await(() -> floatView.getVisibility() == View.VISIBLE);
        // Puts one lock into the Bluetooth SDK's static in-range map so the open can succeed; the
        // finally clears the map so other tests see no locks in range.
        BluetoothApiAction.LOCKS_IN_RANGE.put("C8:FD:19:00:05:02", "87654321");
        try {
            floatView.performClick();
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertEquals("确认打开默认钥匙：小区东门吗?", text(dialog.getWindow().getDecorView(), R.id.content_txt));
            dialog.findViewById(R.id.ok_txt).performClick();
            awaitToast("打开成功");
        } finally {
            BluetoothApiAction.LOCKS_IN_RANGE.clear();
        }
        // The open is recorded on the server separately and may land after the toast, so
        // doorRecords is polled until its last entry has openId 502 and status 1.
        await(() -> {
            JSONArray records = server.data.optJSONArray("doorRecords");
            JSONObject last = records == null ? null : records.optJSONObject(records.length() - 1);
            return last != null && last.optInt("openId") == 502 && last.optInt("status") == 1;
        });
    }

    @Test
    public void homeShortcutsOpenTheirScreens() {
        login("13800000001");
        AppInfo.J_MESSAGE_LOGIN = true;
        MainActivity main = main();
        // Each pair maps a home view id to the activity its click should start; started consumes
        // each intent, so every check sees only its own click.
        Object[][] shortcuts = {
                {R.id.rl_region, RegionListActivity.class}, {R.id.constraint_wei, WeiListActivity.class},
                {R.id.constraint_spice, BuildingMasterActivity.class}, {R.id.constraint_key, KeyListActivity.class},
                {R.id.constraint_integral, IntegralActivity.class}, {R.id.constraint_mount, MountPublishActivity.class},
                {R.id.constraint_card, MonthCardListActivity.class}, {R.id.constraint_call, CallPhoneActivity.class},
                {R.id.constraint_buy, GroupBuyActivity.class}, {R.id.constraint_repair, RepairPublishActivity.class},
                {R.id.constraint_ask, QuestionActivity.class}, {R.id.constraint_express, ExpressListActivity.class},
                {R.id.constraint_ladder_control, LadderListActivity.class}, {R.id.constraint_face, FaceActivity.class},
                {R.id.community_img2, CommunityListActivity.class}, {R.id.img2, StoreListActivity.class}};
        for (Object[] shortcut : shortcuts) {
            click(main, (Integer) shortcut[0]);
            assertEquals(((Class<?>) shortcut[1]).getName(), started(main));
        }
        // The uncle user id starts at 0; the daily-cleaning click fills it in before the
        // bottom-button web screen opens, and the null that follows shows only one screen was
        // started.
        assertEquals(0, AppInfo.getUserBean(app()).getUncleUserId());
        click(main, R.id.constraint_daily_cleaning);
        await(() -> AppInfo.getUserBean(app()).getUncleUserId() > 0);
        assertEquals(BottomBtnWebActivity.class.getName(), started(main));
        assertNull(started(main));
        click(main, R.id.constraint_housework);
        // The housework page may start only after asynchronous work, so intents are polled until
        // one opens BaseWebActivity with the housework title.
        await(() -> {
            Intent web = nextStarted(main);
            return web != null && "家政服务".equals(web.getStringExtra("title"))
                    && BaseWebActivity.class.getName().equals(web.getComponent().getClassName());
        });
    }

    @Test
    public void mineTabShowsTheProfileAndOpensEachRow() {
        login("13800000001");
        MainActivity main = main();
        click(main, R.id.tab_layout_5);
        // Fields are read from the fragment's own view, not the window, because the home layout
        // also holds a region_txt and a name_txt.
        View root = fragment(main, FifthTabFragment.class).getView();
        assertEquals("张三", text(root, R.id.name_txt));
        assertEquals("手机：13800000001", text(root, R.id.phone_txt));
        assertEquals("小区：阳光花园", text(root, R.id.region_txt));
        assertEquals("积分：500", text(root, R.id.integral_txt));
        Object[][] rows = {
                {R.id.set_img, SettingActivity.class}, {R.id.notice_layout, NoticeListActivity.class},
                {R.id.repair_layout, RepairListActivity.class}, {R.id.address_layout, AddressListActivity.class},
                {R.id.order_layout, OrderListActivity.class}, {R.id.car_layout, CarListActivity.class},
                {R.id.mount_layout, MountListActivity.class}, {R.id.community_layout, MyCommunityListActivity.class},
                {R.id.group_buy_layout, GroupBuyListActivity.class}, {R.id.my_follow_layout, MyFollowListActivity.class}};
        for (Object[] row : rows) {
            root.findViewById((Integer) row[0]).performClick();
            // Idling after each click lets any posted work run before the started screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(((Class<?>) row[1]).getName(), started(main));
        }
        root.findViewById(R.id.daily_cleaning_layout).performClick();
        // Here daily cleaning leads to the cleaning order list, which may start later, so it is
        // polled.
        await(() -> CleaningOrderListActivity.class.getName().equals(started(main)));
    }
}
