/*
 * Shows a form to apply for a door key and checks it before sending. Name and phone are pre-filled
 * from the stored user. A valid form is handed to KeyRequestPresenter.submit, and a later
 * submitSuccess call shows a toast and closes the screen. The two class getters name the presenter
 * type and view interface this screen is paired with in BaseActivity.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.KeyRequestPresenter;
import com.velvolor.owner.utils.RegexUtil;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IKeyRequestView;

/**
 * Apply for a door key: name and phone, pre-filled from the stored user.
 */
public class KeyRequestActivity extends BaseActivity<KeyRequestPresenter, IKeyRequestView> implements IKeyRequestView {

    private EditText mNameEdit;
    private EditText mPhoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_request);
        initTitleBar("申请门禁钥匙");
        mNameEdit = (EditText) findViewById(R.id.name_edit);
        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        UserBean user = AppInfo.getUserBean(this);
        // With no stored user, both fields stay empty and the user types them in.
        if (user != null) {
            mNameEdit.setText(user.getTrueName());
            mPhoneEdit.setText(user.getPhone());
        }
        findViewById(R.id.submit).setBackgroundResource(R.drawable.common_btn_selector);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure. A blank name (after trimming) is reported
     * before a bad phone, and only a form that passes both reaches the presenter.
     */
    private void submit() {
        String name = mNameEdit.getText().toString().trim();
        String phone = mPhoneEdit.getText().toString().trim();
        if (StringUtil.isNull(name)) {
            showToast("请输入姓名");
        } else if (!RegexUtil.checkMobile(phone)) {
            showToast("请输入正确的手机号");
        } else {
            mPresenter.submit(name, phone);
        }
    }

    @Override
    public void submitSuccess() {
        showToast("申请已提交，请等待物业审核");
        finish();
        initFinishActivityAnimation();
    }

    @Override
    protected Class<KeyRequestPresenter> getPresenterClass() {
        return KeyRequestPresenter.class;
    }

    @Override
    protected Class<IKeyRequestView> getViewClass() {
        return IKeyRequestView.class;
    }
}
