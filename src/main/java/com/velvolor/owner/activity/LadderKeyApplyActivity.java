/*
 * Shows a key request form with name and phone fields, prefilled from the stored user, and passes
 * valid input to the presenter. Each field gets a delete icon that shows only while the field has
 * focus and text, and every text change recomputes whether the submit button is enabled.
 * Submitting requires a non-empty name and a phone of exactly 11 characters. On success the
 * presenter calls submitSuccess, which shows a toast and closes the screen.
 */
package com.velvolor.owner.activity;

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
import com.velvolor.owner.presenter.LadderKeyApplyPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ILadderKeyApplyView;

public class LadderKeyApplyActivity extends BaseActivity<LadderKeyApplyPresenter, ILadderKeyApplyView> implements ILadderKeyApplyView {
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.name_edit)
    EditText mNameEdit;
    @BindView(R.id.name_delete_img)
    ImageView mNameDeleteImg;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.phone_delete_img)
    ImageView mPhoneDeleteImg;
    @BindView(R.id.submit)
    TextView mSubmitTxt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_request);
        ButterKnife.bind(this);

        // Sets the screen title ("申请钥匙") through the base activity.
        initTitleBar("申请钥匙");

        // Listeners must be attached before the fields are prefilled below, so that each setText
        // fires afterTextChanged and runs initBtn; this sets the submit button's state for the
        // prefilled values.
        initEditText(mNameEdit, mNameDeleteImg);
        initEditText(mPhoneEdit, mPhoneDeleteImg);

        mNameEdit.setText(AppInfo.getUserBean(this).getTrueName());
        // Puts the cursor after the prefilled name instead of at position 0.
        mNameEdit.setSelection(AppInfo.getUserBean(this).getTrueName().length());
        mPhoneEdit.setText(AppInfo.getUserBean(this).getPhone());
        mPhoneEdit.setSelection(AppInfo.getUserBean(this).getPhone().length());
    }



    /**
     * 输入框事件处理
     */
    private void initEditText(final EditText edit, final ImageView deleteImg) {
        //获取焦点监听事件
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus shows the delete icon only when the field already has text; losing
                // focus always hides it.
                if (hasFocus) {
                    if (!StringUtil.isNull(edit.getText().toString())) {
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
            }
        });
        //输入变化监听事件
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtil.isNull(edit.getText().toString())) {
                    // The focus check keeps the icon hidden when an unfocused field changes, for
                    // example during the prefill in onCreate.
                    if (edit.isFocused())
                        deleteImg.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setVisibility(View.GONE);
                }

                // Runs after every change in either field, so the button always reflects both
                // current values.
                initBtn();
            }
        });
        //删除事件
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides this icon and disables
                // submit.
                edit.setText("");
            }
        });
    }

    /**
     * 控制提交按钮状态
     */
    private void initBtn() {
        // Enabled only when both fields are non-empty and the phone has exactly 11 characters; a
        // 10-character phone leaves the button disabled.
        if (!StringUtil.isNull(mNameEdit.getText().toString())
                && !StringUtil.isNull(mPhoneEdit.getText().toString())
                && mPhoneEdit.getText().toString().length() == 11){
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_selector);
            mSubmitTxt.setClickable(true);
        } else {
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_unable_shape);
            mSubmitTxt.setClickable(false);
        }
    }

    @Override
    public void submitSuccess() {
        showToast("请求成功，请等待钥匙发放！");
        // The transition animation is started right after finish.
        finish();
        initFinishActivityAnimation();
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard(){
        // Tapping the background layout closes the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }

    @OnClick(R.id.submit)
    public void submit(){
        // Repeats the initBtn rule so the presenter only ever receives a non-empty name and an
        // 11-character phone, whatever the button's clickable state.
        if (!StringUtil.isNull(mNameEdit.getText().toString())
                && !StringUtil.isNull(mPhoneEdit.getText().toString())
                && mPhoneEdit.getText().toString().length() == 11) {
            mPresenter.submit(mNameEdit.getText().toString(), mPhoneEdit.getText().toString());
        }
    }

    /**
     * Gives the base activity the presenter type to use for mPresenter.
     */
    @Override
    protected Class<LadderKeyApplyPresenter> getPresenterClass() {
        return LadderKeyApplyPresenter.class;
    }

    @Override
    protected Class<ILadderKeyApplyView> getViewClass() {
        return ILadderKeyApplyView.class;
    }
}
