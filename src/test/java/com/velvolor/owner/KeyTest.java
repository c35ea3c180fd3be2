/*
 * Exercises the door-key list against the stub server: listing, Bluetooth unlocking, deleting, SMS
 * sharing, renaming with the default flag, and applying for a key. Type-zero keys unlock through
 * the real BluetoothLeService, bound via Robolectric's bind-service hook. Its device is a shadow
 * remote device whose GATT connection offers the service's serial characteristic, so tests drive
 * connection changes and notifications by hand. Type-1 keys go through the lock SDK's
 * BluetoothApiAction, whose static LOCKS_IN_RANGE map decides which lock is found. Every unlock
 * attempt leaves a record on the server, read back as keyId:status:remark strings.
 */
package com.velvolor.owner;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.smarthome.bleself.sdk.BluetoothApiAction;
import com.velvolor.owner.activity.KeyListActivity;
import com.velvolor.owner.activity.KeyRequestActivity;
import com.velvolor.owner.activity.SetDoorNameActivity;
import com.velvolor.owner.service.BluetoothLeService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeyTest extends ServerTest {

    /**
     * The remote device is looked up by this address, and the service's connection shows up on
     * that device only if it uses the same address.
     */
    private static final String LOCK_MAC = "C8:FD:19:00:05:01";

    private KeyListActivity openList() {
        login("13800000001");
        KeyListActivity activity = launch(KeyListActivity.class);
        // This user has two seeded keys: row 0 is key 501 (type zero) and row 1 is key 502 (type
        // 1), as the record and delete checks show.
        await(() -> rows(activity).getCount() == 2);
        return activity;
    }

    private static ListView rows(KeyListActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
    }

    private static View row(KeyListActivity activity, int position) {
        return rows(activity).getAdapter().getView(position, null, rows(activity));
    }

    private static void tapKey(KeyListActivity activity, int position) {
        // performItemClick on a freshly built row mimics tapping the list item itself, which
        // starts an unlock. Delete, share and rename are clicked as buttons inside the row
        // instead.
        rows(activity).performItemClick(row(activity, position), position, position);
    }

    private JSONObject key(int id) {
        // Returns the server's stored key with that doorMessageId, or null once it is gone, which
        // the delete test relies on.
        return StubServer.find(server.data.optJSONArray("doorKeys"), "doorMessageId", id);
    }

    /** The unlock records the server holds, as "keyId:status:remark". */
    private static String sorted(String records) {
        // Sorting the space-separated entries makes the comparison independent of the order in
        // which records arrive.
        String[] items = records.split(" ");
        java.util.Arrays.sort(items);
        return String.join(" ", items);
    }

    private String records() {
        StringBuilder text = new StringBuilder();
        JSONArray records = server.data.optJSONArray("doorRecords");
        // A missing doorRecords array yields an empty string instead of an exception.
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject r = records.optJSONObject(i);
            text.append(r.optInt("openId")).append(':').append(r.optInt("status")).append(':').append(r.optString("remark")).append(' ');
        }
        return text.toString().trim();
    }

    /** Lets bindService reach a real BluetoothLeService; the lock offers its serial service. */
    private BluetoothDevice lockInReach() {
        // A real service instance is created and its binder registered for the component, so the
        // app's bindService call reaches this service.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BluetoothLeService.class), service.onBind(null));
        BluetoothDevice lock = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(LOCK_MAC);
        // The interceptor runs on each GATT connection and adds a discoverable service with the
        // UUIDs the service looks for. Its characteristic has write and notify properties, so the
        // command can be written and the answer notified.
        shadowOf(lock).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService serial = new BluetoothGattService(BluetoothLeService.SERVICE_UUID,
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            serial.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.CHARACTERISTIC_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadowOf(gatt).addDiscoverableService(serial);
        });
        return lock;
    }

    private static BluetoothGatt lastGatt(BluetoothDevice lock) {
        List<BluetoothGatt> gatts = shadowOf(lock).getBluetoothGatts();
        // A retry opens a new GATT object, so the last one is the live connection.
        return gatts.get(gatts.size() - 1);
    }

    @Test
    public void listsMyDoorKeys() {
        KeyListActivity activity = openList();
        View first = row(activity, 0);
        assertEquals("1栋1单元门禁", text(first, R.id.name_txt));
        assertEquals("阳光花园1栋1单元101", text(first, R.id.room_txt));
        assertEquals("有效期：2026-01-01至2030-12-31", text(first, R.id.date_txt));
        assertEquals(View.VISIBLE, first.findViewById(R.id.default_txt).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.default_txt).getVisibility());
    }

    @Test
    public void opensTypeZeroKeyOverBluetooth() {
        KeyListActivity activity = openList();
        BluetoothDevice lock = lockInReach();
        tapKey(activity, 0);
        // A single GATT object means one connection attempt so far.
        await(() -> shadowOf(lock).getBluetoothGatts().size() == 1);

        // Connection success is simulated by hand, after which the service discovers the serial
        // service and writes its command.
        shadowOf(lock).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        BluetoothGatt gatt = lastGatt(lock);
        await(() -> shadowOf(gatt).getLatestWrittenBytes() != null);
        // The written frame is compared byte for byte.
        assertArrayEquals(new byte[]{(byte) 0xC5, 0x04, '1', '2', '3', '4', '5', '6', '7', '8', (byte) 0xAA},
                shadowOf(gatt).getLatestWrittenBytes());

        BluetoothGattCharacteristic answer = gatt.getService(BluetoothLeService.SERVICE_UUID)
                .getCharacteristic(BluetoothLeService.CHARACTERISTIC_UUID);
        // The answer arrives as a characteristic change. This two-byte value gives the success
        // toast and the record 501:1:success.
        answer.setValue(new byte[]{(byte) 0xC5, 0x00});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, answer);
        awaitToast("打开成功");
        await(() -> records().equals("501:1:success"));
        // The connection is closed after a successful unlock.
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void failedUnlocksAreRecordedAndTheSdkOpensOnlyItsOwnLock() {
        KeyListActivity activity = openList();
        BluetoothDevice lock = lockInReach();
        // The link drops: the service calls the lock once more, then gives up.
        tapKey(activity, 0);
        await(() -> shadowOf(lock).getBluetoothGatts().size() == 1);
        shadowOf(lock).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        // A second GATT object shows the one retry; the second drop ends the attempt with the
        // move-closer toast.
        await(() -> shadowOf(lock).getBluetoothGatts().size() == 2);
        shadowOf(lock).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        awaitToast("打开失败，请靠近重试");
        // Status 133 fails at once.
        tapKey(activity, 0);
        await(() -> shadowOf(lock).getBluetoothGatts().size() == 3);
        shadowOf(lock).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        awaitToast("打开失败，请重试");

        // Key type 1 goes through the lock SDK: no lock in range, then its lock with its password.
        tapKey(activity, 1);
        awaitToast("未搜索到门锁，请靠近重试");
        // LOCKS_IN_RANGE is static, so clearing it in finally keeps this lock from reaching other
        // tests even if the toast never comes.
        BluetoothApiAction.LOCKS_IN_RANGE.put("C8:FD:19:00:05:02", "87654321");
        try {
            tapKey(activity, 1);
            awaitToast("打开成功");
        } finally {
            BluetoothApiAction.LOCKS_IN_RANGE.clear();
        }
        // The records are sent without waiting for answers, so they may arrive in any order.
        await(() -> sorted(records()).equals("501:0:failed 501:0:failed 502:0:failed 502:1:success"));
    }

    @Test
    public void deletesAKeyAfterConfirming() {
        KeyListActivity activity = openList();
        // Row 1 is key 502, and the confirm dialog's OK sends the delete.
        row(activity, 1).findViewById(R.id.delete_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        awaitToast("删除成功");
        await(() -> rows(activity).getCount() == 1);
        assertNull(key(502));
    }

    @Test
    public void sharesAKeyBySms() {
        KeyListActivity activity = openList();
        row(activity, 0).findViewById(R.id.share_txt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_edit)).setText("1390000");
        // The short number is refused with a toast; the dialog is then reopened from the share
        // button for the second try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("请输入正确的手机号");

        row(activity, 0).findViewById(R.id.share_txt).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_edit)).setText("13900000009");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("分享成功");
        // The server keeps each sent SMS; its text opens with the sharer's name and the key name.
        JSONObject sms = server.data.optJSONArray("sentSms").optJSONObject(0);
        assertEquals("13900000009", sms.optString("mobile"));
        assertTrue(sms.optString("text").startsWith("张三分享给您一把门禁钥匙：1栋1单元门禁"));
    }

    @Test
    public void renamesAKeyAndMakesItTheOnlyDefault() {
        KeyListActivity activity = openList();
        row(activity, 1).findViewById(R.id.rename_txt).performClick();
        SetDoorNameActivity rename = launch(SetDoorNameActivity.class, nextStarted(activity));
        // The rename screen opens prefilled with the key's current name.
        assertEquals("小区东门", text(rename.getWindow().getDecorView(), R.id.nick_name_txt));
        type(rename, R.id.nick_name_txt, "东门");
        // Toggling the switch makes 502 the default. The server then clears 501's flag but leaves
        // 503, which is not in this user's list.
        click(rename, R.id.switch_button);
        click(rename, R.id.save_txt);
        await(rename::isFinishing);
        assertEquals("东门", key(502).optString("lockName"));
        assertEquals(1, key(502).optInt("default_status"));
        assertEquals(0, key(501).optInt("default_status"));
        assertEquals(1, key(503).optInt("default_status"));
    }

    @Test
    public void appliesForADoorKeyOnceAtATime() {
        KeyListActivity activity = openList();
        click(activity, R.id.bar_set_txt);
        Intent apply = nextStarted(activity);
        KeyRequestActivity request = launch(KeyRequestActivity.class, apply);
        // The request form opens prefilled with the logged-in user's phone.
        assertEquals("13800000001", text(request.getWindow().getDecorView(), R.id.phone_edit));
        click(request, R.id.submit);
        await(request::isFinishing);
        assertEquals("申请已提交，请等待物业审核", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", server.data.optJSONArray("keyRequests").optJSONObject(0).optString("userName"));

        // A relaunch from the same intent submits again, and the server refuses while a request is
        // pending, so the screen stays open.
        request = launch(KeyRequestActivity.class, apply);
        click(request, R.id.submit);
        awaitToast("您的申请正在审核中，请勿重复提交");
        assertFalse(request.isFinishing());
    }
}
