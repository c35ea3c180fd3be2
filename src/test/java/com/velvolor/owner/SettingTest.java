/*
 * Checks the settings, address list and add-address screens end to end against the server's data,
 * after signing in through ServerTest.login. Small helpers open a screen and wait for its list to
 * fill, rebuild rows from the adapter, press the OK view of the latest dialog and filter the
 * server's address records by user id. Each test can thus act on the UI and then compare what the
 * screens show with what the server stored. The key_type extra selects the address list's mode:
 * with 0 a tapped row leaves the screen open, and with 10 it ends the screen and returns the
 * address.
 */
package com.velvolor.owner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.velvolor.owner.activity.AboutActivity;
import com.velvolor.owner.activity.AddressAddActivity;
import com.velvolor.owner.activity.AddressListActivity;
import com.velvolor.owner.activity.SetNameActivity;
import com.velvolor.owner.activity.SetPhoneActivity;
import com.velvolor.owner.activity.SettingActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.model.bean.UserBean;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends ServerTest {

    /**
     * Clicks the view and returns the class name of the activity it started. This throws
     * NullPointerException if nothing was started, and it consumes the intent so that a second
     * call sees the next one.
     */
    private static String started(Activity activity, int id) {
        click(activity, id);
        return nextStarted(activity).getComponent().getClassName();
    }

    private static void confirmDialog() {
        // Only the most recently shown dialog is pressed, so call this right after the click that
        // opens it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
    }

    private static ListView list(Activity activity) {
        // The pull-to-refresh widget wraps a plain ListView whose adapter holds the rows.
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
    }

    private static AddressListActivity addressList(int type, int rows) {
        Intent intent = new Intent(app(), AddressListActivity.class).putExtra("key_type", type);
        AddressListActivity activity = launch(AddressListActivity.class, intent);
        // Waits until exactly rows items are loaded and fails after 10 seconds; a screen that
        // loads more or fewer never matches.
        await(() -> list(activity).getAdapter().getCount() == rows);
        return activity;
    }

    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        // A null convertView makes the adapter build a new row view for that position, separate
        // from any row on screen; tests read and click this fresh view.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Collects ListViews depth first in child order without looking inside a found ListView, so in
     * the area picker, indexes 0, 1 and 2 follow the layout's order of its columns.
     */
    private static List<ListView> columns(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                columns(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Reads the server's live data, so it reflects the deletes and additions the app made. Records
     * keep their stored order, which the add test relies on to find the new record second.
     */
    private JSONArray addressesOf(int userId) throws Exception {
        JSONArray all = server.data.getJSONArray("addresses"), mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("userId") == userId) {
                mine.put(all.getJSONObject(i));
            }
        }
        return mine;
    }

    @Test
    public void settingsOpenProfileScreensAndLogOut() {
        UserBean user = login("13800000001");
        SettingActivity activity = launch(SettingActivity.class);
        assertEquals("张三", text(activity.getWindow().getDecorView(), R.id.name_txt));
        // Each started call consumes its intent, so the three checks see one screen each, in click
        // order.
        assertEquals(SetNameActivity.class.getName(), started(activity, R.id.name_layout));
        assertEquals(SetPhoneActivity.class.getName(), started(activity, R.id.phone_layout));
        assertEquals(AboutActivity.class.getName(), started(activity, R.id.about_layout));

        // Logout needs the dialog confirmed. Afterwards the screen finishes, the local login is
        // gone and the server no longer maps the token to a user.
        click(activity, R.id.logout_txt);
        confirmDialog();
        await(activity::isFinishing);
        assertFalse(AppInfo.isLogin(activity));
        assertNull(server.userForToken(user.getAccessToken()));
    }

    @Test
    public void addressListShowsOnlyMyAddresses() {
        login("13800000001");
        // User 1 has two addresses here; the record held by user 3 must not appear.
        AddressListActivity activity = addressList(0, 2);
        View first = row(activity, 0);
        assertEquals("13800000001", text(first, R.id.phone_txt));
        assertEquals("广东省  深圳市  南山区\n阳光花园1栋1单元101", text(first, R.id.address_txt));
        // now_txt is shown on the first row and hidden on the second.
        assertEquals(View.VISIBLE, first.findViewById(R.id.now_txt).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.now_txt).getVisibility());

        // In mode 0, tapping a row body must not end the screen.
        first.findViewById(R.id.layout).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(AddressAddActivity.class.getName(), started(activity, R.id.add_layout));
    }

    @Test
    public void selectModeReturnsTheTappedAddress() {
        login("13800000001");
        // In mode 10, tapping the second row ends the screen with RESULT_OK and puts the tapped
        // bean under key_address_bean: here id 2, with its area and street joined by a newline.
        AddressListActivity activity = addressList(10, 2);
        row(activity, 1).findViewById(R.id.layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AddressListBean bean = (AddressListBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra("key_address_bean");
        assertEquals(2, bean.getId());
        assertEquals("广东省  深圳市  福田区\n科技大厦12楼", bean.getAddress());
    }

    @Test
    public void deleteAddressAfterConfirming() throws Exception {
        login("13800000001");
        AddressListActivity activity = addressList(0, 2);
        // Deleting row 0 after confirming leaves only id 2 on screen; on the server, user 1 drops
        // from two records to one and user 3 keeps its one.
        row(activity, 0).findViewById(R.id.delete_layout).performClick();
        confirmDialog();
        await(() -> list(activity).getAdapter().getCount() == 1);
        assertEquals(2, ((AddressListBean) list(activity).getAdapter().getItem(0)).getId());
        assertEquals(1, addressesOf(1).length());
        assertEquals(1, addressesOf(3).length());
    }

    @Test
    public void addAddressWithAreaFromPicker() throws Exception {
        // The add screen prefills name and phone from the stored user of the third phone.
        login("13800000003");
        AddressAddActivity activity = launch(AddressAddActivity.class);
        View root = activity.getWindow().getDecorView();
        assertEquals("王五", text(root, R.id.name_edit));
        assertEquals("13800000003", text(root, R.id.phone_edit));

        click(activity, R.id.province_edit);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = columns(picker.getWindow().getDecorView(), new ArrayList<>());
        // performItemClick with a null view selects positions 3, 1 and 1 in the three columns; the
        // picker's submit view is then found by its text, not by id.
        columns.get(0).performItemClick(null, 3, 3);
        columns.get(1).performItemClick(null, 1, 1);
        columns.get(2).performItemClick(null, 1, 1);
        ArrayList<View> submit = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(submit, "确认", View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
        // The chosen province, city and district are joined with two spaces each.
        assertEquals("四川省  绵阳市  游仙区", text(root, R.id.province_edit));

        type(activity, R.id.address_edit, "科学城3号");
        click(activity, R.id.submit_txt);
        await(activity::isFinishing);
        // Reopening the list shows two rows, with the user's earlier address first and the new one
        // second, the street on a new line after the area. The server's copy is the user's second
        // record.
        AddressListActivity list = addressList(0, 2);
        assertEquals("四川省  绵阳市  游仙区\n科学城3号", text(row(list, 1), R.id.address_txt));
        assertEquals("王五", addressesOf(3).getJSONObject(1).getString("receiveName"));
    }

    @Test
    public void submitEnabledOnlyWhenAllFilledWithElevenDigitPhone() throws Exception {
        login("13800000001");
        AddressAddActivity activity = launch(AddressAddActivity.class);
        View submit = activity.findViewById(R.id.submit_txt);
        // Name and phone start prefilled from the stored user, so filling the area and street
        // alone enables submit.
        type(activity, R.id.province_edit, "广东省  深圳市  南山区");
        assertFalse(submit.isClickable());
        type(activity, R.id.address_edit, "1号");
        assertTrue(submit.isClickable());

        // A ten-digit phone disables submit and clicking it then does nothing; a twelve-digit
        // phone disables it too.
        type(activity, R.id.phone_edit, "1380000000");
        assertFalse(submit.isClickable());
        click(activity, R.id.submit_txt);
        assertFalse(activity.isFinishing());
        type(activity, R.id.phone_edit, "138000000011");
        assertFalse(submit.isClickable());
        // An empty name keeps submit disabled even after a valid eleven-digit phone is typed back.
        type(activity, R.id.name_edit, "");
        type(activity, R.id.phone_edit, "13800000001");
        assertFalse(submit.isClickable());
        // No attempt reached the server, which still holds user 1's two addresses.
        assertEquals(2, addressesOf(1).length());
    }
}
