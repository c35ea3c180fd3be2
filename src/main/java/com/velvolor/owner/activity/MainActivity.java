package com.velvolor.owner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.fragment.FifthTabFragment;
import com.velvolor.owner.fragment.FirstTabFragment;
import com.velvolor.owner.fragment.FourthTabFragment;
import com.velvolor.owner.fragment.SecondTabFragment;
import com.velvolor.owner.fragment.ThirdTabFragment;
import com.velvolor.owner.model.bean.AppVersionBean;
import com.velvolor.owner.presenter.MainPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IMainView;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.velvolor.owner.widget.dialog.DownloadDialog;

public class MainActivity
        extends BaseActivity<MainPresenter, IMainView>
        implements IMainView {

    public static final String KEY_TAB = "key_tab";
    public static final int PERMISSION_CAMERA = 110;
    public static final int PERMISSION_INSTALL_PACKAGE = 112;

    public static final int NO_TAB = 0;
    public static final int FIRST_TAB = 1;
    public static final int SECOND_TAB = 2;
    public static final int THIRD_TAB = 3;
    public static final int FOURTH_TAB = 4;
    public static final int FIFTH_TAB = 5;

    // 当前选中的标签
    private int mCurrentTab = NO_TAB;

    @BindView(R.id.first_img)
    ImageView mFirstImg;
    @BindView(R.id.second_img)
    ImageView mSecondImg;
    @BindView(R.id.third_img)
    ImageView mThirdImg;
    @BindView(R.id.fourth_img)
    ImageView mFourthImg;
    @BindView(R.id.fifth_img)
    ImageView mFifthImg;
    @BindView(R.id.first_txt)
    TextView mFirstText;
    @BindView(R.id.second_txt)
    TextView mSecondText;
    @BindView(R.id.third_txt)
    TextView mThirdText;
    @BindView(R.id.unread_count_txt)
    TextView mNewsCount;
    @BindView(R.id.fourth_txt)
    TextView mFourthText;
    @BindView(R.id.fifth_txt)
    TextView mFifthText;

    private FragmentManager mManager;
    private FragmentTransaction mTransaction;

    private FirstTabFragment mFirstFragment;
    private SecondTabFragment mSecondFragment;
    private ThirdTabFragment mThirdFragment;
    private FourthTabFragment mFourthFragment;
    private FifthTabFragment mFifthFragment;

    private AppVersionBean mAppVersionBean;

    @Override
    protected Class<MainPresenter> getPresenterClass() {
        return MainPresenter.class;
    }

    @Override
    protected Class<IMainView> getViewClass() {
        return IMainView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // 移除系统恢复的fragment，避免重叠
        if (null != savedInstanceState) {
            mManager = getSupportFragmentManager();
            FragmentTransaction transaction = mManager.beginTransaction();
            for (Fragment fragment : mManager.getFragments()) {
                if (null != fragment) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        }

        // 默认选择tab
        initTab(FIRST_TAB);

        // 如果已登录 则滴注册极光
        boolean isLogin = AppInfo.isLogin(this);
        boolean hasVillage = AppInfo.hasVillage(this);
        boolean isValidate = AppInfo.isValidate(this);
        if (isLogin && hasVillage && isValidate) {
            JMessageRegister();
        }

        // 检测APP是否更新
        mPresenter.checkVersion();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 根据传入的标签切换界面
        int tab = intent.getIntExtra(KEY_TAB, FIRST_TAB);
        initTab(tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.requestMsgCount();
    }

    /* APP版本更新请求成功 */
    @Override
    public void requestVersionSuccess(AppVersionBean bean) {
        mAppVersionBean = bean;
        int version = StringUtil.getAppVersionCode(this);

        if (version < bean.getVersionCode()) {
            boolean hasSdcardPermission
                    = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? true : false;
            if (hasSdcardPermission) {
                downloadApk();
            } else {
                // 有权限没有通过，需要申请
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CAMERA);
            }
        }
    }

    /* 请求消息数量成功 */
    @Override
    public void requestMsgCountSuccess(String items) {
        if (null == mNewsCount || items.equals("0")) {
            if (null != mNewsCount) {
                mNewsCount.setVisibility(View.GONE);
            }
        } else {
            mNewsCount.setText(items);
            mNewsCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CAMERA) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadApk();
            }
        }
    }

    /* 下载apk */
    private void downloadApk() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(mAppVersionBean.getVersionDesc());
        dialog.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onOk() {
                if (Build.VERSION.SDK_INT >= 26) {
                    boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                    if (!hasInstallPermission) {
                        // 去授权
                        startInstallPermissionSettingActivity();
                        return;
                    }
                }
                // 下载弹框
                DownloadDialog downloadDialog = new DownloadDialog(MainActivity.this, mAppVersionBean.getAppLocation());
                downloadDialog.show();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /* 跳转到安装应用的「未知应用来源」授权界面 */
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, PERMISSION_INSTALL_PACKAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PERMISSION_INSTALL_PACKAGE) {
            downloadApk();
        }
    }

    /* 首页 */
    @OnClick(R.id.tab_layout_1)
    public void clickHome() {
        initTab(FIRST_TAB);
    }

    /* 社区 */
    @OnClick(R.id.tab_layout_2)
    public void clickRegion() {
        if (!AppInfo.isLogin(this)) {
            skipToLogin();
        } else if (!AppInfo.hasVillage(this)) {
            Intent intent = new Intent(this, PerfectUserInfoActivity.class);
            intent.putExtra("key_type", 0);
            startActivity(intent);
        } else if (!AppInfo.isValidate(this)) {
            showToast(getString(R.string.not_validate));
        } else {
            initTab(SECOND_TAB);
        }
    }

    /* 钥匙 */
    @OnClick(R.id.tab_layout_3)
    public void clickKey() {
        if (!AppInfo.isLogin(this)) {
            skipToLogin();
        } else if (!AppInfo.hasVillage(this)) {
            Intent intent = new Intent(this, PerfectUserInfoActivity.class);
            intent.putExtra("key_type", 0);
            startActivity(intent);
        } else if (!AppInfo.isValidate(this)) {
            showToast(getString(R.string.not_validate));
        } else {
            initTab(THIRD_TAB);
        }
    }

    /* 邻居 */
    @OnClick(R.id.tab_layout_4)
    public void clickNeighbor() {
        if (!AppInfo.isLogin(this)) {
            skipToLogin();
        } else {
            initTab(FOURTH_TAB);
        }
    }

    /* 我的 */
    @OnClick(R.id.tab_layout_5)
    public void clickMine() {
        initTab(FIFTH_TAB);
    }

    /**
     * 初始化标签
     */
    private void initTab(int tab) {
        if (null == mManager) {
            mManager = getSupportFragmentManager();
        }

        switch (tab) {
            case FIRST_TAB:
                selectFirstTab();
                break;
            case SECOND_TAB:
                selectSecondTab();
                break;
            case THIRD_TAB:
                selectThirdTab();
                break;
            case FOURTH_TAB:
                selectFourthTab();
                break;
            case FIFTH_TAB:
                selectFifthTab();
                break;
            default:
                break;
        }
    }

    private void selectFirstTab() {
        if (mCurrentTab == FIRST_TAB) {
            return;
        }
        mTransaction = mManager.beginTransaction();
        if (null == mFirstFragment) {
            mFirstFragment = new FirstTabFragment();
        }
        hideFragment();
        if (mFirstFragment.isAdded()) {
            mTransaction.show(mFirstFragment);
        } else {
            mTransaction.add(R.id.fragment_layout, mFirstFragment);
        }
        mTransaction.commit();

        clearTab();
        mFirstImg.setImageResource(R.mipmap.base_tab_1);
        mFirstText.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_tab_select));
        mCurrentTab = FIRST_TAB;

        startTabAnimation(mFirstImg);
    }

    private void selectSecondTab() {
        if (mCurrentTab == SECOND_TAB) {
            return;
        }
        mTransaction = mManager.beginTransaction();
        if (null == mSecondFragment) {
            mSecondFragment = new SecondTabFragment();
        }
        hideFragment();
        if (mSecondFragment.isAdded()) {
            mTransaction.show(mSecondFragment);
        } else {
            mTransaction.add(R.id.fragment_layout, mSecondFragment);
        }
        mTransaction.commit();

        clearTab();
        mSecondImg.setImageResource(R.mipmap.base_tab_2);
        mSecondText.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_tab_select));
        mCurrentTab = SECOND_TAB;

        startTabAnimation(mSecondImg);
    }

    private void selectThirdTab() {
        if (mCurrentTab == THIRD_TAB) {
            return;
        }
        mTransaction = mManager.beginTransaction();
        if (null == mThirdFragment) {
            mThirdFragment = new ThirdTabFragment();
        }
        hideFragment();
        if (mThirdFragment.isAdded()) {
            mTransaction.show(mThirdFragment);
        } else {
            mTransaction.add(R.id.fragment_layout, mThirdFragment);
        }
        mTransaction.commit();

        clearTab();
        mThirdImg.setImageResource(R.mipmap.base_tab_3);
        mThirdText.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_tab_select));
        mCurrentTab = THIRD_TAB;

        startTabAnimation(mThirdImg);
    }

    private void selectFourthTab() {
        if (mCurrentTab == FOURTH_TAB) {
            return;
        }
        mTransaction = mManager.beginTransaction();
        if (null == mFourthFragment) {
            mFourthFragment = new FourthTabFragment();
        }
        hideFragment();
        if (mFourthFragment.isAdded()) {
            mTransaction.show(mFourthFragment);
        } else {
            mTransaction.add(R.id.fragment_layout, mFourthFragment);
        }
        mTransaction.commit();

        clearTab();
        mFourthImg.setImageResource(R.mipmap.base_tab_4);
        mFourthText.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_tab_select));
        mCurrentTab = FOURTH_TAB;

        startTabAnimation(mFourthImg);
    }

    private void selectFifthTab() {
        if (mCurrentTab == FIFTH_TAB) {
            return;
        }
        mTransaction = mManager.beginTransaction();
        if (null == mFifthFragment) {
            mFifthFragment = new FifthTabFragment();
        }
        hideFragment();
        if (mFifthFragment.isAdded()) {
            mTransaction.show(mFifthFragment);
        } else {
            mTransaction.add(R.id.fragment_layout, mFifthFragment);
        }
        mTransaction.commit();

        clearTab();
        mFifthImg.setImageResource(R.mipmap.base_tab_5);
        mFifthText.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_tab_select));
        mCurrentTab = FIFTH_TAB;

        startTabAnimation(mFifthImg);
    }

    /* 隐藏fragment */
    private void hideFragment() {
        switch (mCurrentTab) {
            case FIRST_TAB:
                mTransaction.hide(mFirstFragment);
                break;
            case SECOND_TAB:
                mTransaction.hide(mSecondFragment);
                break;
            case THIRD_TAB:
                mTransaction.hide(mThirdFragment);
                break;
            case FOURTH_TAB:
                mTransaction.hide(mFourthFragment);
                break;
            case FIFTH_TAB:
                mTransaction.hide(mFifthFragment);
                break;
            default:
                break;
        }
    }

    /* 对所有底部标签都置为未选中 */
    private void clearTab() {
        mFirstImg.setImageResource(R.mipmap.base_tab_grey_1);
        mFirstText.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_tab_grey));
        mSecondImg.setImageResource(R.mipmap.base_tab_grey_2);
        mSecondText.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_tab_grey));
        mThirdImg.setImageResource(R.mipmap.base_tab_grey_3);
        mThirdText.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_tab_grey));
        mFourthImg.setImageResource(R.mipmap.base_tab_grey_4);
        mFourthText.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_tab_grey));
        mFifthImg.setImageResource(R.mipmap.base_tab_grey_5);
        mFifthText.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_tab_grey));
    }

    /**
     * 底部标签点击动画
     */
    private void startTabAnimation(final ImageView img) {
        final Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.main_tab_anim_1);
        final Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.main_tab_anim_2);

        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                img.startAnimation(animation2);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        img.startAnimation(animation1);
    }

    private long firstTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
                    showToast("再按一次退出程序");
                    firstTime = secondTime;//更新firstTime
                    return true;
                } else {                                                    //两次按键小于2秒时，退出应用
                    finish();
                }
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /* 注册极光 */
    private void JMessageRegister() {
        final String userName = "demoowner123456" + AppInfo.getUserBean(this).getUserId();
        final String password = "YOUR_JMESSAGE_PASSWORD";
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();

        info.setNickname(AppInfo.getUserBean(this).getTrueName());
        info.setAddress(AppInfo.getUserBean(this).getAvatar());
        JMessageClient.register(userName, password, info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    // 注册成功
                    JMessageLogin();
                } else if (i == 898001 ) {
                    // 已经注册过
                    JMessageLogin();
                }
            }
        });
    }

    /* 登录极光 */
    private void JMessageLogin() {
        final String userName = "demoowner123456" + AppInfo.getUserBean(this).getUserId();
        final String password = "YOUR_JMESSAGE_PASSWORD";

        JMessageClient.login(userName, password, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0 ) {
                    // 登录成功
                    updateInfo();
                }
            }
        });
    }

    private void updateInfo() {
        UserInfo info = JMessageClient.getMyInfo();
        info.setAddress(AppInfo.getUserBean(this).getAvatar());
        info.setNickname(AppInfo.getUserBean(this).getTrueName());
        JMessageClient.updateMyInfo(UserInfo.Field.all, info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    AppInfo.J_MESSAGE_LOGIN = true;
                }
            }
        });
    }
}
