/*
 * Collects and submits a repair or complaint. Choosing public or personal sets mGroup and clears
 * any chosen category. The categories are then fetched for the code mType * 2 + mGroup and picked
 * in a KeyValueDialog. submit checks the category, description, contact and phone, then sends the
 * same code, the fields and the picked pictures to the presenter. submitSuccess decides whether to
 * open the list. The picture grid is run by PicturePickAdapter, which gets the activity's result
 * and permission callbacks.
 */
package com.velvolor.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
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
import com.velvolor.owner.presenter.RepairPublishPresenter;
import com.velvolor.owner.utils.RegexUtil;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IRepairPublishView;
import com.velvolor.owner.widget.dialog.KeyValueDialog;
import com.velvolor.owner.widget.gridView.PicturePickAdapter;

import java.util.List;

/**
 * 报修 (key_type 0) or 投诉建议 (key_type 1): public or personal, a category from the server, the
 * description, a requirement, the contact and optional pictures. The group sent as `type` is
 * key_type * 2 + 1 for public, + 2 for personal. Opened from the home tab (key_from_type 1), the
 * screen goes on to the matching list after submitting; from that list (2) it just closes.
 */
public class RepairPublishActivity extends BaseActivity<RepairPublishPresenter, IRepairPublishView> implements IRepairPublishView {

    @BindView(R.id.anim_img)
    ImageView mAnimImg;
    @BindView(R.id.type_type_img)
    ImageView mTypeTypeImg;
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.region_edit)
    EditText mRegionEdit;
    @BindView(R.id.region_delete_img)
    ImageView mRegionDeleteImg;
    @BindView(R.id.type_edit)
    EditText mTypeEdit;
    @BindView(R.id.type_delete_img)
    ImageView mTypeDeleteImg;
    @BindView(R.id.content_edit)
    EditText mContentEdit;
    @BindView(R.id.content_delete_img)
    ImageView mContentDeleteImg;
    @BindView(R.id.do_edit)
    EditText mDoEdit;
    @BindView(R.id.do_delete_img)
    ImageView mDoDeleteImg;
    @BindView(R.id.name_edit)
    EditText mNameEdit;
    @BindView(R.id.name_delete_img)
    ImageView mNameDeleteImg;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.phone_delete_img)
    ImageView mPhoneDeleteImg;
    @BindView(R.id.submit_txt)
    TextView mSubmitTxt;
    @BindView(R.id.grid_view)
    GridView mGridView;
    /**
     * The radio images for the public and personal groups; tapping them runs type1 and type2.
     */
    @BindView(R.id.public_type_img)
    ImageView mImg1;
    @BindView(R.id.personal_type_img)
    ImageView mImg2;
    @BindView(R.id.type_txt1)
    TextView mTypeTxt1;
    @BindView(R.id.type_txt2)
    TextView mTypeTxt2;

    /** 0 repair, 1 complaint/suggestion. */
    private int mType;
    /**
     * Holds key_from_type: 1 when opened from the home tab, 2 when opened from the repair list;
     * only 1 changes what happens after submitting.
     */
    private int mFromType;
    /** 1 public, 2 personal. */
    private int mGroup;
    /** The chosen category, 0 before one is chosen. */
    private int mTypeId;
    /**
     * Picture picker bound to mGridView with a limit of 9; its images are read when the form is
     * submitted.
     */
    private PicturePickAdapter mPictures;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_publish);
        // Must run after setContentView and before any bound field is used, since it fills the
        // @BindView fields from the inflated layout.
        ButterKnife.bind(this);
        mType = getIntent().getIntExtra("key_type", 0);
        mFromType = getIntent().getIntExtra("key_from_type", 0);
        initTitleBar(mType == 0 ? "报修" : "投诉建议");
        mContentEdit.setHint(mType == 0 ? "请描述需要维修的问题" : "请描述您的投诉或建议");
        mDoEdit.setHint(mType == 0 ? "上门时间等要求（选填）" : "您的诉求（选填）");
        UserBean user = AppInfo.getUserBean(this);
        // The address joins village, building, unit and door with no separator.
        mRegionEdit.setText(user.getVillageName() + user.getBuilding() + user.getUnit() + user.getDoor());
        mNameEdit.setText(user.getTrueName());
        mPhoneEdit.setText(user.getPhone());
        // Each of these fields gets a delete button that shows only while the field has text.
        initEditText(mContentEdit, mContentDeleteImg);
        initEditText(mDoEdit, mDoDeleteImg);
        initEditText(mNameEdit, mNameDeleteImg);
        initEditText(mPhoneEdit, mPhoneDeleteImg);
        mPictures = new PicturePickAdapter(this, mGridView, 9);
        // Starts in the public group; because mGroup is still 0, this call also clears the
        // category field.
        type1();
    }

    private void initEditText(final EditText edit, final ImageView deleteImg) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the programmatic setText calls above, so
                // prefilled fields show their delete button at once.
                deleteImg.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });
    }

    @Override
    protected Class<RepairPublishPresenter> getPresenterClass() {
        return RepairPublishPresenter.class;
    }

    @Override
    protected Class<IRepairPublishView> getViewClass() {
        return IRepairPublishView.class;
    }

    private void selectGroup(int group) {
        // Categories belong to a group, so switching groups drops the chosen category; tapping the
        // group that is already selected keeps it.
        if (group != mGroup) {
            mTypeId = 0;
            mTypeEdit.setText("");
        }
        mGroup = group;
        mImg1.setImageResource(group == 1 ? R.mipmap.icon_radio1 : R.mipmap.icon_radio2);
        mImg2.setImageResource(group == 2 ? R.mipmap.icon_radio1 : R.mipmap.icon_radio2);
        mTypeTxt1.setTextColor(getResources().getColor(group == 1 ? R.color.color_theme : R.color.color_txt_2));
        mTypeTxt2.setTextColor(getResources().getColor(group == 2 ? R.color.color_theme : R.color.color_txt_2));
    }

    @OnClick(R.id.public_type_img)
    public void type1() {
        selectGroup(1);
    }

    @OnClick(R.id.personal_type_img)
    public void type2() {
        selectGroup(2);
    }

    @OnClick({R.id.type_edit, R.id.select_layout})
    public void selectType() {
        // Group code for the category list: a complaint (mType 1) in the personal group (2) gives
        // 1 * 2 + 2 = 4, while a public repair gives 0 * 2 + 1 = 1.
        mPresenter.requestType(mType * 2 + mGroup);
    }

    @Override
    public void requestTypeSuccess(List<KeyValueBean> list) {
        // An empty list shows a toast and opens no dialog, so mTypeId keeps its current value.
        if (list.isEmpty()) {
            showToast("暂无分类");
            return;
        }
        KeyValueDialog dialog = new KeyValueDialog(this, list);
        dialog.setListener(new KeyValueDialog.OnItemClickListener() {
            @Override
            public void onItemClick(KeyValueBean bean) {
                mTypeId = bean.getId();
                // extra1 is shown as a reference price unless StringUtil.isNull reports it missing
                // or it equals "0"; an extra1 of "50" shows the name followed by （参考价50元）.
                boolean priced = !StringUtil.isNull(bean.getExtra1()) && !"0".equals(bean.getExtra1());
                mTypeEdit.setText(priced ? bean.getName() + "（参考价" + bean.getExtra1() + "元）" : bean.getName());
            }
        });
        dialog.show();
    }

    @OnClick(R.id.submit_txt)
    public void submit() {
        String phone = mPhoneEdit.getText().toString().trim();
        // The checks run in this order and stop at the first failure, so only one toast shows; the
        // requirement field is optional and never checked.
        if (mTypeId == 0) {
            showToast("请选择分类");
        } else if (StringUtil.isNull(mContentEdit.getText().toString())) {
            showToast("请输入描述内容");
        } else if (StringUtil.isNull(mNameEdit.getText().toString())) {
            showToast("请输入联系人");
        } else if (!RegexUtil.checkMobile(phone)) {
            showToast("请输入正确的手机号");
        } else {
            // The group code is computed as in selectType, so the chosen category belongs to the
            // group being submitted.
            mPresenter.submit(mType * 2 + mGroup, mTypeId, mContentEdit.getText().toString().trim(),
                    mDoEdit.getText().toString().trim(), mNameEdit.getText().toString().trim(), phone,
                    mPictures.getImages());
        }
    }

    @Override
    public void submitSuccess() {
        showToast("提交成功");
        // Opened from the home tab, the matching list is opened before this screen closes; opened
        // from the list itself, closing returns to it, and it reloads on resume.
        if (mFromType == 1) {
            startActivity(new Intent(this, RepairListActivity.class).putExtra("key_type", mType));
        }
        finish();
        initFinishActivityAnimation();
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Tapping the outer layout hides the soft keyboard, using that layout's window token.
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the picker receives the results of screens it started.
        mPictures.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded with just the request code and the grant results, which is all the picker
        // takes.
        mPictures.onRequestPermissionsResult(requestCode, grantResults);
    }
}
