/*
 * Form for a new cleaning address. ButterKnife binds the views and routes clicks to the sex
 * buttons, the area picker, the background and submit. onCreate prefills the name and phone from
 * the stored user, selects sex code "1" and loads the province, city and district data that
 * ProvinceCityAreaUtil's static lists hold for the picker. The picker stores its choice in
 * mProvince, mCity and mArea and shows them joined in the area field. submit checks the fields in
 * order and shows the first problem as a toast; otherwise it hands everything to
 * CleaningAddressAddPresenter, and submitSuccess closes the screen.
 */
package com.velvolor.owner.activity;

import android.content.Context;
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.CleaningAddressAddPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.utils.provinceCityArea.ProvinceCityAreaUtil;
import com.velvolor.owner.view.ICleaningAddressAddView;
import com.velvolor.owner.widget.likeWechatSwitchButton.SwitchButton;

/**
 * Adds a cleaning service address: contact name, sex, phone, the area from the province / city /
 * district picker, the detailed address and whether it is the default one.
 */
public class CleaningAddressAddActivity extends BaseActivity<CleaningAddressAddPresenter, ICleaningAddressAddView>
        implements ICleaningAddressAddView {

    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.name_edit)
    EditText mNameEdit;
    @BindView(R.id.name_delete_img)
    ImageView mNameDeleteImg;
    @BindView(R.id.sex_women)
    TextView mSexWomen;
    @BindView(R.id.sex_man)
    TextView mSexMan;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.phone_delete_img)
    ImageView mPhoneDeleteImg;
    @BindView(R.id.province_edit)
    EditText mProvinceEdit;
    @BindView(R.id.province_delete_img)
    ImageView mProvinceDeleteImg;
    @BindView(R.id.address_edit)
    EditText mAddressEdit;
    @BindView(R.id.address_delete_img)
    ImageView mAddressDeleteImg;
    @BindView(R.id.switch_button)
    SwitchButton mSwitchButton;
    @BindView(R.id.submit_txt)
    TextView mSubmitTxt;

    /**
     * Sex code sent with the address: "1" for the man button and "2" for the woman button.
     */
    private String mSex = "1";
    /**
     * Empty strings until the picker is confirmed; the area field shows their concatenation.
     */
    private String mProvince = "", mCity = "", mArea = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_address_add);
        // Must come before any use of the @BindView fields below.
        ButterKnife.bind(this);
        initTitleBar("新增地址");
        initEditText(mNameEdit, mNameDeleteImg);
        initEditText(mPhoneEdit, mPhoneDeleteImg);
        initEditText(mProvinceEdit, mProvinceDeleteImg);
        initEditText(mAddressEdit, mAddressDeleteImg);
        UserBean user = AppInfo.getUserBean(this);
        if (user != null) {
            mNameEdit.setText(user.getTrueName());
            mPhoneEdit.setText(user.getPhone());
        }
        // Sets mSex to "1" and colours the two buttons to match.
        selectMan();
        // Loads the picker data before selectArea can read it.
        ProvinceCityAreaUtil.initJsonData(this);
    }

    /** The clear icon shows while the field has text and empties it. */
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
                // StringUtil.isNull decides whether the field is empty, so the icon hides as soon
                // as the field is cleared.
                deleteImg.setVisibility(StringUtil.isNull(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires afterTextChanged, which hides the icon again.
                edit.setText("");
            }
        });
    }

    @Override
    protected Class<CleaningAddressAddPresenter> getPresenterClass() {
        return CleaningAddressAddPresenter.class;
    }

    @Override
    protected Class<ICleaningAddressAddView> getViewClass() {
        return ICleaningAddressAddView.class;
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        // Tapping the background hides the keyboard, using the root layout's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }

    private void sex(String sex) {
        mSex = sex;
        // Exactly one of the two buttons gets the theme colour; a code other than "1" or "2" would
        // leave both grey.
        mSexMan.setTextColor(ContextCompat.getColor(this, "1".equals(sex) ? R.color.color_theme : R.color.color_txt_3));
        mSexWomen.setTextColor(ContextCompat.getColor(this, "2".equals(sex) ? R.color.color_theme : R.color.color_txt_3));
    }

    @OnClick(R.id.sex_man)
    public void selectMan() {
        sex("1");
    }

    @OnClick(R.id.sex_women)
    public void selectWomen() {
        sex("2");
    }

    @OnClick(R.id.province_edit)
    public void selectArea() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The indexes address nested lists: options2Items by province, and options3Items
                // by province and then city. For example, indexes 0, 1, 2 give the first province,
                // its second city and that city's third district.
                mProvince = ProvinceCityAreaUtil.options1Items.get(options1).getPickerViewText();
                mCity = ProvinceCityAreaUtil.options2Items.get(options1).get(options2);
                mArea = ProvinceCityAreaUtil.options3Items.get(options1).get(options2).get(options3);
                // Joined with no separator, so province, city and district run together in the
                // field.
                mProvinceEdit.setText(mProvince + mCity + mArea);
            }
        })
                .setTitleText("请选择地区")
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleColor(ContextCompat.getColor(this, R.color.color_txt_1))
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_random4))
                .setCancelColor(ContextCompat.getColor(this, R.color.color_red))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_random4))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_txt_3))
                .setDividerColor(ContextCompat.getColor(this, R.color.color_random4))
                .build();
        // These must be the same lists that onOptionsSelect indexes, or the callback would read
        // entries that do not match.
        pvOptions.setPicker(ProvinceCityAreaUtil.options1Items, ProvinceCityAreaUtil.options2Items, ProvinceCityAreaUtil.options3Items);
        pvOptions.show();
    }

    @OnClick(R.id.submit_txt)
    public void submit() {
        // The name and phone are trimmed, so input of only spaces counts as empty.
        String name = mNameEdit.getText().toString().trim(), phone = mPhoneEdit.getText().toString().trim();
        // The area is read without trimming; it only has to be non-empty.
        String area = mProvinceEdit.getText().toString(), address = mAddressEdit.getText().toString().trim();
        // Checks run in this order and stop at the first failure, so only one toast shows. When
        // all pass, the default flag is sent as "1" if the switch is on and "0" otherwise.
        if (StringUtil.isNull(name)) {
            showToast("请输入联系人姓名");
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号");
        } else if (StringUtil.isNull(area)) {
            showToast("请选择所在地区");
        } else if (StringUtil.isNull(address)) {
            showToast("请输入详细地址");
        } else {
            // No location service here: longitude and latitude go empty.
            mPresenter.submit(name, phone, area, address, mSex, mSwitchButton.isChecked() ? "1" : "0",
                    mProvince, "", "", mCity, mArea);
        }
    }

    @Override
    public void submitSuccess() {
        // Closes without setting a result.
        finish();
        initFinishActivityAnimation();
    }
}
