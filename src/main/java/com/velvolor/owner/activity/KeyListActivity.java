/*
 * Lists the user's door keys and opens a door over Bluetooth LE. A row tap calls openDoor, which
 * stores the key in mOpening. For key type 0 it binds BluetoothLeService; for other types it calls
 * the lock SDK's unlock. In the type-0 path, the service's broadcasts reach mBltReceiver, which
 * writes the unlock frame once services are discovered and takes data, a disconnect or
 * ACTION_GATT_STATUS_133 as the result. The outcomes in both paths end in opened, which records
 * the result with KeyListPresenter, clears mOpening, releases the service and hides the loading
 * dialog. The list reloads on each onResume and after a delete.
 */
package com.velvolor.owner.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.smarthome.bleself.sdk.BluetoothApiAction;
import com.smarthome.bleself.sdk.IBluetoothApiInterface;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.KeyListBean;
import com.velvolor.owner.presenter.KeyListPresenter;
import com.velvolor.owner.service.BluetoothLeService;
import com.velvolor.owner.utils.RegexUtil;
import com.velvolor.owner.view.IKeyListView;
import com.velvolor.owner.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * My door keys: tap a key to open its door (key type 0 through BluetoothLeService, the others
 * through the lock SDK), rename it or make it the default, share it by SMS, delete it, or apply
 * for a new one.
 */
public class KeyListActivity extends BaseActivity<KeyListPresenter, IKeyListView> implements IKeyListView {

    private PullToRefreshListView mListView;
    private final List<KeyListBean> mList = new ArrayList<>();
    private KeyAdapter mAdapter;

    /** The key being opened, and the Bluetooth service while a type-0 key is being opened. */
    private KeyListBean mOpening;
    private BluetoothLeService mService;
    /**
     * A non-null connection means a binding is live; releaseService uses it to decide whether
     * unbindService is due.
     */
    private ServiceConnection mServiceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_list);
        initTitleBar("我的钥匙");
        initSettingTxt("申请钥匙");
        findViewById(R.id.bar_set_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KeyListActivity.this, KeyRequestActivity.class));
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestKeyList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new KeyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDoor(mList.get(position));
            }
        });

        // The receiver stays registered for the screen's whole life, but it ignores every
        // broadcast unless an open is in progress with a bound service.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        filter.addAction(BluetoothLeService.ACTION_GATT_STATUS_133);
        registerReceiver(mBltReceiver, filter);
    }

    /** Reloads on every return, so a renamed key or a new default shows at once. */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, which is why onCreate sends no list request of
        // its own.
        mPresenter.requestKeyList();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBltReceiver);
        // Releasing here unbinds the service if the screen closes in the middle of an open.
        releaseService();
        super.onDestroy();
    }

    private void openDoor(final KeyListBean bean) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            showToast("当前设备不支持蓝牙功能");
            return;
        }
        // enable() is tried only when the adapter is off. If that call returns false, the open
        // stops here.
        if (!adapter.isEnabled() && !adapter.enable()) {
            showToast("打开蓝牙功能失败，请到'系统设置'中手动开启蓝牙功能！");
            return;
        }
        // Set before either path starts, so the callbacks and the receiver can tell that an open
        // is in progress.
        mOpening = bean;
        showLoadingDialog();
        if (bean.getKeyType() == 0) {
            // Any earlier binding is dropped first, so at most one service connection is held.
            releaseService();
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    mService = ((BluetoothLeService.LocalBinder) binder).getService();
                    // A failure to initialize or connect ends the attempt at once. On success, the
                    // result arrives later through mBltReceiver.
                    if (!mService.initialize() || !mService.connect(bean.getBltMac())) {
                        opened(false, "打开失败，请重试");
                        return;
                    }
                    mService.setReConnectAddress(bean.getBltMac());
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            // BIND_AUTO_CREATE starts the service if it is not running. onServiceConnected is
            // called later, and mService stays null until then.
            bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);
        } else {
            // The SDK path does not use BluetoothLeService; its two callbacks report straight to
            // opened.
            BluetoothApiAction.bluetoothActionUnlock(bean.getBltMac(), bean.getBltPwd(), this,
                    new IBluetoothApiInterface.IBluetoothApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            opened(true, "打开成功");
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            opened(false, errorMsg);
                        }
                    });
        }
    }

    /** Records the outcome with the server and tells the user. */
    private void opened(boolean success, String message) {
        // This guard makes opened run once per attempt: a later event, such as a disconnect after
        // a success, finds mOpening null and returns.
        if (mOpening == null) {
            return;
        }
        // The key id is sent with 1 and "success", or with 0 and "failed".
        mPresenter.recode(mOpening.getId(), success ? 1 : 0, success ? "success" : "failed");
        mOpening = null;
        // Releasing the service nulls mService, so later broadcasts from this attempt are also
        // dropped by the receiver.
        releaseService();
        cancelLoadingDialog();
        showToast(message);
    }

    private void releaseService() {
        // mService can still be null when the service was bound but onServiceConnected has not run
        // yet; then only the unbind happens.
        if (mServiceConnection != null) {
            if (mService != null) {
                mService.close();
            }
            unbindService(mServiceConnection);
            mService = null;
            mServiceConnection = null;
        }
    }

    private final BroadcastReceiver mBltReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Events that come with no open in progress, including late ones after opened has run,
            // are dropped here.
            if (mService == null || mOpening == null) {
                return;
            }
            if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                // The lock's frame: C5 04, the eight password characters, AA.
                String pwd = mOpening.getBltPwd();
                // The frame has exactly eight password slots, so a password of any other length,
                // for example six characters, fails here before anything is written.
                if (pwd.length() != 8) {
                    opened(false, "打开失败，钥匙密码有误");
                    return;
                }
                // The frame is eleven bytes: two leading bytes, the password at indexes 2 to 9,
                // and one trailing byte at index 10.
                byte[] frame = new byte[11];
                frame[0] = (byte) 0xC5;
                frame[1] = (byte) 0x04;
                for (int i = 0; i < 8; i++) {
                    // Casting a char to byte keeps only its low eight bits; for example, '1'
                    // becomes 0x31.
                    frame[i + 2] = (byte) pwd.charAt(i);
                }
                frame[10] = (byte) 0xAA;
                mService.WriteBytes(frame);
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                // Any data that arrives after the write counts as success; its content is not
                // read.
                opened(true, "打开成功");
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                opened(false, "打开失败，请靠近重试");
            } else if (BluetoothLeService.ACTION_GATT_STATUS_133.equals(action)) {
                opened(false, "打开失败，请重试");
            }
        }
    };

    private void confirmDelete(final KeyListBean bean) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("确定删除钥匙：" + bean.getName() + "吗?");
        // Cancel does nothing. OK sends deleteKey, and deleteSuccess then reloads the list.
        dialog.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onOk() {
                mPresenter.deleteKey(bean.getId());
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    private void share(final KeyListBean bean) {
        final EditText phone = new EditText(this);
        phone.setId(R.id.phone_edit);
        phone.setHint("请输入对方手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(this).setTitle("短信分享钥匙").setView(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String number = phone.getText().toString().trim();
                        // An invalid number shows a toast and sends nothing; the dialog still
                        // closes, because AlertDialog buttons dismiss it.
                        if (!RegexUtil.checkMobile(number)) {
                            showToast("请输入正确的手机号");
                            return;
                        }
                        // The SMS text is built from the sender's true name and the key's name,
                        // room and validity date.
                        mPresenter.sharebymessage(number, AppInfo.getUserBean(KeyListActivity.this).getTrueName()
                                + "分享给您一把门禁钥匙：" + bean.getName() + "（" + bean.getUserRoom() + "），有效期："
                                + bean.getDateLine() + "，登录业主APP即可开门");
                    }
                }).show();
    }

    @Override
    public void setList(List<KeyListBean> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess() {
        showToast("删除成功");
        // After a delete the list is reloaded from the server rather than having the row removed
        // here.
        mPresenter.requestKeyList();
    }

    @Override
    public void shareMessageSuccess() {
        showToast("分享成功");
    }

    @Override
    public void onRefreshStart() {
        // Shows the pull indicator for loads the presenter starts itself, such as the one from
        // onResume.
        mListView.setRefreshing(true);
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    protected Class<KeyListPresenter> getPresenterClass() {
        return KeyListPresenter.class;
    }

    @Override
    protected Class<IKeyListView> getViewClass() {
        return IKeyListView.class;
    }

    class KeyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(KeyListActivity.this).inflate(R.layout.list_view_key_list, parent, false);
            }
            final KeyListBean bean = mList.get(position);
            ((TextView) convertView.findViewById(R.id.name_txt)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.room_txt)).setText(bean.getUserRoom());
            ((TextView) convertView.findViewById(R.id.date_txt)).setText("有效期：" + bean.getDateLine());
            // Only keys with status 1 show the default badge; the view is hidden for every other
            // status.
            convertView.findViewById(R.id.default_txt).setVisibility(bean.getStatus() == 1 ? View.VISIBLE : View.GONE);
            // The listeners are set again on every bind, so a recycled row acts on the key it now
            // shows.
            convertView.findViewById(R.id.rename_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole key bean goes to SetDoorNameActivity. On return, onResume reloads
                    // the list so the new name shows.
                    startActivity(new Intent(KeyListActivity.this, SetDoorNameActivity.class)
                            .putExtra(SetDoorNameActivity.KEY_BEAN, bean));
                }
            });
            convertView.findViewById(R.id.share_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(bean);
                }
            });
            convertView.findViewById(R.id.delete_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(bean);
                }
            });
            return convertView;
        }
    }
}
