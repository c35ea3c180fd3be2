/*
 * Collects the details of a daily cleaning booking and submits them. On create it asks the
 * presenter for the booking lead time and the price. On resume, unless an address is already held,
 * it shows the add-address prompt and asks for the current address. The user picks an address in
 * CleaningAddressListActivity, which returns it through onActivityResult, then a start time from a
 * date picker and a duration from a dialog. submitOrder checks the address, start time and
 * duration in that order before calling book, and bookSuccess passes the returned id, address,
 * time and price to CleaningPay2Activity.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.CleaningAddressListBean;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.presenter.CleaningPay1Presenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ICleaningPay1View;
import com.velvolor.owner.widget.dialog.KeyValueDialog;
import com.velvolor.owner.widget.timePicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CleaningPay1Activity extends BaseActivity<CleaningPay1Presenter, ICleaningPay1View> implements ICleaningPay1View {
    /**
     * Extra key under which the address list returns the chosen CleaningAddressListBean;
     * onActivityResult reads it.
     */
    public static final String KEY_ADDRESS_BEAN = "key_address_bean";
    /**
     * Request code for the address list; onActivityResult only accepts a result that carries this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_ADDRESS = 1;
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
    @BindView(R.id.start_time_edit)
    EditText mStartTimeEdit;
    @BindView(R.id.start_time_delete_img)
    ImageView mStartTimeDeleteImg;
    @BindView(R.id.end_time_edit)
    EditText mEndTimeEdit;
    @BindView(R.id.total_price_txt)
    TextView mTotalPriceTxt;
    /**
     * Duration chosen in endTime's dialog; its id, 2 to 5, is what submitOrder books.
     */
    private KeyValueBean mTypeBean;
    /**
     * Address used for the order. It stays null until setAddress runs, and while it is null
     * onResume asks for the current address again and submitOrder refuses to book.
     */
    private CleaningAddressListBean mAddressBean;
    /**
     * Booking lead time counted in half-hour units, as startTime uses it; it stays 0 until
     * requestExceptTimeSuccess arrives.
     */
    private int exceptTime;
    /**
     * Price text from requestPriceSuccess, handed unchanged to the payment screen.
     */
    private String price;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_pay1);
        ButterKnife.bind(this);

        initTitleBar("日常保洁");

        // 请求下单可提前时间
        mPresenter.requestExceptTime();
        // 请求价格
        mPresenter.requestPrice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An address chosen in the list (onActivityResult runs just before) is kept.
        if (mAddressBean != null) {
            return;
        }

        // No address yet, so the add-address prompt is shown; setAddress swaps the two layouts
        // back once an address arrives.
        mAddressLayout.setVisibility(View.GONE);
        mAddAddressLayout.setVisibility(View.VISIBLE);

        // 请求用户当前地址
        mPresenter.requestNowAddress();
    }

    @Override
    protected Class<CleaningPay1Presenter> getPresenterClass() {
        return CleaningPay1Presenter.class;
    }

    @Override
    protected Class<ICleaningPay1View> getViewClass() {
        return ICleaningPay1View.class;
    }

    @Override
    public void setAddress(CleaningAddressListBean bean) {
        // The bean is stored first so that a later onResume keeps it instead of requesting the
        // current address again.
        mAddressBean = bean;

        mPersonNameTxt.setText(bean.getName());
        mPersonPhoneTxt.setText(bean.getPhone());
        mPersonAddressTxt.setText(bean.getAddress());

        mAddressLayout.setVisibility(View.VISIBLE);
        mAddAddressLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.address_layout, R.id.add_address_layout})
    public void changeAddress() {
        Intent intent = new Intent(CleaningPay1Activity.this, CleaningAddressListActivity.class);
        intent.putExtra("key_type", 10);
        // The choice comes back through onActivityResult, which runs before onResume, so the early
        // return there keeps it.
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    @OnClick(R.id.start_time_edit)
    public void startTime() {
        // The earliest selectable time is now plus exceptTime half hours. With exceptTime 2 the
        // offset is 2 × 30 × 60 × 1000 = 3,600,000 ms, so a picker opened at 14:00 starts at
        // 15:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // 本地时间加上提前预定时间

        String startTime = format.format(System.currentTimeMillis() + exceptTime * 30 * 60 * 1000);

        // Fixed upper bound of the picker's range.
        String endTime = "2030-01-01 00:00";

        //拿着这些String类型的日期去初始化picker（）
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picked string goes straight into the field that submitOrder checks and sends
                // to book.
                mStartTimeEdit.setText(time);
            }
        }, startTime, endTime);

        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动

        customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis()));
    }

    @OnClick(R.id.end_time_edit)
    public void endTime() {
        // Ids double as hour counts: picking "3小时" stores id 3, which submitOrder sends as "3".
        ArrayList<KeyValueBean> list = new ArrayList<>();
        list.add(new KeyValueBean(2, "2小时"));
        list.add(new KeyValueBean(3, "3小时"));
        list.add(new KeyValueBean(4, "4小时"));
        list.add(new KeyValueBean(5, "5小时"));
        KeyValueDialog dialog = new KeyValueDialog(this, list);
        dialog.setTitle("请选择预计时长");
        dialog.setListener(new KeyValueDialog.OnItemClickListener() {
            @Override
            public void onItemClick(KeyValueBean bean) {
                // Both the bean and the visible text are kept, because submitOrder checks the text
                // for emptiness but books the bean's id.
                mTypeBean = bean;
                mEndTimeEdit.setText(bean.getName());
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
            // The chosen bean arrives serialized under KEY_ADDRESS_BEAN; a cancelled result or any
            // other request code leaves the current address as it is.
            mAddressBean = (CleaningAddressListBean) data.getSerializableExtra(KEY_ADDRESS_BEAN);
            setAddress(mAddressBean);
        }
    }

    @OnClick(R.id.pay_txt)
    public void submitOrder() {
        // 判断地址
        if (mAddressBean == null) {
            showToast("请选择收货地址");
            return;
        }

        if (StringUtil.isNull(mStartTimeEdit.getText().toString())) {
            showToast("请选择上门时间");
            return;
        }

        if (StringUtil.isNull(mEndTimeEdit.getText().toString())) {
            showToast("请选择预计时长");
            return;
        }

        // Sends the start time text, the address id and the duration id as a string; a successful
        // booking comes back through bookSuccess.
        mPresenter.book(mStartTimeEdit.getText().toString(), mAddressBean.getAddressid(), String.valueOf(mTypeBean.getId()));
    }

    @Override
    public void requestExceptTimeSuccess(int items) {
        // The value is only stored; it takes effect the next time the start-time picker opens.
        exceptTime = items;
    }

    @Override
    public void requestPriceSuccess(String items) {
        price = items;
        // The same text is kept in price for the next screen and shown here.
        mTotalPriceTxt.setText(items);
    }

    @Override
    public void bookSuccess(String tempId) {
        Intent intent = new Intent(CleaningPay1Activity.this, CleaningPay2Activity.class);
        intent.putExtra(CleaningPay2Activity.FLAG_PARAMETER_TEMPID, tempId);
        // CleaningPay2Activity reads these four extras in its onCreate.
        intent.putExtra(CleaningPay2Activity.FLAG_PARAMETER_ADDRESS, mAddressBean.getAddress());
        intent.putExtra(CleaningPay2Activity.FLAG_PARAMETER_TIME, mStartTimeEdit.getText().toString());
        intent.putExtra(CleaningPay2Activity.FLAG_PARAMETER_PRICE, price);
        startActivity(intent);
    }
}
