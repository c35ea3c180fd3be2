/*
 * Queries and pays a car's temporary parking fee. The query button sends the typed plate to
 * testGetOrder. The pay button opens PayMethodDialog; a WeChat or Alipay choice asks the presenter
 * to create an order with the name, phone and plate. createWxOrderSuccess or createAliOrderSuccess
 * shows the fee, stores mOrderNo and launches the payment client. A reported payment sends
 * presenter.paySuccess(mOrderNo), and the view's paySuccess then calls testNotice with the same
 * number. mOrderNo is the state shared by every later step, so it is set before either client
 * starts.
 */
package com.velvolor.owner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.CarPayOrderBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.CarPayPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.utils.alipay.PayResult;
import com.velvolor.owner.utils.wechatpay.WechatUtils;
import com.velvolor.owner.view.ICarPayView;
import com.velvolor.owner.widget.dialog.PayMethodDialog;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import java.util.Locale;
import java.util.Map;

/**
 * The temporary parking fee of a car in the lot. "查询费用" asks the parking vendor (Jieshun)
 * for the fee so far; "立即缴费" has the server make the order (WeChat or Alipay) and pays it in
 * that client. A payment the client reports is confirmed to the server (key/alter), then the
 * vendor is told, so that its barrier opens.
 */
public class CarPayActivity extends BaseActivity<CarPayPresenter, ICarPayView> implements ICarPayView {

    /**
     * Order number of the most recently created order. Both payment callbacks and paySuccess read
     * it, and each new order overwrites it.
     */
    private String mOrderNo;

    /** Alipay's answer, posted from the paying thread. */
    private final Handler mAliHandler = new Handler(Looper.getMainLooper(), msg -> {
        // msg.obj holds the Map that payV2 returned; the cast is unchecked because Message stores
        // a plain Object.
        @SuppressWarnings("unchecked")
        PayResult result = new PayResult((Map<String, String>) msg.obj);
        // Only the status string 9000 counts as paid; any other status, including a cancel, gives
        // the failure toast. TextUtils.equals also accepts a null status without throwing.
        if (TextUtils.equals(result.getResultStatus(), "9000")) {
            mPresenter.paySuccess(mOrderNo);
        } else {
            showToast("支付失败");
        }
        // Returning true marks the message as handled.
        return true;
    });

    /** WeChat's answer: wxapi.WXPayEntryActivity broadcasts a payment. */
    private final BroadcastReceiver mWxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast that matches the filter is taken as a payment; the intent's extras are
            // not read.
            mPresenter.paySuccess(mOrderNo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_pay);
        initTitleBar("临时停车缴费");
        // Prefills the form from the stored user; with no stored user, both fields start empty.
        UserBean user = AppInfo.getUserBean(this);
        if (user != null) {
            ((TextView) findViewById(R.id.name_edit)).setText(user.getTrueName());
            ((TextView) findViewById(R.id.phone_edit)).setText(user.getPhone());
        }
        findViewById(R.id.query_txt).setOnClickListener(v -> {
            String plate = plate();
            if (plate != null) {
                // Only asks for the fee; no order is created on this path.
                mPresenter.testGetOrder(plate);
            }
        });
        findViewById(R.id.pay_txt).setOnClickListener(v -> choosePayMethod());
        // Only senders holding WXPayEntryActivity.BROADCAST_PERMISSION can reach the receiver. The
        // null scheduler delivers onReceive on the main thread; onDestroy unregisters it.
        registerReceiver(mWxReceiver, new IntentFilter(WXPayEntryActivity.BROADCAST_ACTION), WXPayEntryActivity.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mWxReceiver);
        super.onDestroy();
    }

    @Override
    protected Class<CarPayPresenter> getPresenterClass() {
        return CarPayPresenter.class;
    }

    @Override
    protected Class<ICarPayView> getViewClass() {
        return ICarPayView.class;
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    /** The plate typed, upper-case; null (and a toast) when there is none. */
    private String plate() {
        hintKbTwo();
        // Locale.US keeps the upper-casing independent of the device language; for example,
        // "ab123" becomes "AB123".
        String plate = text(R.id.car_no_edit).toUpperCase(Locale.US);
        // text() has already trimmed, so a plate of only spaces is refused as well.
        if (plate.isEmpty()) {
            showToast("请输入车牌号");
            return null;
        }
        return plate;
    }

    private void choosePayMethod() {
        // The plate is checked before the dialog opens and captured as final for the callbacks.
        // The name and phone are read only when a method is chosen.
        final String plate = plate();
        if (plate == null) {
            return;
        }
        // Only the WeChat and Alipay choices send a request; the card and cash callbacks do
        // nothing.
        PayMethodDialog dialog = new PayMethodDialog(this);
        dialog.setListener(new PayMethodDialog.PayMethodListener() {
            @Override
            public void onCardSelect() {
            }

            @Override
            public void onCashSelect() {
            }

            @Override
            public void onWechatSelect() {
                mPresenter.createWxOrder(text(R.id.name_edit), text(R.id.phone_edit), plate);
            }

            @Override
            public void onAlipaySelect() {
                mPresenter.createAliOrder(text(R.id.name_edit), text(R.id.phone_edit), plate);
            }
        });
        dialog.show();
    }

    @Override
    public void createOrderSuccess(CarPayOrderBean bean) {
        // Shows the fee panel. Used by the query answer and by both order answers, so the panel
        // reflects whichever came last.
        findViewById(R.id.info_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.area_txt)).setText("停车场：" + bean.getArea());
        ((TextView) findViewById(R.id.start_time_txt)).setText("入场时间：" + bean.getStartTime());
        ((TextView) findViewById(R.id.end_time_txt)).setText("计费截止：" + bean.getEndTime());
        ((TextView) findViewById(R.id.fee_txt)).setText("应付金额：" + StringUtil.formatMoney(bean.getFee()));
    }

    @Override
    public void createAliOrderSuccess(final CarPayOrderBean bean) {
        createOrderSuccess(bean);
        // Stored before payment starts, so mAliHandler can pass it to paySuccess.
        mOrderNo = bean.getOrderNo();
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // sent to the main-thread mAliHandler as message 1.
        new Thread(() -> mAliHandler.obtainMessage(1, new PayTask(this).payV2(bean.getOrderInfo(), true))
                .sendToTarget()).start();
    }

    @Override
    public void createWxOrderSuccess(CarPayOrderBean bean) {
        createOrderSuccess(bean);
        mOrderNo = bean.getOrderNo();
        // Every field, including the signature, comes from the order the server created; nothing
        // is signed on the device.
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.sign = bean.getSign();
        // When sendPayReq returns false, only the install-or-upgrade toast shows; mOrderNo still
        // holds this order.
        if (!WechatUtils.sendPayReq(this, req)) {
            showToast("请安装微信或升级至最新版本");
        }
    }

    /** The server has the payment: tell the vendor, whose barrier then lets the car out. */
    @Override
    public void paySuccess() {
        showToast("支付成功");
        // Uses the stored order number, so the notice always refers to the last order created on
        // this screen.
        mPresenter.testNotice(mOrderNo);
    }
}
