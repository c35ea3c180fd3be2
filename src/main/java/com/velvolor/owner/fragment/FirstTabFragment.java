/*
 * Builds and drives the home tab: an image banner, a row of area notices, community activities,
 * nearby stores, a row of feature tiles, and a floating button that opens the user's default door
 * key over Bluetooth. The presenter fills the screen by calling the IFirstTabView setters, and
 * pull-down, onResume and onHiddenChanged ask it for fresh data. Most tiles pass the same gate of
 * login, then a village, then validation before starting their screen. A type-0 key is opened
 * through BluetoothLeService, with progress arriving as broadcasts to mBltReceiver. Other key
 * types go through BluetoothApiAction. mService, mServiceConnection and mReceiverTag are shared by
 * the dialog, the receiver, onDestroy and two tiles, and each of them tears this state down in the
 * same order.
 */
package com.velvolor.owner.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.activity.BuildingMasterActivity;
import com.velvolor.owner.activity.CallPhoneActivity;
import com.velvolor.owner.activity.CommunityDetailActivity;
import com.velvolor.owner.activity.CommunityListActivity;
import com.velvolor.owner.activity.ExpressListActivity;
import com.velvolor.owner.activity.FaceActivity;
import com.velvolor.owner.activity.GroupBuyActivity;
import com.velvolor.owner.activity.IntegralActivity;
import com.velvolor.owner.activity.KeyListActivity;
import com.velvolor.owner.activity.LadderListActivity;
import com.velvolor.owner.activity.MonthCardListActivity;
import com.velvolor.owner.activity.MountPublishActivity;
import com.velvolor.owner.activity.PerfectUserInfoActivity;
import com.velvolor.owner.activity.QuestionActivity;
import com.velvolor.owner.activity.RegionListActivity;
import com.velvolor.owner.activity.RepairPublishActivity;
import com.velvolor.owner.activity.StoreDetailActivity;
import com.velvolor.owner.activity.StoreListActivity;
import com.velvolor.owner.activity.WeiListActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseFragment;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.model.bean.FaceBean;
import com.velvolor.owner.model.bean.KeyListBean;
import com.velvolor.owner.model.bean.NoticeListBean;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.presenter.FirstTabPresenter;
import com.velvolor.owner.service.BluetoothLeService;
import com.velvolor.owner.view.IFirstTabView;
import com.velvolor.owner.web.BaseWebActivity;
import com.velvolor.owner.web.BottomBtnWebActivity;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.velvolor.owner.widget.floatView.MoveScaleRotateView;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.velvolor.owner.widget.glide.GlideImageLoader;
import com.velvolor.owner.widget.glide.GlideRoundTransform;
import com.velvolor.owner.widget.scrollView.ObservableScrollView;
import com.smarthome.bleself.sdk.BluetoothApiAction;
import com.smarthome.bleself.sdk.IBluetoothApiInterface;
import com.nordania.pulltorefresh.PullToRefreshScrollView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */
public class FirstTabFragment extends BaseFragment<FirstTabPresenter, IFirstTabView> implements IFirstTabView {

    /**
     * Pull-to-refresh wrapper. initScrollView watches the ScrollView inside it to pin the store
     * header and hooks the pull-down refresh.
     */
    @BindView(R.id.scroll_view)
    PullToRefreshScrollView mScrollView;

    /**
     * Top bar. Its height is the line the original store header must scroll past before the pinned
     * copy appears.
     */
    @BindView(R.id.bar_layout)
    LinearLayout mBarLayout;

    /**
     * Pinned copy of the store header. The scroll listener shows it once mStoreHeadLayout reaches
     * the bar, and setStoreList hides it whenever the list is reloaded.
     */
    @BindView(R.id.store_more_layout2)
    LinearLayout mStoreHeadLayout2;

    /**
     * Filled and started by setAutoPicList.
     */
    @BindView(R.id.banner)
    Banner mBanner;//轮播图

    /**
     * Made visible only when setOpenDoorInfo receives a key whose status is not 0. Its click
     * starts the unlock dialog.
     */
    @BindView(R.id.float_view)
    MoveScaleRotateView mFloatView;//浮动按钮

    /**
     * initUI sets its text on every resume and show/hide. Its clicks are handled by region().
     */
    @BindView(R.id.region_txt)
    TextView mRegionTxt;//切换所在地区

    /**
     * Hidden by setNoticeList when the notice list is empty.
     */
    @BindView(R.id.notice_horizontal_scroll_view)
    HorizontalScrollView mNoticeHorizontalScrollView;

    /**
     * Cleared and rebuilt with one inflated row per notice on each setNoticeList call.
     */
    @BindView(R.id.notice_layout)
    LinearLayout mNoticeLayout;//区域通知布局

    /**
     * Hidden and shown together with mCommunityMoreLayout, depending on whether the community list
     * is empty.
     */
    @BindView(R.id.horizontal_scroll_view)
    ObservableScrollView mObservableScrollView;//社区近邻布局父布局

    @BindView(R.id.community_more_layout)
    LinearLayout mCommunityMoreLayout;//社区近邻标题布局

    @BindView(R.id.community_layout)
    LinearLayout mCommunityLayout;//社区近邻布局

    /**
     * The scroll listener reads this header's on-screen position to decide whether the pinned copy
     * is shown.
     */
    @BindView(R.id.store_more_layout)
    LinearLayout mStoreHeadLayout;//附近店铺头布局

    /**
     * Holds one inflated row per store and is cleared before each refill.
     */
    @BindView(R.id.store_layout)
    LinearLayout mStoreLayout;//附近店铺布局

    /**
     * Released in onDestroy. After that the bound view fields are no longer bound.
     */
    private Unbinder mBinder;

    private int last = 0;
    /**
     * Index of the community row opened last. onActivityResult uses it to update that row's bean
     * in mCommunityDetailList.
     */
    private int mPosition;
    /**
     * Default key from setOpenDoorInfo. The unlock dialog reads its name, type, MAC and password,
     * and the receiver uses its id to record the outcome.
     */
    private KeyListBean mKeyListBean;

    /**
     * True while mBltReceiver is registered with the activity. Registration checks it so the
     * receiver is registered once. Every unregister path clears it, so a later unlock registers
     * again.
     */
    private boolean mReceiverTag = false;//广播接收器标记

    /**
     * Request code shared by both click handlers of a community row and by onActivityResult. A
     * result under any other code is ignored there.
     */
    public static final int REQUEST_CODE_DETAIL = 8;
    public static final int REQUEST_CODE_REGION = 9;

    /**
     * This list and the three avatar views and count view below are captured from the community
     * row clicked last. onActivityResult writes into them, so they must be set before a detail
     * result arrives.
     */
    private List<CommunityDetailBean> mCommunityDetailList;
    private ImageView mHeadView1, mHeadView2, mHeadView3;
    private TextView mJoinNum;

    /**
     * Non-null only between onServiceConnected and a teardown. Every teardown closes the service,
     * unbinds the connection and nulls both fields, in that order.
     */
    private BluetoothLeService mService;//蓝牙服务
    private BluetoothAdapter mBluetoothAdapter;//蓝牙适配器
    /**
     * Created fresh for each type-0 unlock. It is nulled with mService, so the pair either both
     * point at a live binding or are both null.
     */
    private ServiceConnection mServiceConnection;//service连接对象
    /**
     * Built in onActivityCreated with the five action strings that mBltReceiver checks. It is used
     * each time the receiver is registered.
     */
    private IntentFilter intentFilter;
    /**
     * Overwritten with the key's MAC before each bind. onServiceConnected reads it when the
     * service becomes available, not when the bind starts.
     */
    private String mAddress = "00:11:22:33:44:55";
    /**
     * Reset before each bind. The services-discovered branch writes it only when it has exactly
     * eight characters.
     */
    private String mPwd = "12345678";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the tab layout without a parent. The returned view becomes the fragment's root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_first_tab, null);
        // Binding has to come before the two init calls below, because they use the bound views.
        mBinder = ButterKnife.bind(this, view);

        // Installs the scroll-position listener and the refresh listener once per created view.
        initScrollView();
        initObservableScrollView();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The receiver's checks match these five actions one for one. An action added on either
        // side without the other is never handled or never delivered.
        super.onActivityCreated(savedInstanceState);

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_STATUS_133");

        // Tapping the float view first tries to switch Bluetooth on, then asks the user to confirm
        // opening the default key.
        mFloatView.setListener(new MoveScaleRotateView.ClickListener() {
            @Override
            public void onClick() {
                //先判断蓝牙是否打开
                checkBlueTeeth();

                CommonDialog dialog = new CommonDialog(getActivity());
                // Reads mKeyListBean, which setOpenDoorInfo stores. That method is also what makes
                // this button visible.
                dialog.setContent("确认打开默认钥匙：" + mKeyListBean.getName() + "吗?");
                dialog.setListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {
                        // Key type 0 takes the local BLE service path, driven by broadcasts. Every
                        // other type goes through the Bluetooth SDK call in the else branch.
                        if (mKeyListBean.getKeyType() == 0) {
                            // Registers the receiver on the first type-0 unlock only. Later
                            // unlocks reuse the registration until a tile or onDestroy removes it.
                            if (!mReceiverTag) {
                                mReceiverTag = true;
                                //注册广播接收者
                                getActivity().registerReceiver(mBltReceiver, intentFilter);
                            }

                            // Closes and unbinds any connection left from an earlier unlock before
                            // a new one is made, so one binding at most is alive and the old
                            // service is not reused.
                            if (mService != null && mServiceConnection != null) {
                                mService.close();
                                getActivity().unbindService(mServiceConnection);
                                mService = null;
                                mServiceConnection = null;
                            }

                            // The address is taken from the key. The password is reset so the
                            // eight-character check in the receiver passes.
                            mAddress = mKeyListBean.getBltMac();
                            mPwd = "12345678";

                            // Each unlock gets its own connection object so the teardown code can
                            // unbind exactly the one that was bound.
                            mServiceConnection = new ServiceConnection() {
                                @Override
                                public void onServiceConnected(ComponentName componentName, IBinder binder) {
                                    // The binder is cast to the service's local binder, so the
                                    // service is expected to run in this process.
                                    mService = ((BluetoothLeService.LocalBinder) binder).getService();
                                    //检测蓝牙是否可用
                                    if (!mService.initialize()) {
                                        //蓝牙不能用就退出当前的activity
                                        getActivity().finish();
                                    }
                                    // Starts the GATT connection. From here on, progress arrives
                                    // as the broadcasts handled by mBltReceiver.
                                    mService.connect(mAddress);
                                    mService.setReConnectAddress(mAddress);
                                }

                                @Override
                                public void onServiceDisconnected(ComponentName componentName) {
                                }
                            };

                            //启动Service
                            Intent intent = new Intent(getActivity(), BluetoothLeService.class);
                            // BIND_AUTO_CREATE creates the service if it is not running. The bind
                            // is asynchronous, so connecting happens later, in onServiceConnected.
                            getActivity().bindService(intent, mServiceConnection, getActivity().BIND_AUTO_CREATE);

                            // The loading dialog stays until the receiver gets a disconnect, data
                            // or status-133 broadcast.
                            showLoadingDialog();
                        } else {
                            //调用蓝牙SDK开门
                            showLoadingDialog();
                            // SDK path: the bean's MAC and password are handed to the SDK, and its
                            // callback records the result, closes the loading dialog and shows a
                            // toast.
                            BluetoothApiAction.bluetoothActionUnlock(mKeyListBean.getBltMac(), mKeyListBean.getBltPwd(), getActivity(), new IBluetoothApiInterface.IBluetoothApiCallback<Object>() {
                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    // A result of 0 with "failed" is recorded against the key id,
                                    // and the SDK's own error message is shown. The success branch
                                    // records 1 with "success".
                                    mPresenter.recode(mKeyListBean.getId(), 0, "failed");
                                    cancelLoadingDialog();
                                    showToast(errorMsg);
                                }

                                @Override
                                public void onSuccess(Object object) {
                                    mPresenter.recode(mKeyListBean.getId(), 1, "success");
                                    cancelLoadingDialog();
                                    showToast("打开成功");
                                }
                            });
                        }
                    }
                });
                // The dialog only opens the door when the user confirms. onCancel does nothing, so
                // no receiver, binding or loading dialog is created.
                dialog.show();
            }
        });
    }

    /**
     * Gets the default adapter again on each call. A null adapter means the device has no
     * Bluetooth. enable() only starts switching on, and its boolean says whether that request was
     * accepted.
     */
    private void checkBlueTeeth() {
        //取得蓝牙适配器
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            showToast("当前设备不支持蓝牙功能");
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                boolean result = mBluetoothAdapter.enable();
                if (result) {
                    showToast("打开蓝牙功能成功！");
                } else {
                    showToast("打开蓝牙功能失败，请到'系统设置'中手动开启蓝牙功能！");
                }
            }
        }
    }

    /**
     * 滑动view
     */
    private void initObservableScrollView() {
    }

    /**
     * 蓝牙广播接收者
     */
    private final BroadcastReceiver mBltReceiver = new BroadcastReceiver() {
        // Handles a type-0 unlock in sequence: connected leads to services discovered, which
        // triggers the password write, and data available is then taken as success. Disconnect and
        // status 133 are failures. Each of these three end branches records the result, tears down
        // the binding and closes the loading dialog.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // No work on connect. The password is only written once services are discovered,
            // because the write needs them.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {


            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {

                // The key bean can be null here, so the result is recorded only when one is known.
                // The teardown and toast run either way.
                if (mKeyListBean != null) {
                    mPresenter.recode(mKeyListBean.getId(), 0, "failed");
                }

                // Same teardown as the other end branches. The null checks make a second end
                // broadcast for the same unlock harmless.
                if (mServiceConnection != null && mService != null) {
                    mService.close();
                    getActivity().unbindService(mServiceConnection);
                    mService = null;
                    mServiceConnection = null;
                }

                cancelLoadingDialog();
                showToast("打开失败，请靠近重试");
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // With a password that is not eight characters, nothing is written.
                if (mPwd.length() != 8) {

                } else {
                    // Builds an 11-byte frame: two fixed leading bytes, then each password
                    // character cast to a byte (the low 8 bits of the char), then one fixed
                    // trailing byte. For example, "12345678" puts 0x31 through 0x38 in positions 2
                    // to 9.
                    byte[] pwd = new byte[]{(byte) 0xC5, (byte) 0x04
                            , (byte) mPwd.charAt(0), (byte) mPwd.charAt(1), (byte) mPwd.charAt(2), (byte) mPwd.charAt(3), (byte) mPwd.charAt(4), (byte) mPwd.charAt(5), (byte) mPwd.charAt(6), (byte) mPwd.charAt(7)
                            , (byte) 0xAA};
                    // Sent through the bound service. mService is set at this point because the
                    // broadcast only comes after connect() was called on it.
                    mService.WriteBytes(pwd);
                }

            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");

                // Any data broadcast counts as a successful unlock. The payload is not inspected
                // before success is recorded.
                if (mKeyListBean != null) {
                    mPresenter.recode(mKeyListBean.getId(), 1, "success");
                }

                cancelLoadingDialog();
                showToast("打开成功");

                if (mServiceConnection != null && mService != null) {
                    mService.close();
                    getActivity().unbindService(mServiceConnection);
                    mService = null;
                    mServiceConnection = null;
                }

            }else if ("com.example.bluetooth.le.ACTION_GATT_STATUS_133".equals(action)){
                // Status 133 is handled like a disconnect, but with a different toast that does
                // not suggest moving closer.
                if (mKeyListBean != null) {
                    mPresenter.recode(mKeyListBean.getId(), 0, "failed");
                }

                if (mServiceConnection != null && mService != null) {
                    mService.close();
                    getActivity().unbindService(mServiceConnection);
                    mService = null;
                    mServiceConnection = null;
                }

                cancelLoadingDialog();
                showToast("打开失败，请重试");
            }
        }
    };

    /**
     * 初始化下拉刷新
     */
    private void initScrollView() {

        // The listener is attached to the inner ScrollView's ViewTreeObserver, so it runs on every
        // scroll change in that tree, including pull-to-refresh movement.
        ScrollView scrollView = mScrollView.getRefreshableView();
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Example: with a bar 150 px high and the store header's top at y=120 on screen,
                // imgY0 is -30, so the pinned copy shows. At y=400, imgY0 is 250 and the copy is
                // hidden.
                int barHeight = mBarLayout.getHeight();
                int location[] = new int[2];
                mStoreHeadLayout.getLocationOnScreen(location);
                int imgY0 = location[1] - barHeight;
                if (imgY0 <= 0) {
                    mStoreHeadLayout2.setVisibility(View.VISIBLE);
                } else {
                    mStoreHeadLayout2.setVisibility(View.GONE);
                }
            }
        });

        // Only pulling down from the top is enabled, so refreshes come through onPullDownToRefresh
        // and the pull-up handler is not triggered.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {

                // A pull-down passes false to requestInfo, while onResume and onHiddenChanged pass
                // true. onRefreshComplete is the view callback that stops the spinner.
                mPresenter.requestInfo(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                //不做处理
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the village name on every resume, so a login or village change made on another
        // screen shows up on return.
        initUI();

        // The global flag decides whether the tab reloads its content. A logged-in user also gets
        // the open-door info request.
        if (AppInfo.FLAG_FIRST_TAB) {
            mPresenter.requestInfo(true);
        }

        if (AppInfo.isLogin(getActivity())) {
            mPresenter.requestOpenDoorInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched by show/hide do not get onResume, so this repeats the resume refresh
        // when the tab becomes visible. initUI runs on both hide and show.
        super.onHiddenChanged(hidden);

        initUI();

        if (!hidden) {
            if (AppInfo.FLAG_FIRST_TAB) {
                mPresenter.requestInfo(true);
            }

            if (AppInfo.isLogin(getActivity())) {
                mPresenter.requestOpenDoorInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the views first, then removes the receiver and the Bluetooth binding, so no
        // unlock survives the fragment.
        mBinder.unbind();

        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards the call.
        if (mReceiverTag) {
            mReceiverTag = false;
            //注销广播接收者
            getActivity().unregisterReceiver(mBltReceiver);
        }

        if (mServiceConnection != null && mService != null) {
            mService.close();
            getActivity().unbindService(mServiceConnection);
            mService = null;
            mServiceConnection = null;
        }
    }

    private void initUI() {
        //小区名称
        if (AppInfo.isLogin(getActivity())) {
            // The village name comes from the stored user bean. A logged-out user sees the prompt
            // to move into a village instead.
            mRegionTxt.setText(AppInfo.getUserBean(getActivity()).getVillageName());
        } else {
            mRegionTxt.setText("请入住小区");
        }
    }

    /**
     * These two class objects tell BaseFragment which presenter and view interface this fragment
     * uses.
     */
    @Override
    protected Class<FirstTabPresenter> getPresenterClass() {
        return FirstTabPresenter.class;
    }

    @Override
    protected Class<IFirstTabView> getViewClass() {
        return IFirstTabView.class;
    }

    @Override
    public void onRefreshComplete() {
        // Stops the pull-to-refresh animation once the presenter has finished loading.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void setAutoPicList(List<AutoPicBean> list) {
        // Two passes over the same list build parallel image and title lists, so slide i shows the
        // image and description of bean i. An empty list gives an empty banner.
        List<String> images = new ArrayList<>();
        for (AutoPicBean bean : list) {
            images.add(bean.getImgUrl());
        }
        List<String> titles = new ArrayList<>();
        for (AutoPicBean bean : list) {
            titles.add(bean.getDesc());
        }
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(5);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(images);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setBannerTitles(titles);
        mBanner.isAutoPlay(true);
        // Slides change every 3000 ms while autoplay is on.
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
        // start() comes after all the settings above, so the banner starts with the configuration
        // set here.
        mBanner.start();
    }

    @Override
    public void setNoticeList(final List<NoticeListBean> list) {
        // An empty list hides the notice strip, but the old rows are still cleared below.
        if (list.size() == 0) {
            mNoticeHorizontalScrollView.setVisibility(View.GONE);
        } else {
            mNoticeHorizontalScrollView.setVisibility(View.VISIBLE);
        }

        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        mNoticeLayout.removeAllViews();
        for (final NoticeListBean bean : list) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_main_notice, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
            TextView titleTxt = (TextView) view.findViewById(R.id.name_txt);
            TextView contentTxt = (TextView) view.findViewById(R.id.content_txt);
            TextView timeTxt = (TextView) view.findViewById(R.id.time_txt);

            // Opening a notice needs login, then a village, then validation. Only then is the
            // notice URL opened in the web screen, with sharing enabled.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppInfo.isLogin(getActivity())) {
                        skipToLogin();
                    } else {
                        if (!AppInfo.hasVillage(getActivity())) {
                            Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                            intent.putExtra("key_type", 0);
                            startActivity(intent);
                        } else if (!AppInfo.isValidate(getActivity())) {
                            showToast(getString(R.string.not_validate));
                        } else {
                            Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                            intent.putExtra("title", "小区公告");
                            intent.putExtra("URL", bean.getUrl());
                            intent.putExtra("webTitle", bean.getTitle());
                            // The share flag is passed as the string "true", not as a boolean
                            // extra.
                            intent.putExtra("shareButton", "true");
                            startActivity(intent);
                        }
                    }
                }
            });

            titleTxt.setText(bean.getTitle());
            contentTxt.setText(bean.getContent());
            timeTxt.setText(bean.getTime());
            // Rows are added in list order, so the strip shows notices in the order the presenter
            // supplied them.
            mNoticeLayout.addView(view);
        }
    }

    @Override
    public void setCommunityList(final List<CommunityDetailBean> list) {
        // The section title and the horizontal scroller are hidden and shown together, based on
        // whether the list is empty.
        if (list.size() == 0) {
            mCommunityMoreLayout.setVisibility(View.GONE);
            mObservableScrollView.setVisibility(View.GONE);
        } else {
            mCommunityMoreLayout.setVisibility(View.VISIBLE);
            mObservableScrollView.setVisibility(View.VISIBLE);
        }

        mCommunityLayout.removeAllViews();
        // An index loop is used because each row's index is captured into finalI for mPosition.
        for (int i = 0; i < list.size(); i++) {
            final CommunityDetailBean bean = list.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_main_community, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);//布局
            ImageView img = (ImageView) view.findViewById(R.id.community_img);//活动图片
            TextView titleTxt = (TextView) view.findViewById(R.id.title_txt);//标题
            TextView addressTxt = (TextView) view.findViewById(R.id.address_txt);//活动地点
            TextView endTimeTxt = (TextView) view.findViewById(R.id.end_time_txt);//活动截止时间
            ImageView statusEndImg = (ImageView) view.findViewById(R.id.status_end_img);//活动状态为活动结束时,显示
            //报名信息
            final ImageView headImg1 = (ImageView) view.findViewById(R.id.head_img1);//头像1
            final ImageView headImg2 = (ImageView) view.findViewById(R.id.head_img2);//头像2
            final ImageView headImg3 = (ImageView) view.findViewById(R.id.head_img3);//头像3
            final TextView numTxt = (TextView) view.findViewById(R.id.number_txt);//报名人数
            final TextView subTxt = (TextView) view.findViewById(R.id.submit_txt);//报名按钮

            // finalI is a final copy of i, so each row's click listeners see that row's own index.
            final int finalI = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppInfo.isLogin(getActivity())) {
                        skipToLogin();
                    } else {
                        // Records this row's avatar views, count view, list and index before
                        // opening the detail screen, so onActivityResult can update this row in
                        // place without reloading the list.
                        mHeadView1 = headImg1;
                        mHeadView2 = headImg2;
                        mHeadView3 = headImg3;
                        mJoinNum = numTxt;
                        mCommunityDetailList = list;
                        mPosition = finalI;
                        Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                        intent.putExtra("key_bean", bean);
                        // The result comes back to onActivityResult under REQUEST_CODE_DETAIL.
                        startActivityForResult(intent, REQUEST_CODE_DETAIL);
                    }
                }
            });

            // Glide is tied to this fragment, so the load follows the fragment's lifecycle.
            Glide.with(this)
                    .load(bean.getImgUrl())
                    .centerCrop()
                    .into(img);

            titleTxt.setText(bean.getTitle());
            addressTxt.setText("活动地点：" + bean.getActAddress());
            endTimeTxt.setText("报名截止：" + bean.getEndTime());
            // The status strings are compared literally. In-progress activities keep the layout's
            // default button text, while closed, full and ended activities all switch the button
            // to the view text.
            if (bean.getActStatus().equals("活动进行中")) {
                //报名中
            } else if (bean.getActStatus().equals("报名已截止") || bean.getActStatus().equals("活动人数已满")) {
                //报名截止或报名人数已满
                subTxt.setText("去看看");
            } else if (bean.getActStatus().equals("活动已结束")) {
                //活动结束
                subTxt.setText("去看看");
                // Only ended activities also show the end badge.
                statusEndImg.setVisibility(View.VISIBLE);
            }


            // A null avatar list hides all three avatars. An empty list matches none of the
            // branches, so the layout's default visibility stays; three or more fill all three
            // slots.
            if (bean.getJoinImages() == null) {
                headImg1.setVisibility(View.GONE);
                headImg2.setVisibility(View.GONE);
                headImg3.setVisibility(View.GONE);

            } else if (bean.getJoinImages().size() == 1) {
                headImg1.setVisibility(View.VISIBLE);
                headImg2.setVisibility(View.GONE);
                headImg3.setVisibility(View.GONE);

                // Each avatar is cropped to a circle and shows the default head while loading or
                // on error.
                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(0))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(headImg1);

            } else if (bean.getJoinImages().size() == 2) {
                headImg1.setVisibility(View.VISIBLE);
                headImg2.setVisibility(View.VISIBLE);
                headImg3.setVisibility(View.GONE);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(0))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(headImg1);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(1))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(headImg2);

            } else if (bean.getJoinImages().size() >= 3) {
                headImg1.setVisibility(View.VISIBLE);
                headImg2.setVisibility(View.VISIBLE);
                headImg3.setVisibility(View.VISIBLE);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(0))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(headImg1);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(1))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(headImg2);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(2))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(headImg3);
            }
            // The count comes from getCurrentNum, which may differ from the number of avatars
            // shown (at most three).
            numTxt.setText(String.valueOf(bean.getCurrentNum()));

            // The submit button behaves the same as tapping the row: it records the same row state
            // and opens the same detail screen for a result.
            subTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppInfo.isLogin(getActivity())) {
                        skipToLogin();
                    } else {
                        mHeadView1 = headImg1;
                        mHeadView2 = headImg2;
                        mHeadView3 = headImg3;
                        mJoinNum = numTxt;
                        mCommunityDetailList = list;
                        mPosition = finalI;
                        Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                        intent.putExtra("key_bean", bean);
                        startActivityForResult(intent, REQUEST_CODE_DETAIL);
                    }
                }
            });
            // Rows are added in list order, and position i matches the list index saved in
            // mPosition.
            mCommunityLayout.addView(view);
        }
    }

    @Override
    public void setOpenDoorInfo(KeyListBean bean) {
        // The bean is stored before the visibility check, so even a hidden button leaves the key
        // available to the receiver for recording results.
        mKeyListBean = bean;
        if (bean.getStatus() == 0) {
            mFloatView.setVisibility(View.GONE);
        } else {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHouseKeepingUrl(String url) {
        // Opens whatever URL it is given in the web screen, under the housekeeping title.
        Intent intent = new Intent(getActivity(), BaseWebActivity.class);
        intent.putExtra("title", "家政服务");
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    @Override
    public void setFace(List<FaceBean> items) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the detail screen is applied. A cancel leaves the row unchanged.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK) {
            // Read under the same "key_bean" extra the row used to send the bean.
            CommunityDetailBean bean = (CommunityDetailBean) data.getSerializableExtra("key_bean");

            // mCommunityDetailList is the list the row was built from, and get(mPosition) is the
            // same bean its listeners captured. Mutating it means the next tap on this row sends
            // the updated avatars and count.
            mCommunityDetailList.get(mPosition).setJoinImages(bean.getJoinImages());
            mCommunityDetailList.get(mPosition).setCurrentNum(bean.getCurrentNum());

            // Unlike setCommunityList, an empty list also hides all avatars; three or more fill
            // all three slots.
            if (bean.getJoinImages() == null || bean.getJoinImages().size() == 0) {
                mHeadView1.setVisibility(View.GONE);
                mHeadView2.setVisibility(View.GONE);
                mHeadView3.setVisibility(View.GONE);

            } else if (bean.getJoinImages().size() == 1) {
                mHeadView1.setVisibility(View.VISIBLE);
                mHeadView2.setVisibility(View.GONE);
                mHeadView3.setVisibility(View.GONE);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(0))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(mHeadView1);

            } else if (bean.getJoinImages().size() == 2) {
                mHeadView1.setVisibility(View.VISIBLE);
                mHeadView2.setVisibility(View.VISIBLE);
                mHeadView3.setVisibility(View.GONE);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(0))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(mHeadView1);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(1))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(mHeadView2);

            } else if (bean.getJoinImages().size() >= 3) {
                mHeadView1.setVisibility(View.VISIBLE);
                mHeadView2.setVisibility(View.VISIBLE);
                mHeadView3.setVisibility(View.VISIBLE);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(0))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(mHeadView1);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(1))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(mHeadView2);

                Glide.with(getActivity())
                        .load(bean.getJoinImages().get(2))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(mHeadView3);
            }
            // The count view is updated with the same value just written into the bean.
            mJoinNum.setText(String.valueOf(bean.getCurrentNum()));
        }
    }

    /**
     * 设置店铺列表
     *
     * @param list
     */
    @Override
    public void setStoreList(List<StoreListBean> list) {
        // The store header follows the list; the pinned copy starts hidden and is shown or
        // hidden by the scroll listener.
        if (list.size() == 0) {
            mStoreHeadLayout.setVisibility(View.GONE);
            mStoreHeadLayout2.setVisibility(View.GONE);
            mStoreLayout.setVisibility(View.GONE);
        } else {
            mStoreHeadLayout.setVisibility(View.VISIBLE);
            mStoreHeadLayout2.setVisibility(View.GONE);
            mStoreLayout.setVisibility(View.VISIBLE);
        }

        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        mStoreLayout.removeAllViews();
        for (final StoreListBean bean : list) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_main_store, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
            ImageView headImg = (ImageView) view.findViewById(R.id.head_img);
            TextView time = (TextView) view.findViewById(R.id.time_txt);
            ImageView storeImg = (ImageView) view.findViewById(R.id.store_img);
            TextView storeName = (TextView) view.findViewById(R.id.store_name_txt);
            TextView address = (TextView) view.findViewById(R.id.address_txt);

            //右侧店铺图片
            Glide.with(this).load(bean.getImgUrl())
                    .transform(new GlideRoundTransform(getActivity(), 6))
                    .into(storeImg);

            //店铺头像
            Glide.with(this)
                    .load(bean.getHeadUrl())
                    .transform(new GlideCircleTransform(getActivity()))
                    .placeholder(R.mipmap.user_head_default)
                    .error(R.mipmap.user_head_default)
                    .into(headImg);

            // Hours are shown as whole hours. For example, a start time of 8 and an end time of 22
            // give "营业时间：8:00 - 22:00".
            time.setText("营业时间：" + bean.getStartTime() + ":00 - " + bean.getEndTime() + ":00");
            storeName.setText("店铺名称：" + bean.getStoreName());
            address.setText("店铺地址：" + bean.getStoreLocation());

            // Opening a store needs login, then a village, then validation. Then the store detail
            // screen gets the bean.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppInfo.isLogin(getActivity())) {
                        skipToLogin();
                    } else {
                        if (!AppInfo.hasVillage(getActivity())) {
                            Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                            intent.putExtra("key_type", 0);
                            startActivity(intent);
                        } else if (!AppInfo.isValidate(getActivity())) {
                            showToast(getString(R.string.not_validate));
                        } else {
                            Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
                            intent.putExtra("key_bean", bean);
                            startActivity(intent);
                        }
                    }
                }
            });
            mStoreLayout.addView(view);
        }
    }

    /**
     * 选择地区
     */
    @OnClick({R.id.region_txt, R.id.rl_region})
    public void region() {
        // Only login and a village are checked here. Unlike most tiles, there is no validation
        // check before the region list opens.
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), RegionListActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 物业
     */
    @OnClick(R.id.constraint_wei)
    public void wei() {
        // Same three-step gate as the other tiles: missing login leads to login, a missing village
        // opens the user-info screen with key_type 0, and a failed validation shows a toast.
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), WeiListActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 楼主
     */
    @OnClick(R.id.constraint_spice)
    public void spice() {
        // After the gate, the building-master screen opens directly only when the IM login flag is
        // set. Otherwise register, then login, then profile update run first, and the last step
        // opens the screen.
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                //登录极光
                if (AppInfo.J_MESSAGE_LOGIN) {
                    Intent intent = new Intent(getActivity(), BuildingMasterActivity.class);
                    startActivity(intent);
                } else {
                    JMessageRegister();
                }
            }
        }
    }

    /**
     * 家政服务
     */
    @OnClick(R.id.constraint_housework)
    public void housework() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                // After the gate, the presenter is asked for the housekeeping URL, and
                // setHouseKeepingUrl opens whatever URL it is given.
                mPresenter.requestHouseKeepingUrl();
            }
        }
    }

    /**
     * 钥匙
     */
    @OnClick(R.id.constraint_key)
    public void keyList() {
        // Besides the usual gate, any unlock in progress is ended before the key list opens.
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {

                //注销广播接收者
                if (mReceiverTag) {
                    mReceiverTag = false;
                    getActivity().unregisterReceiver(mBltReceiver);
                }

                if (mServiceConnection != null && mService != null) {
                    mService.close();
                    getActivity().unbindService(mServiceConnection);
                    mService = null;
                    mServiceConnection = null;
                }

                Intent intent = new Intent(getActivity(), KeyListActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 积分商城
     */
    @OnClick(R.id.constraint_integral)
    public void integral() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), IntegralActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * 托运快递
     */
    @OnClick(R.id.constraint_mount)
    public void mount() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), MountPublishActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 月卡
     */
    @OnClick(R.id.constraint_card)
    public void card() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), MonthCardListActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * 便民电话
     */
    @OnClick(R.id.constraint_call)
    public void callPhone() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), CallPhoneActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * 聚划算
     */
    @OnClick(R.id.constraint_buy)
    public void groupBuy() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), GroupBuyActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 报修
     */
    @OnClick(R.id.constraint_repair)
    public void repair() {
        // Repair and complaint open the same publish screen. key_type is 0 here and 1 in advice(),
        // and both pass a key_from_type of 1.
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), RepairPublishActivity.class);
                intent.putExtra("key_type", 0);
                intent.putExtra("key_from_type", 1);
                startActivity(intent);
            }
        }
    }

    /**
     * 投诉
     */
    @OnClick(R.id.constraint_advice)
    public void advice() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), RepairPublishActivity.class);
                intent.putExtra("key_type", 1);
                intent.putExtra("key_from_type", 1);
                startActivity(intent);
            }
        }
    }

    /**
     * 问答
     */
    @OnClick(R.id.constraint_ask)
    public void ask() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), QuestionActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 我的快递
     */
    @OnClick(R.id.constraint_express)
    public void express() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {

                Intent intent = new Intent(getActivity(), ExpressListActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 二手商品
     */
    @OnClick(R.id.constraint_second_goods)
    public void secondGoods() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            }
        }
    }

    /**
     * 巡查
     */
    @OnClick(R.id.constraint_xunchuan)
    public void xunChuan() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            }
        }
    }

    /**
     * 日常保洁
     */
    @OnClick(R.id.constraint_daily_cleaning)
    public void dailyCleaning() {
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                //请求阿姨用户id
                mPresenter.requestUncleUserId(getActivity());
            }
        }
    }

    /**
     * 电梯管控
     */
    @OnClick(R.id.constraint_ladder_control)
    public void ladderControl() {
        // Like keyList, this ends any unlock in progress before the elevator list opens.
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {

                //注销广播接收者
                if (mReceiverTag) {
                    // The same receiver and binding teardown as in keyList and onDestroy, so the
                    // three paths leave the same state.
                    mReceiverTag = false;
                    getActivity().unregisterReceiver(mBltReceiver);
                }

                if (mServiceConnection != null && mService != null) {
                    mService.close();
                    getActivity().unbindService(mServiceConnection);
                    mService = null;
                    mServiceConnection = null;
                }

                Intent intent = new Intent(getActivity(), LadderListActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * 社区首页
     */
    @OnClick({R.id.community_more_layout, R.id.community_img2})
    public void community() {
        // Only login is checked before the community list opens. There is no village or validation
        // check.
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            Intent intent = new Intent(getActivity(), CommunityListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 附近店铺
     */
    @OnClick({R.id.store_more_layout, R.id.store_more_layout2, R.id.img2, R.id.img3})
    public void stores() {
        // Four views share this handler, including the pinned header copy, so the original and
        // pinned headers behave the same.
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), StoreListActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 极光注册
     */
    private void JMessageRegister() {
        // The IM username is a fixed prefix plus the user id. JMessageLogin builds it the same
        // way, so the two must stay in step or login will target a different account.
        String username = "demoowner123456" + AppInfo.getUserBean(getActivity()).getUserId();
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setNickname(AppInfo.getUserBean(getActivity()).getTrueName());
        // The avatar is stored in the IM profile's address field here and again in updateInfo.
        info.setAddress(AppInfo.getUserBean(getActivity()).getAvatar());

        // Registration is asynchronous. Its callback decides whether to go on to login.
        JMessageClient.register(username, "YOUR_JMESSAGE_PASSWORD", info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // Result 0 means newly registered. By the existing comment, 898001 means the
                // account already exists, so both go on to login. Any other result is shown to the
                // user.
                if (i == 0) {
                    //注册成功
                    JMessageLogin();
                } else if (i == 898001) {
                    //已经注册
                    JMessageLogin();
                } else {
                    showToast(s);
                }
            }
        });
    }

    /**
     * 极光登录
     */
    private void JMessageLogin() {
        String username = "demoowner123456" + AppInfo.getUserBean(getActivity()).getUserId();
        // Uses the same username formula and fixed password as registration. A successful login
        // goes on to the profile update, and any other result is shown as a toast.
        JMessageClient.login(username, "YOUR_JMESSAGE_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    //登录成功
                    updateInfo();
                } else {
                    showToast(s);
                }
            }
        });
    }

    /**
     * 更新个人头像
     */
    private void updateInfo() {
        // Reads the profile of the account that has just logged in, then overwrites its nickname
        // and address with the stored user's name and avatar.
        UserInfo info = JMessageClient.getMyInfo();
        info.setAddress(AppInfo.getUserBean(getActivity()).getAvatar());
        info.setNickname(AppInfo.getUserBean(getActivity()).getTrueName());
        // All profile fields are sent. Only a successful update sets J_MESSAGE_LOGIN and opens the
        // building-master screen. A failure leaves the flag unset, so the next tap runs the whole
        // chain again.
        JMessageClient.updateMyInfo(UserInfo.Field.all, info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    //更新success
                    AppInfo.J_MESSAGE_LOGIN = true;
                    Intent intent = new Intent(getActivity(), BuildingMasterActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 人脸识别
     */
    @OnClick(R.id.constraint_face)
    public void face() {
        // Same three-step gate as the other tiles, then the face screen opens.
        if (!AppInfo.isLogin(getActivity())) {
            skipToLogin();
        } else {
            if (!AppInfo.hasVillage(getActivity())) {
                Intent intent = new Intent(getActivity(), PerfectUserInfoActivity.class);
                intent.putExtra("key_type", 0);
                startActivity(intent);
            } else if (!AppInfo.isValidate(getActivity())) {
                showToast(getString(R.string.not_validate));
            } else {
                Intent intent = new Intent(getActivity(), FaceActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    public void loginUncleSuccess() {
        // Opens a page bundled in the app's assets in the bottom-button web screen, under the
        // cleaning title.
        Intent intent = new Intent(getActivity(), BottomBtnWebActivity.class);
        intent.putExtra("title", "日常保洁");
        intent.putExtra("URL", "file:///android_asset/richangbaojie.html");
        startActivity(intent);
    }
}
