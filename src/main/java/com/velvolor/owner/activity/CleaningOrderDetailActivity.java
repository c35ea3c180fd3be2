/*
 * Shows the details of one cleaning order, fetched by the id passed in the starting intent, and
 * lets the user pay for it with Alipay or WeChat. Paying starts in submitOrder, which opens a
 * PayMethodDialog; the chosen method asks CleaningOrderDetailPresenter to create a payment order,
 * and the presenter answers through createAliOrderSuccess or createWxOrderSuccess. The Alipay
 * outcome comes back from a worker thread through mHandler, while WeChat success arrives as a
 * broadcast to mWechatReceiver. Both reach paySuccess, which shows a toast and closes the screen a
 * second later. setDetail must have run before paying, since the pay choices read the order id
 * from mBean.
 */
package com.velvolor.owner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.velvolor.owner.R;
import com.velvolor.owner.wxapi.WXPayEntryActivity;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.CleaningOrderDetailBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.presenter.CleaningOrderDetailPresenter;
import com.velvolor.owner.utils.LogUtil;
import com.velvolor.owner.utils.alipay.AlipayUtil;
import com.velvolor.owner.utils.alipay.PayResult;
import com.velvolor.owner.utils.wechatpay.PrePayIdAsyncTask;
import com.velvolor.owner.utils.wechatpay.WechatUtils;
import com.velvolor.owner.view.ICleaningOrderDetailView;
import com.velvolor.owner.widget.dialog.PayMethodDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class CleaningOrderDetailActivity extends BaseActivity<CleaningOrderDetailPresenter, ICleaningOrderDetailView> implements ICleaningOrderDetailView {

    /**
     * Key of the order id extra; onCreate reads it through getExtras, so starting this screen with
     * no extras at all throws.
     */
    public static final String FLAG_PARAMETER_ORDER_ID = "orderId";

    @BindView(R.id.name_tv)
    TextView mNameTxt;
    @BindView(R.id.time_tv)
    TextView mArriveTimeTxt;
    @BindView(R.id.expect_time_tv)
    TextView mExpectTimeTxt;
    @BindView(R.id.address_tv)
    TextView mAddressTxt;
    @BindView(R.id.servertime_layout)
    LinearLayout mServerTimeLayout;
    @BindView(R.id.servertime_tv)
    TextView mServerTimeTxt;
    @BindView(R.id.expected_price_tv)
    TextView mExpectedPriceTxt;
    @BindView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.total_price_txt)
    TextView mTotalPriceTxt;

    private String mOrderId, mOrderNo;
    /**
     * Null until setDetail runs; the WeChat and Alipay choices in submitOrder read its order id.
     */
    private CleaningOrderDetailBean mBean;
    private IWXAPI mApi;
    /**
     * Lowest value of getWXAppSupportAPI for which a pay request is sent; below it the user is
     * asked to install or update WeChat.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cleaning_detail);
        ButterKnife.bind(this);
        initTitleBar("订单详情");
        mOrderId = getIntent().getExtras().getString(FLAG_PARAMETER_ORDER_ID);
        mPresenter.requestDetail(mOrderId, true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvolor.owner.pay");
        // Registered with WXPayEntryActivity's permission so only senders holding it reach
        // mWechatReceiver; onDestroy unregisters it.
        registerReceiver(mWechatReceiver, intentFilter, WXPayEntryActivity.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWechatReceiver != null) unregisterReceiver(mWechatReceiver);
    }

    @Override
    protected Class<CleaningOrderDetailPresenter> getPresenterClass() {
        return CleaningOrderDetailPresenter.class;
    }

    @Override
    protected Class<ICleaningOrderDetailView> getViewClass() {
        return ICleaningOrderDetailView.class;
    }

    @OnClick(R.id.done_txt)
    public void submitOrder() {
        // Only the WeChat and Alipay choices do anything; each passes the order id plus its own
        // method string to the presenter, while card or cash selections leave the screen
        // unchanged.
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
                mPresenter.createWechatOrder(String.valueOf(mBean.getOrderId()), "2");
            }

            @Override
            public void onAlipaySelect() {
                mPresenter.createAlipayOrder(String.valueOf(mBean.getOrderId()), "1");
            }
        });
        dialog.show();
    }

    @Override
    public void createAliOrderSuccess(final AliBean bean) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands
        // its result map to mHandler with what set to 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask payTask = new PayTask(CleaningOrderDetailActivity.this);
                Map<String, String> result = payTask.payV2(bean.getOrderInfo(), true);
                LogUtil.logD(result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with no Looper argument while the activity is constructed, so it runs messages on
     * the main thread, where paySuccess and showToast can touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // Any other status, including a cancelled payment, only shows the failure
                        // toast and leaves the screen open.
                        showToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void createWxOrderSuccess(final WxBean bean) {
        // The API object is created once and reused, and a request is sent only when WeChat is
        // installed and new enough. Sending does not wait for the outcome; this screen reacts to
        // success only through mWechatReceiver.
        if (mApi == null) mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (mApi.isWXAppInstalled() && mApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            mApi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = bean.getPartnerId();
            req.prepayId = bean.getPrepayId();
            req.packageValue = bean.getPackageValue();
            req.nonceStr = bean.getNonceStr();
            req.timeStamp = bean.getTimeStamp();
            req.sign = bean.getSign();
            mApi.sendReq(req);
        } else {
            showToast("请安装微信或升级至最新版本");
        }
    }

    @Override
    public void paySuccess() {
        showToast("支付成功");
        // The one-second delay leaves the success toast visible before closing, and the
        // isFinishing check skips the finish if the activity is already closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finishActivity();
                    initFinishActivityAnimation();
                }
            }
        }, 1000);
    }

    @Override
    public void setDetail(CleaningOrderDetailBean bean) {
        mBean = bean;
        mNameTxt.setText(mBean.getName());
        mArriveTimeTxt.setText(mBean.getArriveTime());
        mExpectTimeTxt.setText(mBean.getExceptTime() + "小时");
        mAddressTxt.setText(mBean.getAddress());
        // An empty actual time hides its row; a non-empty value only sets the text, so a row
        // hidden by an earlier call stays hidden. A null value would throw here.
        if (bean.getActTime().isEmpty()) {
            mServerTimeLayout.setVisibility(View.GONE);
        } else {
            mServerTimeTxt.setText(mBean.getActTime());
        }
        mExpectedPriceTxt.setText(mBean.getOrderPrice() + "元");
        // The bottom layout is only ever made visible here, never hidden again, and only for
        // status 5.
        if (bean.getStatus() == 5)
            mBottomLayout.setVisibility(View.VISIBLE);
        mTotalPriceTxt.setText(mBean.getAllPrice() + "元");
    }

    private void aliPay(final String orderNo, final String title, final String desc, final int price) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask payTask = new PayTask(CleaningOrderDetailActivity.this);
                Map<String, String> result = payTask.payV2(AlipayUtil.createOrderInfo(orderNo, title, desc, price), true);
                LogUtil.logD(result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private Handler mWechatHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    wechatLastPay((Map<String, String>) msg.obj);
                    break;
            }
        }
    };

    private void wechatPay(String orderNo, String title, String desc, int price) {
        PrePayIdAsyncTask prePayIdAsyncTask = new PrePayIdAsyncTask(
                this,
                mWechatHandler,
                orderNo, title, desc, price);
        prePayIdAsyncTask.execute();
    }

    private void wechatLastPay(final Map<String, String> resultUnifiedOrder) {
        if (mApi == null) mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (mApi.isWXAppInstalled() && mApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            mApi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = WechatUtils.genPayReq(resultUnifiedOrder);
            mApi.sendReq(request);
        } else {
            showToast("请安装微信或升级至最新版本");
        }
    }

    /**
     * Any broadcast delivered on the registered action is treated as a successful payment; the
     * intent's contents are not read.
     */
    private BroadcastReceiver mWechatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            paySuccess();
        }
    };
}
