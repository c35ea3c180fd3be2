/*
 * Settings screen that shows the stored user's name and phone and leads to the name, phone and
 * about screens. The labels are refilled in onResume, so edits made on the name and phone screens
 * appear on return. Logout goes through a confirmation dialog to the presenter, and logoutSuccess
 * clears the local login state before closing.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.SettingPresenter;
import com.velvolor.owner.view.ISettingView;
import com.velvolor.owner.widget.dialog.CommonDialog;

/**
 * Settings: opens the name, phone and about screens and logs out (after a confirmation); once the
 * server has ended the session the stored user is dropped and the screen closes.
 */
public class SettingActivity extends BaseActivity<SettingPresenter, ISettingView> implements ISettingView {

    @BindView(R.id.name_txt)
    TextView mNameTxt;
    @BindView(R.id.phone_txt)
    TextView mPhoneTxt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initTitleBar("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so changes made in SetNameActivity or SetPhoneActivity show here;
        // with no stored user the labels keep their previous text.
        UserBean user = AppInfo.getUserBean(this);
        if (user != null) {
            mNameTxt.setText(user.getTrueName());
            mPhoneTxt.setText(user.getPhone());
        }
    }

    @Override
    protected Class<SettingPresenter> getPresenterClass() {
        return SettingPresenter.class;
    }

    @Override
    protected Class<ISettingView> getViewClass() {
        return ISettingView.class;
    }

    @OnClick(R.id.name_layout)
    public void setName() {
        startActivity(new Intent(this, SetNameActivity.class));
    }

    @OnClick(R.id.phone_layout)
    public void setPhone() {
        startActivity(new Intent(this, SetPhoneActivity.class));
    }

    @OnClick(R.id.about_layout)
    public void about() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @OnClick(R.id.logout_txt)
    public void logout() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("确认退出登录?");
        dialog.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                // The presenter is called only after OK; cancelling the dialog leaves the session
                // as it was.
                mPresenter.logout();
            }
        });
        dialog.show();
    }

    @Override
    public void logoutSuccess() {
        // The stored user and the J_MESSAGE_LOGIN flag are cleared before refreshAllTab, so the
        // tabs refresh against the logged-out state.
        AppInfo.saveUserBean(this, null);
        AppInfo.J_MESSAGE_LOGIN = false;
        AppInfo.refreshAllTab();
        showToast("已退出登录");
        finish();
        initFinishActivityAnimation();
    }
}
