/*
 * Shows a points-exchange item, lets the user pick a delivery address, and after a confirmation
 * dialog asks the presenter to redeem the item. The item arrives under KEY_BEAN when the screen is
 * created. The address comes back through onActivityResult under REQUEST_CODE_ADDRESS, which also
 * swaps the address panels and styles the submit button. submit reads both mBean and mAddressBean,
 * which onCreate and onActivityResult fill. On submitSuccess the returned points value is written
 * into the stored user bean before the screen closes.
 */
package com.velvolor.owner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.model.bean.IntegralGoodsBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.IntegralPayPresenter;
import com.velvolor.owner.view.IIntegralPayView;
import com.velvolor.owner.widget.dialog.CommonDialog;

/**
 * Description: 积分兑换支出页面
 */

public class IntegralPayActivity extends BaseActivity<IntegralPayPresenter, IIntegralPayView> implements IIntegralPayView {

    /**
     * Extra key under which the caller puts the Serializable IntegralGoodsBean read in onCreate.
     */
    public final static String KEY_BEAN = "key_bean";

    @BindView(R.id.goods_img)
    ImageView mGoodsImg;
    @BindView(R.id.goods_name_txt)
    TextView mGoodsTitleTxt;
    @BindView(R.id.goods_integral_txt)
    TextView mGoodsIntegralTxt;

    @BindView(R.id.address_layout)
    RelativeLayout mAddressLayout;
    @BindView(R.id.person_name_txt)
    TextView mPersonNameTxt;
    @BindView(R.id.person_phone_txt)
    TextView mPersonPhoneTxt;
    @BindView(R.id.person_address_txt)
    TextView mPersonAddressTxt;
    @BindView(R.id.add_address_layout)
    RelativeLayout mAddAddressLayout;

    @BindView(R.id.submit_txt)
    TextView mSubmitTxt;

    /**
     * Item being exchanged; it supplies the image, title and point cost shown, and the id sent on
     * submit.
     */
    private IntegralGoodsBean mBean;

    /**
     * Request code for the address picker; onActivityResult acts only on results with this code
     * and RESULT_OK.
     */
    public final static int REQUEST_CODE_ADDRESS = 1;
    /**
     * Extra key under which the address picker returns the chosen AddressListBean.
     */
    public final static String KEY_ADDRESS_BEAN = "key_address_bean";
    /**
     * Address chosen in the picker; null until a result arrives, then passed to the presenter on
     * submit.
     */
    private AddressListBean mAddressBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_pay);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        initTitleBar("兑换商品");
        // Binding the click made the button clickable; it stays off until an address is chosen.
        mSubmitTxt.setClickable(false);

        mBean = (IntegralGoodsBean) getIntent().getSerializableExtra(KEY_BEAN);
        // Without the extra, the goods views keep whatever the layout defines.
        if (mBean != null) {
            initGoodsUI();
        }
    }

    /**
     * 初始化商品的ui
     */
    private void initGoodsUI() {
        Glide.with(this).load(mBean.getUrl()).fitCenter().into(mGoodsImg);
        mGoodsTitleTxt.setText(mBean.getGoodsTitle());
        // Label prefix followed by the cost, e.g. an integral of 500 shows as "积分：500".
        mGoodsIntegralTxt.setText("积分：" + String.valueOf(mBean.getIntegral()));
    }

    @Override
    protected Class<IntegralPayPresenter> getPresenterClass() {
        return IntegralPayPresenter.class;
    }

    @Override
    protected Class<IIntegralPayView> getViewClass() {
        return IIntegralPayView.class;
    }

    @Override
    public void submitSuccess(Integer integral) {
        //更新用户积分
        UserBean bean = AppInfo.getUserBean(this);
        // The presenter's value overwrites the stored balance; nothing is subtracted here.
        bean.setIntegral(integral);
        AppInfo.saveUserBean(this, bean);

        showToast("兑换成功");
        finish();
        initFinishActivityAnimation();
    }

    @OnClick({R.id.address_layout, R.id.add_address_layout})
    public void changeAddress() {
        Intent intent = new Intent(this, AddressListActivity.class);
        intent.putExtra("key_type", 10);//10代表选择地址
        // The chosen address is delivered back to onActivityResult with REQUEST_CODE_ADDRESS.
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request leaves the address and button state unchanged.
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK) {
            mAddressBean = (AddressListBean) data.getSerializableExtra(KEY_ADDRESS_BEAN);
            mPersonNameTxt.setText(mAddressBean.getName());
            mPersonPhoneTxt.setText(mAddressBean.getPhone());
            mPersonAddressTxt.setText(mAddressBean.getAddress());
            // Show the filled address panel and hide the add-address prompt.
            mAddressLayout.setVisibility(View.VISIBLE);
            mAddAddressLayout.setVisibility(View.GONE);

            // The submit button takes its normal clickable style only once an address has been
            // chosen.
            mSubmitTxt.setClickable(true);
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_selector);
        }
    }

    @OnClick(R.id.submit_txt)
    public void submit() {
        CommonDialog dialog = new CommonDialog(this);
        // The prompt includes the cost, e.g. 500 points gives "确定用500积分兑换该商品？".
        dialog.setContent("确定用" + mBean.getIntegral() + "积分兑换该商品？");
        dialog.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onOk() {
                // Only confirming sends the item id and address; cancelling closes the dialog with
                // no request.
                mPresenter.submit(mBean.getId(), mAddressBean);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }
}
