/*
 * Exercises the housekeeper area against the stub server and the chat client: the searchable
 * housekeeper list, a housekeeper's card with its call and chat buttons, a single chat, and the
 * list of conversations. Tests that need chat first call chatLogin, which logs the app in as user
 * 1 and then registers and logs in the owner's chat account. Messages from housekeepers are
 * injected with JMessageStandIn.deliver, and each test then asserts on the rows the adapters
 * build. Screens are either launched directly with the intent an earlier screen started or driven
 * through their ActivityController, so that pause and resume can be timed around a return.
 */
package com.velvolor.owner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.JMessageStandIn;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.velvolor.owner.activity.BuildingMasterActivity;
import com.velvolor.owner.activity.ConstantDetailActivity;
import com.velvolor.owner.activity.MainActivity;
import com.velvolor.owner.activity.SpikeDetailActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.model.bean.ConstantBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuildingMasterTest extends ServerTest {

    /** The app's chat account for user 1. */
    private static final String OWNER = "demoowner1234561";
    private static final String KEEPER1 = "feishenghuowuguan1";

    /** Logs in to the app, then to the chat service as FirstTabFragment does before it opens the area. */
    private void chatLogin() {
        login("13800000001");
        // A one-slot array so the callbacks can write the result. -1 means no answer yet, and the
        // await below passes only on login code 0.
        final int[] code = {-1};
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setNickname("张三");
        // Register's own result is ignored and login always follows, so the chain still ends in a
        // login when the account already exists.
        JMessageClient.register(OWNER, "pw", info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                JMessageClient.login(OWNER, "pw", new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        code[0] = i;
                    }
                });
            }
        });
        await(() -> code[0] == 0);
    }

    /** The page of the area's tab i. */
    private static View tab(BuildingMasterActivity activity, int i) {
        // The area's fragments are looked up by the tags "tab0" and "tab1"; index 0 is the
        // housekeeper list and index 1 is the conversation list.
        return activity.getSupportFragmentManager().findFragmentByTag("tab" + i).getView();
    }

    /** The housekeeper's card as the list row opens it. */
    private Intent card(int id) throws Exception {
        // Copies the server's housekeeper record field by field into the ConstantBean the card
        // reads from "key_bean", so the card can be opened without going through the list.
        JSONObject keeper = StubServer.find(server.data.getJSONArray("housekeepers"), "houseKeepId", id);
        ConstantBean bean = new ConstantBean();
        bean.setId(id);
        bean.setName(keeper.getString("realName"));
        bean.setPhone(keeper.getString("mobile"));
        bean.setWorkNo(keeper.getString("houseKeepNumber"));
        bean.setRegion(keeper.getString("regionTitle"));
        return new Intent(app(), ConstantDetailActivity.class).putExtra("key_bean", bean);
    }

    private static Intent awaitStarted(Activity activity) {
        // The array lets the polled lambda keep the first non-null intent it sees, and that intent
        // is returned.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    @Test
    public void areaListsHousekeepersFindsThemByNameAndOpensACard() {
        chatLogin();
        BuildingMasterActivity activity = launch(BuildingMasterActivity.class);
        View page = tab(activity, 0);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.list_view)).getRefreshableView();
        // The stub data has three housekeepers, and row 1 is checked for the label prefixes the
        // adapter adds.
        await(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("管家姓名：李强", text(row, R.id.name_txt));
        assertEquals("管家工号：GJ002", text(row, R.id.work_no));
        assertEquals("服务小区：阳光花园", text(row, R.id.region));

        // An empty search is refused with a toast. A name with no match empties the list, and a
        // matching one leaves a single row whose click opens that housekeeper's card.
        click(activity, R.id.select_layout);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit, "孙");
        click(activity, R.id.select_layout);
        await(() -> list.getAdapter().getCount() == 0);
        type(activity, R.id.edit, "王");
        click(activity, R.id.select_layout);
        await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(ConstantDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13900000001", ((ConstantBean) detail.getSerializableExtra("key_bean")).getPhone());

        // Switching to the chat tab shows tab 1 and hides tab 0.
        click(activity, R.id.spike_tab_txt);
        assertTrue(tab(activity, 1).isShown());
        assertFalse(tab(activity, 0).isShown());
    }

    @Test
    public void cardShowsTheHousekeeperAndCallsOnlyWithPermission() throws Exception {
        ConstantDetailActivity activity = launch(ConstantDetailActivity.class, card(1));
        assertEquals("管家姓名：王丽", text(activity.getWindow().getDecorView(), R.id.name_txt));
        assertEquals("联系电话：13900000001", text(activity.getWindow().getDecorView(), R.id.phone_txt));
        assertEquals("管家状态：正常", text(activity.getWindow().getDecorView(), R.id.status_txt));

        // Without the permission, the first tap only requests it under PERMISSION_PHONE. A denied
        // answer gives the no-permission toast and no call.
        click(activity, R.id.phone_img);
        assertEquals(ConstantDetailActivity.PERMISSION_PHONE, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(ConstantDetailActivity.PERMISSION_PHONE,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app().getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the same tap starts ACTION_CALL with a tel: URI of the
        // card's phone number.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.phone_img);
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void chatShowsTheConversationMarksItReadAndAppendsWhatIsSent() throws Exception {
        chatLogin();
        // One delivered message gives the conversation an unread count of 1. Opening the chat must
        // bring it back to 0.
        JMessageStandIn.deliver(KEEPER1, OWNER, "您好，我是管家王丽");
        assertEquals(1, JMessageClient.getSingleConversation(KEEPER1, null).getUnReadMsgCnt());
        ConstantDetailActivity card = launch(ConstantDetailActivity.class, card(1));
        click(card, R.id.spike_img);
        Intent chat = awaitStarted(card);
        // Housekeeper 1's card leads to the KEEPER1 chat target.
        assertEquals(KEEPER1, chat.getStringExtra("key_target_id"));

        SpikeDetailActivity activity = launch(SpikeDetailActivity.class, chat);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("王丽", text(list.getAdapter().getView(0, null, list), R.id.name_txt));
        assertEquals(0, JMessageClient.getSingleConversation(KEEPER1, null).getUnReadMsgCnt());

        // An empty send is refused with a toast. A real send appends a second row under the
        // owner's nickname, clears the input and leaves two messages in the conversation.
        click(activity, R.id.send_txt);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit, "请问物业费怎么交？");
        click(activity, R.id.send_txt);
        await(() -> list.getAdapter().getCount() == 2);
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals("张三", text(mine, R.id.name_txt));
        assertEquals("请问物业费怎么交？", text(mine, R.id.content_txt));
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.edit));
        assertEquals(2, JMessageClient.getSingleConversation(KEEPER1, null).getAllMessage().size());
    }

    @Test
    public void chatWithAHousekeeperWithoutAChatAccountIsRefused() throws Exception {
        chatLogin();
        // Housekeeper 3 has no chat account, so the chat button only toasts and starts nothing.
        ConstantDetailActivity card = launch(ConstantDetailActivity.class, card(3));
        click(card, R.id.spike_img);
        awaitToast("该用户未用手机登陆");
        assertNull(nextStarted(card));
    }

    @Test
    public void myChatsListTheConversationsLatestFirstAndRefreshOnReturn() {
        chatLogin();
        // Three messages from two housekeepers. The conversation with the most recent message, two
        // unread, must head the list; KEEPER1's single message comes second.
        JMessageStandIn.deliver(KEEPER1, OWNER, "物业费已出账");
        JMessageStandIn.deliver("feishenghuowuguan2", OWNER, "明天停水");
        JMessageStandIn.deliver("feishenghuowuguan2", OWNER, "请提前储水");
        ActivityController<BuildingMasterActivity> controller = Robolectric.buildActivity(BuildingMasterActivity.class).setup();
        BuildingMasterActivity activity = controller.get();
        click(activity, R.id.spike_tab_txt);
        ListView list = (ListView) tab(activity, 1).findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("李强", text(first, R.id.name_txt));
        assertEquals("请提前储水", text(first, R.id.content_txt));
        assertEquals("2", text(first, R.id.unread_txt));
        assertEquals("1", text(list.getAdapter().getView(1, null, list), R.id.unread_txt));

        list.performItemClick(first, 0, 0);
        Intent chat = nextStarted(activity);
        assertEquals("feishenghuowuguan2", chat.getStringExtra("key_target_id"));
        // The list screen is paused while the chat is open, and resume stands for coming back to
        // it. By then KEEPER1's newer message has moved that conversation to the top with two
        // unread, and the chat just read shows no unread badge.
        controller.pause();
        launch(SpikeDetailActivity.class, chat);
        JMessageStandIn.deliver(KEEPER1, OWNER, "已为您登记");
        controller.resume();
        View top = list.getAdapter().getView(0, null, list);
        assertEquals("已为您登记", text(top, R.id.content_txt));
        assertEquals("2", text(top, R.id.unread_txt));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.unread_txt).getVisibility());
    }

    @Test
    public void chatsStartedFromTheHomeShortcutAreStillListedAfterTheAppStartsAgain() {
        // The home screen is opened before logging in, and its area shortcut is checked to lead to
        // BuildingMasterActivity.
        AppInfo.refreshAllTab();
        MainActivity guest = launch(MainActivity.class);
        login("13800000001");
        click(guest, R.id.constraint_spice);
        Intent area = awaitStarted(guest);
        assertEquals(BuildingMasterActivity.class.getName(), area.getComponent().getClassName());
        SpikeDetailActivity chat = launch(SpikeDetailActivity.class,
                new Intent(app(), SpikeDetailActivity.class).putExtra("key_target_id", KEEPER1));
        type(chat, R.id.edit, "请问物业费怎么交？");
        click(chat, R.id.send_txt);

        // Clearing the chat-login flag and relaunching MainActivity stands for a fresh app start.
        // The await holds until the home screen has logged in to chat again.
        AppInfo.J_MESSAGE_LOGIN = false;
        AppInfo.refreshAllTab();
        MainActivity main = launch(MainActivity.class);
        await(() -> AppInfo.J_MESSAGE_LOGIN);
        click(main, R.id.constraint_spice);
        BuildingMasterActivity activity = launch(BuildingMasterActivity.class, nextStarted(main));
        click(activity, R.id.spike_tab_txt);
        ListView list = (ListView) tab(activity, 1).findViewById(R.id.list_view);
        // The conversation started from the shortcut is still the one entry in the chat tab after
        // the restart.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("请问物业费怎么交？", text(list.getAdapter().getView(0, null, list), R.id.content_txt));
    }
}
