/*
 * Checkout screen for a cleaning order: it shows the address, time and price received as extras
 * and lets the user pay with Alipay or WeChat. pay_type, which zfb and wx toggle, decides whether
 * submitOrder asks the presenter for an Alipay order or a WeChat order. An Alipay order is paid on
 * a worker thread, and its result returns to mHandler on the main thread. A WeChat order is sent
 * as a PayReq, and its outcome arrives as a broadcast to mWechatReceiver. Both paths store the
 * order number in mOrderNo before paying and report it to the presenter afterwards, and paySuccess
 * then finishes with RESULT_OK.
 */
package com.velvolor.owner.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.velvolor.owner.R;
import com.velvolor.owner.wxapi.WXPayEntryActivity;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.presenter.CleaningPay2Presenter;
import com.velvolor.owner.utils.LogUtil;
import com.velvolor.owner.utils.alipay.AlipayUtil;
import com.velvolor.owner.utils.alipay.PayResult;
import com.velvolor.owner.utils.wechatpay.PrePayIdAsyncTask;
import com.velvolor.owner.utils.wechatpay.WechatUtils;
import com.velvolor.owner.view.ICleaningPay2View;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class CleaningPay2Activity extends BaseActivity<CleaningPay2Presenter, ICleaningPay2View> implements ICleaningPay2View {
    public static final String FLAG_PARAMETER_TEMPID = "tempId";
    public static final String FLAG_PARAMETER_TIME = "time";
    public static final String FLAG_PARAMETER_ADDRESS = "address";
    public static final String FLAG_PARAMETER_PRICE = "price";
    /**
     * Minimum value that getWXAppSupportAPI must report before a payment request is sent; both
     * WeChat paths check it.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
    @BindView(R.id.address_tv)
    TextView mAddressTxt;
    @BindView(R.id.price_1_tv)
    TextView mPrice1Txt;
    @BindView(R.id.time_tv)
    TextView mTimeTxt;
    @BindView(R.id.price_des_tv)
    TextView mPriceDesTxt;
    @BindView(R.id.zfb_pay_img)
    ImageView mZfbPayImg;
    @BindView(R.id.wx_pay_img)
    ImageView mWxPayImg;
    @BindView(R.id.total_price_txt)
    TextView mTotalPriceTxt;
    /**
     * Starts at "1", so submitOrder uses Alipay unless wx was tapped; the same string is passed to
     * the presenter as the pay type.
     */
    private String pay_type = "1";
    private String mTempId;
    private String mTime;
    private String mAddress;
    private String mPrice;
    /**
     * Set by createAliOrderSuccess or createWxOrderSuccess and read when the payment result comes
     * back; only the latest order is tracked.
     */
    private String mOrderNo;
    private IWXAPI mApi;
    /**
     * Created during construction on the main thread, so handleMessage runs there. This is what
     * allows the toast and the presenter call after payV2 has finished on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Wraps the map that payV2 produced on the worker thread; only resultStatus
                    // decides what happens next.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        mPresenter.paySuccess(1, mOrderNo);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * wechatPay hands this handler to PrePayIdAsyncTask; a message with what 0 must carry the
     * unified-order map, which goes on to wechatLastPay.
     */
    private Handler mWechatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Map<String, String> resultunifiedorder = (Map<String, String>) msg.obj;
                wechatLastPay(resultunifiedorder);
            }
        }
    };
    /**
     * 广播接收支付结果
     */
    private BroadcastReceiver mWechatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's content is not read; receiving the action alone reports mOrderNo to
            // the presenter with type 2.
            mPresenter.wechatPaySuccess(2, mOrderNo);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_pay2);
        ButterKnife.bind(this);

        initTitleBar("支付收银台");

        // These are the four extras written by CleaningPay1Activity.bookSuccess; they are read
        // once here, before initUI shows them.
        mTempId = getIntent().getExtras().getString(FLAG_PARAMETER_TEMPID);
        mTime = getIntent().getExtras().getString(FLAG_PARAMETER_TIME);
        mAddress = getIntent().getExtras().getString(FLAG_PARAMETER_ADDRESS);
        mPrice = getIntent().getExtras().getString(FLAG_PARAMETER_PRICE);

        initUI();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvolor.owner.pay");
        // The permission limits delivery to senders that hold
        // WXPayEntryActivity.BROADCAST_PERMISSION, and the null scheduler makes onReceive run on
        // the main thread.
        registerReceiver(mWechatReceiver, intentFilter, WXPayEntryActivity.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWechatReceiver != null) {
            // Pairs with the registration in onCreate, so the receiver does not outlive the
            // activity.
            unregisterReceiver(mWechatReceiver);
        }
    }

    private void initUI() {
        mAddressTxt.setText(mAddress);
        mTimeTxt.setText(mTime);
        mPrice1Txt.setText(mPrice);
        // The price string is inserted into the deposit notice as it is.
        mPriceDesTxt.setText("注：下单需支付" + mPrice + "，剩余费用在服务完成后支付，如在服务开始前退单，则可全额退款。如在服务开始后退单，则定金不退。");
        mTotalPriceTxt.setText(mPrice);
    }

    @Override
    protected Class<CleaningPay2Presenter> getPresenterClass() {
        return CleaningPay2Presenter.class;
    }

    @Override
    protected Class<ICleaningPay2View> getViewClass() {
        return ICleaningPay2View.class;
    }

    @OnClick(R.id.zfb_rl)
    public void zfb() {
        // The icon_circle3_1 image marks the selected method and icon_circle3_2 marks the other
        // one; wx does the reverse.
        mZfbPayImg.setImageResource(R.mipmap.icon_circle3_1);
        mWxPayImg.setImageResource(R.mipmap.icon_circle3_2);
        pay_type = "1";
    }

    @OnClick(R.id.wx_rl)
    public void wx() {
        mWxPayImg.setImageResource(R.mipmap.icon_circle3_1);
        mZfbPayImg.setImageResource(R.mipmap.icon_circle3_2);
        pay_type = "2";
    }

    @OnClick(R.id.pay_txt)
    public void submitOrder() {
        // Any value other than "1" goes down the WeChat path.
        if (pay_type.equals("1"))
            mPresenter.createAlipayOrder(mTempId, pay_type);
        else
            mPresenter.createWechatOrder(mTempId, pay_type);
    }

    @Override
    public void createAliOrderSuccess(final AliBean bean) {
        // 需要返回的数据
        mOrderNo = bean.getOrderNo();
        // The order number is stored above before the thread starts, so mHandler can report it
        // once payV2 returns.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(CleaningPay2Activity.this);
                //调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(bean.getOrderInfo(), true);
                // payV2 blocks until the user leaves the Alipay flow, which is why this runs on
                // payThread.
                LogUtil.logD(result.toString());

                Message msg = new Message();
                // what 1 matches the only case that mHandler acts on.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void createWxOrderSuccess(WxBean bean) {
        // 需要返回的数据
        mOrderNo = bean.getOderNo();
        // The API object is created once and reused here and in wechatLastPay.
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        // The WeChat app must be installed and report at least TIMELINE_SUPPORTED_VERSION;
        // otherwise only a toast is shown.
        if (mApi.isWXAppInstalled() && mApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            mApi.registerApp("YOUR_WECHAT_APP_ID");

            // Every field except appId is copied from the server's WxBean, and appId must match
            // the id the API was created and registered with.
            final com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = bean.getPartnerId();
            req.prepayId = bean.getPrepayId();
            req.packageValue = bean.getPackageValue();
            req.nonceStr = bean.getNonceStr();
            req.timeStamp = bean.getTimeStamp();
            req.sign = bean.getSign();

            // This hands off to the WeChat app; the result comes back later as the broadcast that
            // mWechatReceiver handles.
            mApi.sendReq(req);
        } else {
            showToast("请安装微信或升级至最新版本");
        }
    }

    @Override
    public void paySuccess() {
        showToast("支付成功");
        // Returns RESULT_OK to whichever screen started this one for a result;
        // initFinishActivityAnimation runs after finish.
        setResult(Activity.RESULT_OK);
        finish();
        initFinishActivityAnimation();
    }

    /**
     * 支付宝支付流程
     *
     * @param orderNo
     * @param title
     * @param desc
     * @param price
     */
    private void aliPay(final String orderNo, final String title, final String desc, final int price) {
        // Unlike createAliOrderSuccess, this builds the order info locally with
        // AlipayUtil.createOrderInfo, but it reports the result through the same mHandler case 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(CleaningPay2Activity.this);
                // 订单信息
                String orderInfo = AlipayUtil.createOrderInfo(orderNo, title, desc, price);
                //调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.logD(result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付流程
     *
     * @param orderNo 订单号
     * @param title   商品名称
     * @param desc    商品描述
     * @param price   商品价格
     */
    private void wechatPay(final String orderNo, final String title, final String desc, final int price) {
        // The task gets mWechatHandler, so its result comes back as a message that mWechatHandler
        // passes to wechatLastPay.
        PrePayIdAsyncTask prePayIdAsyncTask = new PrePayIdAsyncTask(CleaningPay2Activity.this,
                mWechatHandler, orderNo, title, desc, price);
        prePayIdAsyncTask.execute();
    }

    /**
     * 微信二次发起支付请求
     *
     * @param resultUnifiedOrder
     */
    private void wechatLastPay(Map<String, String> resultUnifiedOrder) {
        // This applies the same lazy API creation and version check as createWxOrderSuccess.
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(CleaningPay2Activity.this, "YOUR_WECHAT_APP_ID");
        }
        if (mApi.isWXAppInstalled() && mApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            mApi.registerApp("YOUR_WECHAT_APP_ID");

            // Here the PayReq is built from the unified-order map by WechatUtils.genPayReq rather
            // than from a WxBean.
            com.tencent.mm.sdk.modelpay.PayReq req = WechatUtils.genPayReq(resultUnifiedOrder);
            mApi.sendReq(req);
        } else {
            showToast("请安装微信或升级至最新版本");
        }
    }
}
