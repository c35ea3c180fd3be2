/*
 * Lets the user edit a single name field, pre-filled from the stored UserBean, and submit it
 * through SetNamePresenter after a confirmation dialog. onCreate binds the views and wires the
 * field's focus and text listeners before filling in the text. Because of that order,
 * afterTextChanged runs initBtn during the pre-fill and enables submit when a stored name exists.
 * The delete icon appears when the field is focused and non-empty, and is hidden when the field
 * loses focus or becomes empty. The presenter calls submitSuccess back, which shows a toast,
 * finishes the screen and plays the exit animation.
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
import com.velvolor.owner.presenter.SetNamePresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ISetNameView;
import com.velvolor.owner.widget.dialog.CommonDialog;

public class SetNameActivity extends BaseActivity<SetNamePresenter, ISetNameView> implements ISetNameView{
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.name_edit)
    EditText mNameEdit;
    @BindView(R.id.name_delete_img)
    ImageView mDeleteImg;
    @BindView(R.id.submit)
    TextView mSubmitTxt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        ButterKnife.bind(this);
        initTitleBar("修改姓名");
        // View.setOnClickListener makes a view clickable, so this must come after ButterKnife.bind
        // or the binding would re-enable the button.
        mSubmitTxt.setClickable(false);
        // Listeners go on before initUI so the pre-fill's setText passes through afterTextChanged
        // and sets the button state.
        initEditText(mNameEdit,mDeleteImg);
        initUI();
    }

    private void initUI(){
        UserBean userBean = AppInfo.getUserBean(SetNameActivity.this);
        if(userBean != null){
            // A blank stored name leaves the field empty, so submit stays disabled.
            if(!StringUtil.isNull(userBean.getTrueName())) {
                mNameEdit.setText(userBean.getTrueName());
                // Puts the cursor after the last character; a three-character name gives selection
                // 3.
                mNameEdit.setSelection(userBean.getTrueName().length());
            }
        }
    }

    /**
     * The listeners capture edit and deleteImg, so the same setup can serve any field-and-icon
     * pair.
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
                    // The icon is only revealed for the focused field, so text set while the field
                    // is unfocused leaves it hidden.
                    if(edit.isFocused()) {
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                }else{
                    deleteImg.setVisibility(View.GONE);
                }
                // Runs on every change, including clears from the delete icon, so the button
                // always matches the current text.
                initBtn();
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires afterTextChanged, which hides the icon and disables submit
                // through initBtn.
                edit.setText("");
            }
        });
    }

    /**
     * Swaps the background and clickability together, so the disabled look and the blocked click
     * stay in step.
     */
    private void initBtn(){
        if(StringUtil.isNull(mNameEdit.getText().toString())){
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_unable_shape);
            mSubmitTxt.setClickable(false);
        }else{
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_selector);
            mSubmitTxt.setClickable(true);
        }
    }

    @Override
    protected Class<SetNamePresenter> getPresenterClass() {
        return SetNamePresenter.class;
    }

    @Override
    protected Class<ISetNameView> getViewClass() {
        return ISetNameView.class;
    }

    @Override
    public void submitSuccess() {
        showToast("修改成功");
        finishActivity();
        initFinishActivityAnimation();
    }

    @OnClick(R.id.submit)
    public void submit(){
        // A second emptiness check covers any click that reaches here while the field is empty.
        if(StringUtil.isNull(mNameEdit.getText().toString())){
            showToast("请输入姓名");
        }else {
            CommonDialog dialog = new CommonDialog(SetNameActivity.this);
            dialog.setContent("确认修改姓名?");
            dialog.setListener(new CommonDialog.ClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    // The text is read when OK is pressed, not when the dialog was built.
                    mPresenter.submit(SetNameActivity.this, mNameEdit.getText().toString());
                }
            });
            dialog.show();
        }
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root layout's window token to close the soft keyboard when the background is
        // tapped; flag 0 hides it unconditionally.
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }
}
