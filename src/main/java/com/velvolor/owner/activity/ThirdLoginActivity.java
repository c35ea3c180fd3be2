package com.velvolor.owner.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.ThirdUserBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.ThirdLoginPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IThirdLoginView;

/**
 * 第三方登录绑定手机号
 */
public class ThirdLoginActivity extends BaseActivity<ThirdLoginPresenter, IThirdLoginView> implements IThirdLoginView {

    @BindView(R.id.layout) LinearLayout mLayout;
    @BindView(R.id.phone_edit) EditText mPhoneEdit;
    @BindView(R.id.phone_delete_img) ImageView mPhoneDeleteImg;
    @BindView(R.id.phone_img) ImageView mPhoneImg;
    @BindView(R.id.code_edit) EditText mCodeEdit;
    @BindView(R.id.code_delete_img) ImageView mCodeDeleteImg;
    @BindView(R.id.code_img) ImageView mCodeImg;
    @BindView(R.id.send_code_txt) TextView mSendCodeTxt;
    @BindView(R.id.login_txt) TextView mSubmitTxt;
    @BindView(R.id.phone_line) View mPhoneLineView;
    @BindView(R.id.code_line) View mCodeLineView;

    private ThirdUserBean mBean;
    private String mVerifyCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);
        ButterKnife.bind(this);
        initTitleBar("绑定手机号");
        mBean = (ThirdUserBean) getIntent().getSerializableExtra("key_bean");
        initEditText(mPhoneEdit, mPhoneDeleteImg, mPhoneLineView, mPhoneImg,
                R.mipmap.icon_login_telephone, R.mipmap.icon_login_telephone2);
        initEditText(mCodeEdit, mCodeDeleteImg, mCodeLineView, mCodeImg,
                R.mipmap.icon_login_vercode, R.mipmap.icon_login_vercode2);
    }

    private void initEditText(final EditText edit, final ImageView deleteImg, final View lineView,
                              final ImageView img, final int imgRes, final int focusedImgRes) {
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lineView.setBackgroundColor(ContextCompat.getColor(ThirdLoginActivity.this,
                        hasFocus ? R.color.login_edit_checked : R.color.login_edit));
                img.setImageResource(hasFocus ? focusedImgRes : imgRes);
                deleteImg.setVisibility(hasFocus && !StringUtil.isNull(edit.getText().toString()) ? View.VISIBLE : View.GONE);
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                deleteImg.setVisibility(edit.isFocused() && !StringUtil.isNull(edit.getText().toString()) ? View.VISIBLE : View.GONE);
                initBtn();
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });
    }

    private void initBtn() {
        boolean phoneOk = mPhoneEdit.getText().toString().length() == 11;
        boolean canSend = phoneOk && mSendCodeTxt.getText().equals("获取");
        mSendCodeTxt.setBackgroundResource(canSend ? R.drawable.common_btn_selector : R.drawable.common_btn_unable_shape);
        mSendCodeTxt.setClickable(canSend);
        boolean canSubmit = phoneOk && mCodeEdit.getText().toString().length() == 6;
        mSubmitTxt.setBackgroundResource(canSubmit ? R.drawable.common_btn_selector : R.drawable.common_btn_unable_shape);
        mSubmitTxt.setClickable(canSubmit);
    }

    @Override
    protected Class<ThirdLoginPresenter> getPresenterClass() {
        return ThirdLoginPresenter.class;
    }

    @Override
    protected Class<IThirdLoginView> getViewClass() {
        return IThirdLoginView.class;
    }

    @Override
    public void sendVerifyCodeSuccess(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    @Override
    public void setSendVerifyCodeTxt(String text) {
        mSendCodeTxt.setText(text);
        initBtn();
    }

    @Override
    public void resetSendVerifyCodeBtn() {
        mSendCodeTxt.setText("获取");
        initBtn();
    }

    @Override
    public void loginSuccess(UserBean userBean) {
        AppInfo.saveUserBean(this, userBean);
        AppInfo.refreshAllTab();
        finish();
        initFinishActivityAnimation();
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }

    @OnClick(R.id.send_code_txt)
    public void sendVerifyCode() {
        if (mPhoneEdit.getText().toString().length() == 11) {
            mPresenter.sendVerifyCode(mPhoneEdit.getText().toString());
        }
    }

    @OnClick(R.id.login_txt)
    public void login() {
        String phone = mPhoneEdit.getText().toString();
        String code = mCodeEdit.getText().toString();
        if (phone.length() != 11 || code.length() != 6) {
            return;
        }
        if (StringUtil.isNull(mVerifyCode)) {
            showToast("请重新获取验证码");
        } else if (!code.equals(mVerifyCode)) {
            showToast("验证码错误");
        } else {
            mPresenter.thirdLogin(phone, JPushInterface.getRegistrationID(this), mBean);
        }
    }
}
