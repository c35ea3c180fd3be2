/*
 * Collects a contact name, phone, area and detailed address for a new address and passes them to
 * the presenter. Each field gets focus and text listeners that show its clear icon only while it
 * is focused and non-empty, and every edit re-evaluates whether the submit button is enabled. The
 * area field is filled from a three-level picker built on ProvinceCityAreaUtil's static option
 * lists. A submit that passes validation sends the area and the address joined by a newline, and
 * the presenter reports back through submitSuccess, which closes the screen.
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
import com.velvolor.owner.presenter.AddressAddPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.utils.provinceCityArea.ProvinceCityAreaUtil;
import com.velvolor.owner.view.IAddressAddView;

public class AddressAddActivity extends BaseActivity<AddressAddPresenter, IAddressAddView> implements
    IAddressAddView {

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
  @BindView(R.id.province_edit)
  EditText mProvinceEdit;
  @BindView(R.id.province_delete_img)
  ImageView mProvinceDeleteImg;
  @BindView(R.id.address_edit)
  EditText mAddressEdit;
  @BindView(R.id.address_delete_img)
  ImageView mAddressDeleteImg;
  @BindView(R.id.submit_txt)
  TextView mSubmitTxt;
  
  @Override 
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address_add);
    ButterKnife.bind(this);
    initTitleBar("新增地址");
    // The watchers are attached before initUI pre-fills name and phone, so that pre-fill already
    // runs initBtn.
    initEditText(mNameEdit, mNameDeleteImg);
    initEditText(mPhoneEdit, mPhoneDeleteImg);
    initEditText(mProvinceEdit, mProvinceDeleteImg);
    initEditText(mAddressEdit, mAddressDeleteImg);
    initUI();
    // selectArea reads ProvinceCityAreaUtil's static option lists, so initJsonData is called here
    // before any picker can open.
    ProvinceCityAreaUtil.initJsonData(this);
  }

  private void initEditText(final EditText edit, final ImageView deleteImg) {
    edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus shows the clear icon only if the field has text; losing focus always hides
        // it.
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
      public void beforeTextChanged(CharSequence charSequence, int start, int count,
          int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // An emptied field hides the icon, while text set on an unfocused field, such as by a
        // programmatic setText, leaves the icon hidden.
        if (!StringUtil.isNull(edit.getText().toString())) {
          if (edit.isFocused()) {
            deleteImg.setVisibility(View.VISIBLE);
          }
        } else {
          deleteImg.setVisibility(View.GONE);
        }
        initBtn();
      }
    });
    deleteImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing the text fires afterTextChanged, which hides the icon and disables submit.
        edit.setText("");
      }
    });
  }

  private void initBtn() {
    // Submit is enabled only when every field has text and the phone is exactly 11 characters; a
    // 10- or 12-character phone keeps the button greyed out and unclickable.
    if (StringUtil.isNull(mNameEdit.getText().toString())
        || StringUtil.isNull(mPhoneEdit.getText().toString())
        || (mPhoneEdit.getText().toString().length() != 11)
        || StringUtil.isNull(mProvinceEdit.getText().toString())
        || StringUtil.isNull(mAddressEdit.getText().toString())) {
      mSubmitTxt.setBackgroundResource(R.drawable.common_btn_unable_shape);
      mSubmitTxt.setClickable(false);
    } else {
      mSubmitTxt.setBackgroundResource(R.drawable.common_btn_selector);
      mSubmitTxt.setClickable(true);
    }
  }

  private void initUI(){
    // With no stored user the fields stay empty, and submit stays disabled until they are filled
    // in.
    UserBean userBean = AppInfo.getUserBean(this);
    if (userBean != null) {
      mNameEdit.setText(userBean.getTrueName());
      mPhoneEdit.setText(userBean.getPhone());
    }
  }

  @Override
  protected Class<AddressAddPresenter> getPresenterClass() {
    return AddressAddPresenter.class;
  }

  @Override
  protected Class<IAddressAddView> getViewClass() {
    return IAddressAddView.class;
  }

  @Override
  public void submitSuccess() {
    finish();
    initFinishActivityAnimation();
  }

  @OnClick(R.id.layout)
  public void cancelKeyBoard(){
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
  }

  @OnClick(R.id.province_edit)
  public void selectArea(){
    OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        //返回的分别是三个级别的选中位置
        String tx = ProvinceCityAreaUtil.options1Items.get(options1).getPickerViewText()
            + "  " + ProvinceCityAreaUtil.options2Items.get(options1).get(options2)
            + "  " + ProvinceCityAreaUtil.options3Items.get(options1).get(options2).get(options3);
        mProvinceEdit.setText(tx);
        // The detailed address is cleared because it was written for the previously chosen area.
        mAddressEdit.setText("");
      }
    })
    .setTitleText("请选择地址")
    .setCancelText("取消")
    .setSubmitText("确认")
    .setTitleSize(18)
    .setContentTextSize(16)
    .setTitleColor(ContextCompat.getColor(this, R.color.color_txt_1))
    .setSubmitColor(ContextCompat.getColor(this, R.color.color_random4))
    .setCancelColor(ContextCompat.getColor(this, R.color.color_red))
    .setTextColorCenter(ContextCompat.getColor(this, R.color.color_random4))
    .setTextColorOut(ContextCompat.getColor(this, R.color.color_txt_3))
    .setDividerColor(ContextCompat.getColor(this, R.color.color_random4))
    .setOutSideCancelable(true) // 选择框外部可点击向外取消
    .setCyclic(false, false, false) // 设置三级列表不能循环滚动
    .build();
    pvOptions.setPicker(ProvinceCityAreaUtil.options1Items, ProvinceCityAreaUtil.options2Items, ProvinceCityAreaUtil.options3Items);
    pvOptions.show();
  }

  @OnClick(R.id.submit_txt)
  public void submit(){
    // Repeats initBtn's checks, because the click listener is bound whatever the button's state
    // and can fire before any text change has run initBtn.
    if (StringUtil.isNull(mNameEdit.getText().toString())
        || StringUtil.isNull(mPhoneEdit.getText().toString())
        || (mPhoneEdit.getText().toString().length() != 11)
        || StringUtil.isNull(mProvinceEdit.getText().toString())
        || StringUtil.isNull(mAddressEdit.getText().toString())) {
      return;
    }
    // The area line and the detailed address travel as one string joined by a newline, so "A  B
    // C" and "Room 1" arrive as two lines of a single value.
    mPresenter.submit(mNameEdit.getText().toString(), mPhoneEdit.getText().toString(),
        mProvinceEdit.getText().toString() + "\n" + mAddressEdit.getText().toString());
  }
}
