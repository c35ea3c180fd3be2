/*
 * Collects a resident's name, ID card number, community, building, unit, door and residence type,
 * then passes them to the presenter for submission. The community comes back from ProvinceActivity
 * through onActivityResult, while building, unit and door are chosen in turn from KeyValueDialog
 * lists that the presenter delivers to requestBuildingSuccess, requestUnitSuccess and
 * requestDoorSuccess; each pick clears every choice below it. Text watchers on the fields re-check
 * whether submit is enabled, and once name and the full address are filled they ask the presenter
 * for a phone string through queryPhoneNum, answered in phoneSuccess. The user types the hidden
 * middle of that number, and submit compares the rebuilt string with the server's to pick the type
 * it sends.
 */
package com.velvolor.owner.activity;

import android.content.Context;
import android.content.Intent;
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
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.PerfectUserInfoPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IPerfectUserInfoView;
import com.velvolor.owner.widget.dialog.KeyValueDialog;

import java.util.ArrayList;
import java.util.List;

public class PerfectUserInfoActivity extends BaseActivity<PerfectUserInfoPresenter, IPerfectUserInfoView> implements IPerfectUserInfoView {
    /**
     * Request code used with ProvinceActivity; onActivityResult only reacts to this code.
     */
    public static final int REQUEST_CODE_PROVINCE = 1;
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.name_edit)
    EditText mNameEdit;
    @BindView(R.id.name_delete_img)
    ImageView mNameDelete;
    @BindView(R.id.id_card_edit)
    EditText mIdCardEdit;
    @BindView(R.id.id_card_delete_img)
    ImageView mIdCardDelete;
    @BindView(R.id.region_edit)
    EditText mRegionEdit;
    @BindView(R.id.region_delete_img)
    ImageView mRegionDelete;
    @BindView(R.id.building_edit)
    EditText mBuildingEdit;
    @BindView(R.id.building_delete_img)
    ImageView mBuildingDelete;
    @BindView(R.id.unit_edit)
    EditText mUnitEdit;
    @BindView(R.id.unit_delete_img)
    ImageView mUnitDelete;
    @BindView(R.id.door_edit)
    EditText mDoorEdit;
    @BindView(R.id.door_delete_img)
    ImageView mDoorDelete;
    @BindView(R.id.submit_txt)
    TextView mSubmitTxt;
    @BindView(R.id.phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.numleft_txt)
    TextView mNumLeft;
    @BindView(R.id.phone_edit)
    EditText mPhoneEt;
    @BindView(R.id.numright_txt)
    TextView mNumRight;
    @BindView(R.id.type_edit)
    EditText mTypeEt;
    @BindView(R.id.type_delete_img)
    ImageView mTypeDelete;
    /**
     * Selected items backing the address and type fields; their ids and names, not the field text,
     * are what the presenter receives, so each must stay in step with its EditText.
     */
    private KeyValueBean mBuildingBean;
    private KeyValueBean mRegionBean;
    private KeyValueBean mDoorBean;
    private KeyValueBean mUnitBean;
    private KeyValueBean mTypeBean;
    /**
     * Intent extra read in onCreate to choose between TYPE_PERFECT and TYPE_CHANGE; a missing
     * extra means TYPE_PERFECT.
     */
    public static final String KEY_TYPE = "key_type";
    /**
     * Result extra under which ProvinceActivity returns the chosen community as a serializable
     * KeyValueBean.
     */
    public static final String KEY_BEAN_REGION = "key_bean_region";
    public static final int TYPE_PERFECT = 0;
    public static final int TYPE_CHANGE = 1;
    private int mType;
    /**
     * Full phone string from phoneSuccess and its shown head and tail; all three are empty
     * whenever no phone is known, and submit relies on that when rebuilding the number.
     */
    private String mItems = "", mItemleft = "", mItemright = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_user_info);
        ButterKnife.bind(this);
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_PERFECT);

        // Runs before any listener is attached, so the name and ID card text prefilled in change
        // mode do not fire the watchers or a phone query.
        initUI();

        initEditText(mNameEdit, mNameDelete);
        initEditText(mIdCardEdit, mIdCardDelete);
        initEditText(mRegionEdit, mRegionDelete);
        initEditText(mBuildingEdit, mBuildingDelete);
        initEditText(mUnitEdit, mUnitDelete);
        initEditText(mDoorEdit, mDoorDelete);
        initEditText(mTypeEt, mTypeDelete);
        // The phone field only refreshes the submit button; it takes no part in the phone query or
        // the delete icons.
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                initBtn();
            }
        });
    }

    /**
     * In change mode the stored user's name is filled in and made unfocusable so it cannot be
     * edited, while the ID card stays editable.
     */
    private void initUI() {
        if (mType == TYPE_PERFECT) {
            initTitleBar("请完善您的信息");
        } else {
            initTitleBar("更换小区");
            UserBean bean = AppInfo.getUserBean(this);
            mNameEdit.setText(bean.getTrueName());
            mNameEdit.setFocusable(false);
            mIdCardEdit.setText(bean.getIdCard());
        }
    }

    /**
     * Wires one field to its clear icon: the icon shows only while the field has focus and holds
     * text, and tapping it empties the field, which fires the watcher below.
     */
    private void initEditText(final EditText edit, final ImageView deleteImg) {
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An unfocused field that gains text keeps its icon hidden; the focus listener
                // shows it later.
                if (!StringUtil.isNull(edit.getText().toString())) {
                    if (edit.isFocused()) {
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
                initBtn();
                // Every field but the ID card and type re-queries the phone. For the name field
                // the query is skipped once a phone is known and the name is non-empty, so typing
                // more of the name keeps the user's partial entry; e.g. name "Li" with mItems set
                // skips, while clearing the name re-queries and so hides the phone row.
                if (edit != mIdCardEdit && edit != mTypeEt
                        && (edit != mNameEdit || StringUtil.isNull(edit.getText().toString()) || StringUtil.isNull(mItems))) {
                    queryPhoneNum();
                }
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });
    }

    /**
     * When any of name, community, building, unit or door is empty, the phone row is hidden and
     * the stored phone parts reset; otherwise the presenter is asked using the selected beans, not
     * the field text.
     */
    private void queryPhoneNum() {

        if (StringUtil.isNull(mNameEdit.getText().toString())
                || StringUtil.isNull(mRegionEdit.getText().toString())
                || StringUtil.isNull(mBuildingEdit.getText().toString())
                || StringUtil.isNull(mUnitEdit.getText().toString())
                || StringUtil.isNull(mDoorEdit.getText().toString())) {
            mPhoneLayout.setVisibility(View.GONE);
            mItems = "";
            mItemleft = "";
            mItemright = "";
            return;
        }

        mPresenter.queryphone(mRegionBean.getId(), mBuildingBean.getName(), mUnitBean.getName(), mDoorBean.getName(), this);
    }

    /**
     * Enables submit only when name, the full address and the phone field are non-empty; the ID
     * card and type are not checked here.
     */
    private void initBtn() {
        if (StringUtil.isNull(mNameEdit.getText().toString())
                || StringUtil.isNull(mRegionEdit.getText().toString())
                || StringUtil.isNull(mBuildingEdit.getText().toString())
                || StringUtil.isNull(mUnitEdit.getText().toString())
                || StringUtil.isNull(mDoorEdit.getText().toString())
                || StringUtil.isNull(mPhoneEt.getText().toString())) {
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_unable_shape);
            mSubmitTxt.setClickable(false);
        } else {
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_selector);
            mSubmitTxt.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PROVINCE:
                if (resultCode == RESULT_OK) {
                    // A new community invalidates everything chosen under it, so building, unit
                    // and door are nulled and their fields cleared before the community name is
                    // shown; each clear fires the watcher, hiding the phone row until the address
                    // is complete again.
                    mRegionBean = (KeyValueBean) data.getSerializableExtra(KEY_BEAN_REGION);
                    mBuildingBean = null;
                    mUnitBean = null;
                    mDoorBean = null;
                    mBuildingEdit.setText("");
                    mUnitEdit.setText("");
                    mDoorEdit.setText("");
                    mRegionEdit.setText(mRegionBean.getName());

                }
                break;
        }
    }

    @Override
    protected Class<PerfectUserInfoPresenter> getPresenterClass() {
        return PerfectUserInfoPresenter.class;
    }

    @Override
    protected Class<IPerfectUserInfoView> getViewClass() {
        return IPerfectUserInfoView.class;
    }

    /**
     * Shows the building list; choosing one drops the unit and door, whose lists depended on the
     * old building.
     */
    @Override
    public void requestBuildingSuccess(List<KeyValueBean> list) {
        KeyValueDialog dialog = new KeyValueDialog(this, list);
        dialog.setTitle("请选择楼栋号");
        dialog.setListener(new KeyValueDialog.OnItemClickListener() {
            @Override
            public void onItemClick(KeyValueBean bean) {
                mBuildingBean = bean;
                mUnitBean = null;
                mDoorBean = null;
                mUnitEdit.setText("");
                mDoorEdit.setText("");
                mBuildingEdit.setText(mBuildingBean.getName());
            }
        });
        dialog.show();
    }

    /**
     * Shows the unit list for the current building; choosing one drops only the door.
     */
    @Override
    public void requestUnitSuccess(List<KeyValueBean> list) {
        KeyValueDialog dialog = new KeyValueDialog(this, list);
        dialog.setTitle("请选择单元号");
        dialog.setListener(new KeyValueDialog.OnItemClickListener() {
            @Override
            public void onItemClick(KeyValueBean bean) {
                mUnitBean = bean;
                mDoorBean = null;
                mDoorEdit.setText("");
                mUnitEdit.setText(mUnitBean.getName());
            }
        });
        dialog.show();
    }

    /**
     * Door is the last level, so a pick just stores it; its text change fires the watcher, which
     * can now query the phone.
     */
    @Override
    public void requestDoorSuccess(List<KeyValueBean> list) {
        KeyValueDialog dialog = new KeyValueDialog(this, list);
        dialog.setTitle("请选择门牌号");
        dialog.setListener(new KeyValueDialog.OnItemClickListener() {
            @Override
            public void onItemClick(KeyValueBean bean) {
                mDoorBean = bean;
                mDoorEdit.setText(mDoorBean.getName());
            }
        });
        dialog.show();
    }

    /**
     * The closing animation is applied after finish so it replaces the default transition.
     */
    @Override
    public void submitSuccess() {
        finish();
        initFinishActivityAnimation();
    }

    /**
     * Tapping the root layout hides the soft keyboard for that window.
     */
    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }

    /**
     * The server answers "-1" when it has no phone for the address. Otherwise the first three
     * characters and everything from index eight on are shown, and the user fills the middle: for
     * "13812345678" the left is "138", the right "678", and the user must type "12345".
     */
    @Override
    public void phoneSuccess(String items) {
        if (!items.equals("-1")) {
            // Clearing the phone field fires its watcher, which disables submit until the user
            // types the middle part.
            mPhoneEt.setText("");
            mPhoneLayout.setVisibility(View.VISIBLE);
            mItems = items;
            mItemleft = items.substring(0, 3);
            mItemright = items.substring(8);
            mNumLeft.setText(mItemleft);
            mNumRight.setText(mItemright);
        } else {
            mPhoneLayout.setVisibility(View.GONE);
            mItems = "";
            mItemleft = "";
            mItemright = "";
            // With no phone known, "-1" is put in the hidden phone field so initBtn sees it filled
            // and submit can proceed; submit then rebuilds "-1" against an empty mItems, so type
            // stays TYPE_PERFECT.
            mPhoneEt.setText("-1");
        }
    }

    /**
     * The result arrives in onActivityResult under REQUEST_CODE_PROVINCE.
     */
    @OnClick({R.id.region_layout, R.id.region_edit})
    public void selectRegion() {
        Intent intent = new Intent(this, ProvinceActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PROVINCE);
    }

    /**
     * The three choices are built locally with ids 1 to 3 (owner, tenant, family member); the
     * chosen id is what submit sends.
     */
    @OnClick({R.id.type_layout, R.id.type_edit})
    public void selectType() {
        List<KeyValueBean> list = new ArrayList<>();
        list.add(new KeyValueBean(1, "业主"));
        list.add(new KeyValueBean(2, "租客"));
        list.add(new KeyValueBean(3, "家属"));
        KeyValueDialog dialog = new KeyValueDialog(this, list);
        dialog.setTitle("请选择居住类型");
        dialog.setListener(new KeyValueDialog.OnItemClickListener() {
            @Override
            public void onItemClick(KeyValueBean bean) {
                mTypeBean = bean;
                mTypeEt.setText(bean.getName());
            }
        });
        dialog.show();
    }

    /**
     * Each level checks the fields above it in order and shows a toast for the first empty one
     * before asking the presenter for its list.
     */
    @OnClick({R.id.building_layout, R.id.building_edit})
    public void building() {
        if (StringUtil.isNull(mRegionEdit.getText().toString())) {
            showToast("请先选择小区");
        } else {
            mPresenter.requestBuilding(mRegionBean.getId());
        }

    }

    @OnClick({R.id.unit_layout, R.id.unit_edit})
    public void unit() {
        if (StringUtil.isNull(mRegionEdit.getText().toString())) {
            showToast("请先选择小区");
        } else if (StringUtil.isNull(mBuildingEdit.getText().toString())) {
            showToast("请先选择楼栋号");
        } else {
            mPresenter.requestUnit(mRegionBean.getId(), mBuildingBean.getName());
        }
    }

    @OnClick({R.id.door_layout, R.id.door_edit})
    public void door() {
        if (StringUtil.isNull(mRegionEdit.getText().toString())) {
            showToast("请先选择小区");
        } else if (StringUtil.isNull(mBuildingEdit.getText().toString())) {
            showToast("请先选择楼栋号");
        } else if (StringUtil.isNull(mUnitEdit.getText().toString())) {
            showToast("请先选择单元号");
        } else {
            mPresenter.requestDoor(mRegionBean.getId(), mBuildingBean.getName(), mUnitBean.getName());
        }
    }

    /**
     * Silently returns when any field, including the type that initBtn ignores, is empty.
     */
    @OnClick(R.id.submit_txt)
    public void submit() {
        if (StringUtil.isNull(mNameEdit.getText().toString())
                || StringUtil.isNull(mRegionEdit.getText().toString())
                || StringUtil.isNull(mBuildingEdit.getText().toString())
                || StringUtil.isNull(mUnitEdit.getText().toString())
                || StringUtil.isNull(mDoorEdit.getText().toString())
                || StringUtil.isNull(mPhoneEt.getText().toString())
                || StringUtil.isNull(mTypeEt.getText().toString())) {
            return;
        } else {

            String s = mPhoneEt.getText().toString();
            int type = TYPE_PERFECT;
            // The typed middle plus the shown head and tail must equal the server's phone exactly;
            // e.g. "138" + "12345" + "678" matches "13812345678" and sends TYPE_CHANGE, while any
            // other entry sends TYPE_PERFECT.
            if (mItems.equals(mItemleft + s + mItemright)) {
                type = TYPE_CHANGE;
            }

            // The door is sent both by name and by id, and the residence type by its id from
            // selectType.
            mPresenter.submit(mNameEdit.getText().toString(), mIdCardEdit.getText().toString(),
                    mRegionBean.getId(), mBuildingBean.getName(), mUnitBean.getName(), mDoorBean.getName(),
                    mDoorBean.getId(), type, mTypeBean.getId(), this);
        }
    }
}
