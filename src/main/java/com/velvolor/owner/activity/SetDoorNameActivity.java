/*
 * Lets the user rename a key and toggle its status, then sends both to the presenter. onCreate
 * binds the views, wires the edit-box behaviour, and seeds the name and switch from the
 * KeyListBean passed in the intent. The status field mirrors the switch and is read only by save.
 * Edits run through the watcher set up in initEditText, which toggles the delete icon and, through
 * initBtn, enables or disables the save button. When the presenter reports success through
 * resetSuccess, the screen closes.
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
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.KeyListBean;
import com.velvolor.owner.presenter.SetDoorNamePresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ISetDoorNameView;
import com.velvolor.owner.widget.likeWechatSwitchButton.SwitchButton;

public class SetDoorNameActivity  extends BaseActivity<SetDoorNamePresenter, ISetDoorNameView> implements ISetDoorNameView {
    /**
     * Intent extra key under which callers must put a Serializable KeyListBean; without it the
     * activity finishes immediately.
     */
    public static final String KEY_BEAN = "key_bean";

    @BindView(R.id.layout)
    LinearLayout mLayout;

    @BindView(R.id.nick_name_txt)
    EditText mNameEdit;

    @BindView(R.id.nick_name_delete_img)
    ImageView mNameDeleteImg;

    @BindView(R.id.switch_button)
    SwitchButton mSwitchButton;

    @BindView(R.id.save_txt)
    TextView mSaveTxt;

    private KeyListBean mBean;

    /**
     * 1 when the switch is on, 0 otherwise; stays 0 for beans whose status is anything but 1.
     */
    private int status = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_door_name);
        ButterKnife.bind(this);

        initTitleBar("钥匙昵称");

        // Called before setText below so the watcher already runs on the initial name, which makes
        // initBtn enable save when the bean's name is non-empty.
        initEditText(mNameEdit, mNameDeleteImg);

        mBean = (KeyListBean) getIntent().getSerializableExtra(KEY_BEAN);
        // A missing bean ends the screen before anything dereferences it, so later methods can
        // assume mBean is set.
        if (mBean == null) {
            finish();
            return;
        }

        mNameEdit.setText(mBean.getName());
        // Places the cursor after the existing name; this relies on getName() returning non-null.
        mNameEdit.setSelection(mBean.getName().length());
        if (mBean.getStatus() == 1) {
            // The change listener is attached only afterwards, so it never sees this initial check
            // and status has to be set by hand.
            mSwitchButton.setOnCheck(true);
            status = 1;
        }

        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    status = 1;
                }
                else {
                    status = 0;
                }
            }
        });
    }

    /**
     * The delete icon is visible only while the field has focus and holds text, and tapping the
     * icon empties the field.
     */
    private void initEditText(final EditText edit, final ImageView deleteImg) {
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    if (!StringUtil.isNull(edit.getText().toString())) {
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    deleteImg.setVisibility(View.GONE);
                }
            }
        });

        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every change, including setText calls, so clearing through the delete
                // icon also hides the icon and disables save.
                if (!StringUtil.isNull(edit.getText().toString())) {
                    if (edit.isFocused()) {
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    deleteImg.setVisibility(View.GONE);
                }

                initBtn();
            }
        });

        deleteImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                edit.setText("");
            }
        });
    }

    /**
     * Grey and unclickable while the name is empty; the selector background and clickable
     * otherwise.
     */
    private void initBtn() {
        if (!StringUtil.isNull(mNameEdit.getText().toString())) {
            mSaveTxt.setBackgroundResource(R.drawable.common_btn_selector);
            mSaveTxt.setClickable(true);
        }
        else {
            mSaveTxt.setBackgroundResource(R.drawable.common_btn_unable_shape);
            mSaveTxt.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Class<SetDoorNamePresenter> getPresenterClass() {
        return SetDoorNamePresenter.class;
    }

    @Override
    protected Class<ISetDoorNameView> getViewClass() {
        return ISetDoorNameView.class;
    }

    @OnClick(R.id.save_txt)
    public void save() {
        // Guards again against an empty name, showing a prompt instead of calling the presenter.
        if (StringUtil.isNull(mNameEdit.getText().toString())) {
            showToast("请输入钥匙昵称");
        }
        else {
            // Sends the bean's id, the name as typed and the current switch-derived status.
            mPresenter.setDoorName(mBean.getId(), mNameEdit.getText().toString(), status);
        }
    }

    @Override
    public void resetSuccess() {
        // Presenter callback after the rename succeeds; closes the screen and then calls the base
        // class's finish animation.
        finish();
        initFinishActivityAnimation();
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        // Hides the soft keyboard when the background layout is tapped, using mLayout's window
        // token to identify the window.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(),0);
    }
}
