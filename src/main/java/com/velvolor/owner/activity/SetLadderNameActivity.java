/*
 * Lets the user rename the item described by a LadderListBean and sends the new name, with the
 * bean's id, to the presenter. onCreate binds the views and reads the bean. initEditText ties the
 * delete icon and the save-button state to the name field. updateSuccess closes the screen when
 * the presenter reports success. The field starts empty, and the save button keeps its layout
 * state until the first edit.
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
import com.velvolor.owner.model.bean.LadderListBean;
import com.velvolor.owner.presenter.SetLadderNamePresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ISetLadderNameView;

public class SetLadderNameActivity extends BaseActivity<SetLadderNamePresenter, ISetLadderNameView> implements ISetLadderNameView{
    /**
     * Intent extra key for the bean; it is read through getExtras().get and cast, so callers must
     * put a LadderListBean under it.
     */
    public static final String KEY_BEAN = "key_bean";

    @BindView(R.id.nick_name_txt)
    EditText mName;

    @BindView(R.id.layout)
    LinearLayout mLayout;

    @BindView(R.id.nick_name_delete_img)
    ImageView mDeleteImg;

    @BindView(R.id.save_txt)
    TextView mSave;

    private LadderListBean mBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setladdername);
        initTitleBar("梯控昵称");
        // Binding must precede initEditText below, which dereferences mName and mDeleteImg.
        ButterKnife.bind(this);

        mBean = (LadderListBean) getIntent().getExtras().get(KEY_BEAN);

        initEditText(mName, mDeleteImg);
    }

    private void initEditText(final EditText edit, final ImageView deleteImg) {
        // The delete icon appears only when the field gains focus while non-empty, and disappears
        // whenever focus is lost.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    if (!StringUtil.isNull(edit.getText().toString())) {
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                } else {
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
                // Fires for typing and for setText alike, so emptying the field through the delete
                // icon also hides the icon and refreshes save.
                if (!StringUtil.isNull(edit.getText().toString())) {
                    if (edit.isFocused()) {
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteImg.setVisibility(View.GONE);
                }

                // Save's background and clickability follow the field contents only from the first
                // text change onward.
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

    private void initBtn() {
        // Empty name gives a grey, unclickable button; otherwise it gets the selector background
        // and becomes clickable.
        if (!StringUtil.isNull(mName.getText().toString())) {
            mSave.setBackgroundResource(R.drawable.common_btn_selector);
            mSave.setClickable(true);
        } else {
            mSave.setBackgroundResource(R.drawable.common_btn_unable_shape);
            mSave.setClickable(false);
        }
    }

    @OnClick(R.id.save_txt)
    public void save() {
        // Checks again on click so an empty name shows a prompt rather than reaching the
        // presenter.
        if (StringUtil.isNull(mName.getText().toString())) {
            showToast("请输入钥匙昵称");
        } else {
            // Only the id and the typed name are sent; no status is involved here.
            mPresenter.setName(mBean.getId(), mName.getText().toString());
        }
    }

    @Override
    protected Class<SetLadderNamePresenter> getPresenterClass() {
        return SetLadderNamePresenter.class;
    }

    @Override
    protected Class<ISetLadderNameView> getViewClass() {
        return ISetLadderNameView.class;
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the window that holds mLayout.
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }

    @Override
    public void updateSuccess() {
        // Presenter callback after the rename succeeds; finishes, then applies the base class's
        // exit animation.
        finish();
        initFinishActivityAnimation();
    }
}
