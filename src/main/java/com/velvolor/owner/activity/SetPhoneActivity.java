/*
 * Changes the user's phone number in two steps: request a verification code for an 11-character
 * number, then submit the number with a 6-character code. The presenter updates the send button's
 * label through setSendVerifyCodeTxt, which also disables the button, and restores it through
 * resetSendVerifyCodeBtn. It passes the received code back through sendCodeSuccess into
 * mVerifyCode. Both edit fields share one listener setup whose text changes call initBtn, which
 * recomputes both buttons from field lengths and the send label. After a confirmed submit,
 * submitSuccess writes the new number into the stored UserBean and closes the screen.
 */
package com.velvolor.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.SetPhonePresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ISetPhoneView;
import com.velvolor.owner.widget.dialog.CommonDialog;

public class SetPhoneActivity extends BaseActivity<SetPhonePresenter, ISetPhoneView> implements ISetPhoneView{
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.phone_delete_img)
    ImageView mDeletePhoneImg;
    @BindView(R.id.verify_code_edit)
    EditText mVerifyEdit;
    @BindView(R.id.verify_code_delete_img)
    ImageView mVerify_delete_img;
    @BindView(R.id.login_verify_code_txt)
    TextView  mSendCodeTxt;
    @BindView(R.id.submitPhone)
    TextView  mSubmitTxt;

    /**
     * Null until sendCodeSuccess runs; submitPhone compares the typed code against it before
     * asking for confirmation.
     */
    private String mVerifyCode;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_phone);
        ButterKnife.bind(this);
        initTitleBar("修改手机");
        // Both buttons are disabled after ButterKnife.bind, because binding a click listener makes
        // a view clickable again.
        mSendCodeTxt.setClickable(false);
        mSubmitTxt.setClickable(false);
        initEditText(mPhoneEdit,mDeletePhoneImg);
        initEditText(mVerifyEdit,mVerify_delete_img);
        // Runs after the listeners are attached, so a stored 11-character phone immediately
        // enables the send button through initBtn.
        initUI();
    }

    private void initUI(){
        UserBean userBean = AppInfo.getUserBean(SetPhoneActivity.this);
        if(userBean != null){
            if(!StringUtil.isNull(userBean.getPhone())) {
                mPhoneEdit.setText(userBean.getPhone());
                mPhoneEdit.setSelection(userBean.getPhone().length());
            }
        }
    }

    /**
     * Same focus, text and delete-icon wiring as the name screen, applied once to each of the two
     * fields.
     */
    private void initEditText(EditText edit,ImageView deleteImg){
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(!StringUtil.isNull(edit.getText().toString())){
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                }else{
                    deleteImg.setVisibility(View.GONE);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!StringUtil.isNull(edit.getText().toString())){
                    if(edit.isFocused()) {
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                }else{
                    deleteImg.setVisibility(View.GONE);
                }
                initBtn();
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit.setText("");
            }
        });
    }

    /**
     * Example: an 11-character phone, the idle label and a 4-character code enable send but leave
     * submit disabled.
     */
    private void initBtn(){
        // The send button is only enabled while no countdown is running
        if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && mPhoneEdit.getText().toString().length()==11 && mSendCodeTxt.getText().equals("获取")){
            mSendCodeTxt.setBackgroundResource(R.drawable.verify_code_selector);
            mSendCodeTxt.setClickable(true);
        }else{
            mSendCodeTxt.setBackgroundResource(R.drawable.verify_code_unable_shape);
            mSendCodeTxt.setClickable(false);
        }

        // Lengths must match exactly: a 12-character phone or a 5-character code keeps submit
        // disabled.
        if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && mPhoneEdit.getText().toString().length()==11 &&
                !StringUtil.isNull(mVerifyEdit.getText().toString()) && mVerifyEdit.getText().toString().length()==6) {
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_selector);
            mSubmitTxt.setClickable(true);
        }else{
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_unable_shape);
            mSubmitTxt.setClickable(false);
        }
    }

    @Override
    protected Class<SetPhonePresenter> getPresenterClass() {
        return SetPhonePresenter.class;
    }

    @Override
    protected Class<ISetPhoneView> getViewClass() {
        return ISetPhoneView.class;
    }

    @Override
    public void setSendVerifyCodeTxt(String num) {
        // Replacing the label is also what keeps initBtn from re-enabling the button until
        // resetSendVerifyCodeBtn restores it.
        mSendCodeTxt.setText(num);
        mSendCodeTxt.setBackgroundResource(R.drawable.verify_code_unable_shape);
        mSendCodeTxt.setClickable(false);
    }

    @Override
    public void resetSendVerifyCodeBtn() {
        // Restores the label initBtn looks for, then applies the phone-length half of initBtn's
        // send rule.
        mSendCodeTxt.setText("获取");
        if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && mPhoneEdit.getText().toString().length()==11) {
            mSendCodeTxt.setBackgroundResource(R.drawable.verify_code_selector);
            mSendCodeTxt.setClickable(true);
        }else{
            mSendCodeTxt.setBackgroundResource(R.drawable.verify_code_unable_shape);
            mSendCodeTxt.setClickable(false);
        }
    }

    @Override
    public void sendCodeSuccess(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    @Override
    public void submitSuccess(String phone) {
        // Updates the locally stored user so other screens reading AppInfo see the new number.
        UserBean userBean = AppInfo.getUserBean(SetPhoneActivity.this);
        userBean.setPhone(phone);
        AppInfo.saveUserBean(SetPhoneActivity.this,userBean);
        showToast("修改成功");
        finishActivity();
        initFinishActivityAnimation();
    }

    @OnClick(R.id.login_verify_code_txt)
    public void sendVerifyCode(){
        // Mirrors the send button's enable rule, so a click that still gets through with a bad
        // number only shows a toast.
        if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && mPhoneEdit.getText().toString().length()==11) {
            mPresenter.senVerifyCode(mPhoneEdit.getText().toString());
        }else{
            showToast("请输入电话号码");
        }
    }

    @OnClick(R.id.submitPhone)
    public void submitPhone(){
        // Checks run in order and stop at the first failure; for example, six typed digits with no
        // code received give the third toast.
        if(StringUtil.isNull(mPhoneEdit.getText().toString()) || mPhoneEdit.getText().toString().length()!=11){
            showToast("请输入电话号码");
        }else if(StringUtil.isNull(mVerifyEdit.getText().toString()) || mVerifyEdit.getText().toString().length()!=6){
            showToast("请输入验证码");
        }else if(StringUtil.isNull(mVerifyCode) || mVerifyCode.length()!=6){
            showToast("请重新获取验证码");
        }else if(!mVerifyEdit.getText().toString().equals(mVerifyCode)){
            showToast("验证码错误");
        }else {
            CommonDialog dialog = new CommonDialog(SetPhoneActivity.this);
            dialog.setContent("确认修改手机号码？");
            dialog.setListener(new CommonDialog.ClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    // Both fields are read when OK is pressed, so any edits made while the dialog
                    // was open are included.
                    mPresenter.submitPhone(mPhoneEdit.getText().toString(),mVerifyEdit.getText().toString());
                }
            });
            dialog.show();
        }
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }
}
