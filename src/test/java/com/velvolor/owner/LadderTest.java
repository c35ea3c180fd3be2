/*
 * Covers the elevator-key list against the stub server: showing and refreshing the keys, deleting
 * one after a confirm dialog, renaming one, and applying for a key once. openList logs in and
 * waits for the two seeded keys. rows and row read the pull-to-refresh list's inner ListView, and
 * key looks up the server's stored entry by id to check what each action changed.
 */
package com.velvolor.owner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.velvolor.owner.activity.LadderKeyApplyActivity;
import com.velvolor.owner.activity.LadderListActivity;
import com.velvolor.owner.activity.SetLadderNameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LadderTest extends ServerTest {

    private LadderListActivity openList() {
        login("13800000001");
        LadderListActivity activity = launch(LadderListActivity.class);
        // Two seeded keys for this user: 601 at row 0 and 602 at row 1.
        await(() -> rows(activity).getCount() == 2);
        return activity;
    }

    private static ListView rows(LadderListActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
    }

    private static View row(LadderListActivity activity, int position) {
        return rows(activity).getAdapter().getView(position, null, rows(activity));
    }

    private JSONObject key(int id) {
        return StubServer.find(server.data.optJSONArray("elevatorKeys"), "id", id);
    }

    @Test
    public void listsMyElevatorKeysAndRefreshesOnTheButton() throws Exception {
        LadderListActivity activity = openList();
        View first = row(activity, 0);
        assertEquals("梯控钥匙", text(first, R.id.name_txt));
        // Floors are shown comma-joined after the label.
        assertEquals("楼层：1,8", text(first, R.id.floor_txt));
        assertEquals("呼梯方式：蓝牙呼梯", text(first, R.id.call_type_txt));
        assertEquals("二维码密码：362514", text(first, R.id.qr_txt));
        assertEquals("有效期至：2030-12-31", text(first, R.id.date_txt));
        assertEquals("地库电梯", text(row(activity, 1), R.id.name_txt));

        // A copy of key 602 with the new id 603 gives the refresh something new to load. Copying
        // through the string form leaves the original entry unchanged.
        server.data.getJSONArray("elevatorKeys").put(new JSONObject(key(602).toString()).put("id", 603));
        click(activity, R.id.refresh_txt);
        // The refresh shows a progress dialog, which is dismissed once the third row has arrived.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        await(() -> rows(activity).getCount() == 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deletesAnElevatorKey() {
        LadderListActivity activity = openList();
        row(activity, 0).findViewById(R.id.delete_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        awaitToast("删除成功");
        // The count is read right after the toast, without waiting, so the row must already be
        // gone when success shows.
        assertEquals(1, rows(activity).getCount());
        assertEquals("地库电梯", text(row(activity, 0), R.id.name_txt));
        assertNull(key(601));
    }

    @Test
    public void renamesAnElevatorKey() {
        LadderListActivity activity = openList();
        row(activity, 0).findViewById(R.id.rename_txt).performClick();
        SetLadderNameActivity rename = launch(SetLadderNameActivity.class, nextStarted(activity));
        type(rename, R.id.nick_name_txt, "家里电梯");
        click(rename, R.id.save_txt);
        await(rename::isFinishing);
        // The server's stored key is checked, so the new name has been saved and not just shown.
        assertEquals("家里电梯", key(601).optString("name"));
    }

    @Test
    public void appliesForAnElevatorKeyOnceAtATime() {
        LadderListActivity activity = openList();
        click(activity, R.id.bar_set_txt);
        Intent intent = nextStarted(activity);
        LadderKeyApplyActivity apply = launch(LadderKeyApplyActivity.class, intent);
        click(apply, R.id.submit);
        await(apply::isFinishing);
        assertEquals("请求成功，请等待钥匙发放！", ShadowToast.getTextOfLatestToast());
        // The server stores the application under the logged-in mobile.
        assertEquals("13800000001", server.data.optJSONArray("elevatorApplies").optJSONObject(0).optString("mobile"));

        apply = launch(LadderKeyApplyActivity.class, intent);
        click(apply, R.id.submit);
        // The second submit from the same intent is refused while the first application is
        // pending.
        awaitToast("您的申请正在审核中，请勿重复提交");
        assertFalse(apply.isFinishing());
    }
}
