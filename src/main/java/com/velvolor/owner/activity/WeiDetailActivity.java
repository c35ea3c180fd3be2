/*
 * Shows one property fee bill fetched by the presenter and lets the user pay it through Alipay or
 * WeChat, then hands the result back to the caller. onCreate reads the bill id and status from the
 * intent, requests the detail and registers a receiver for the pay broadcast; the data comes back
 * through initUI. Picking a method in the pay dialog asks the presenter to create an order, and
 * that order's callback starts the SDK payment and stores the order number in mOrderNo. A
 * confirmed payment, from either the Alipay handler or the WeChat broadcast, sends mOrderNo to
 * mPresenter.paySuccess, and paySuccess closes the screen with RESULT_OK.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.wxapi.WXPayEntryActivity;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WeiDetailBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.presenter.WeiDetailPresenter;
import com.velvolor.owner.utils.LogUtil;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.utils.alipay.AlipayUtil;
import com.velvolor.owner.utils.alipay.PayResult;
import com.velvolor.owner.utils.wechatpay.PrePayIdAsyncTask;
import com.velvolor.owner.utils.wechatpay.WechatUtils;
import com.velvolor.owner.view.IWeiDetailView;
import com.velvolor.owner.widget.dialog.PayMethodDialog;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeiDetailActivity extends BaseActivity<WeiDetailPresenter, IWeiDetailView> implements IWeiDetailView {

    /**
     * Intent extra keys read in onCreate; initUI tells apart status values 0 and 1.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_STATUS = "key_status";

    @BindView(R.id.empty_view)
    ImageView mEmptyImg;
    @BindView(R.id.base_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.head_img)
    ImageView mHeadImg;
    @BindView(R.id.name)
    TextView mNameTxt;
    @BindView(R.id.phone)
    TextView mPhoneTxt;
    @BindView(R.id.address)
    TextView mAddressTxt;
    @BindView(R.id.year)
    TextView mYearTxt;
    @BindView(R.id.month)
    TextView mMonthTxt;
    @BindView(R.id.month_price)
    TextView mMonthPriceTxt;
    @BindView(R.id.one_price)
    TextView mOnePriceTxt;
    @BindView(R.id.total_price)
    TextView mTotalPriceTxt;
    @BindView(R.id.clear_img)
    ImageView mClearImg;
    @BindView(R.id.pay_txt)
    TextView mPayTxt;
    @BindView(R.id.info_layout)
    LinearLayout mInfoLayout;
    @BindView(R.id.info_txt)
    TextView mInfoTxt;

    /**
     * Bill id from KEY_ID, or -1 when the extra is absent; it is passed unchanged to
     * requestDetail, createWxOrder and createAliOrder.
     */
    private int mId;
    private int status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_detail);
        ButterKnife.bind(this);
        initTitleBar("物业缴费");
        mId = getIntent().getIntExtra(KEY_ID, -1);
        // A missing KEY_STATUS defaults to 0, which makes initUI show the pay button.
        status = getIntent().getIntExtra(KEY_STATUS, 0);
        mPresenter.requestDetail(mId);

        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action, sent by a holder of
        // WXPayEntryActivity.BROADCAST_PERMISSION, reach mxReceiver; they are how a WeChat payment
        // gets confirmed here.
        intentFilter.addAction("com.velvolor.owner.pay");
        registerReceiver(mxReceiver, intentFilter, WXPayEntryActivity.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate; if it stayed registered, the system would keep
        // holding this finished activity.
        if (mxReceiver != null) {
            unregisterReceiver(mxReceiver);
        }
    }

    @Override
    protected Class<WeiDetailPresenter> getPresenterClass() {
        return WeiDetailPresenter.class;
    }

    @Override
    protected Class<IWeiDetailView> getViewClass() {
        return IWeiDetailView.class;
    }

    @Override
    public void initUI(WeiDetailBean bean) {
        // Swaps the empty placeholder for the content once data arrives.
        mEmptyImg.setVisibility(View.GONE);
        mRootLayout.setVisibility(View.VISIBLE);

        // Loads the avatar cropped to a circle, using the default head image while loading and on
        // error.
        Glide.with(this)
                .load(bean.getUserHead())
                .transform(new GlideCircleTransform(this))
                .placeholder(R.mipmap.user_head_default)
                .error(R.mipmap.user_head_default)
                .into(mHeadImg);
        mNameTxt.setText("姓名：" + bean.getUserName());
        mPhoneTxt.setText("电话：" + bean.getUserPhone());
        mAddressTxt.setText("地址：" + bean.getUserAddress());
        mYearTxt.setText(bean.getYear());
        mMonthTxt.setText(bean.getMonth());
        mMonthPriceTxt.setText(bean.getMonthMoney());
        // Unit and total prices go through StringUtil.formatMoney, while the monthly amount is
        // shown exactly as the bean gives it.
        mOnePriceTxt.setText(StringUtil.formatMoney(bean.getOnePrice()));
        mTotalPriceTxt.setText(StringUtil.formatMoney(bean.getTotalPrice()));
        mInfoTxt.setText(bean.getInfo());

        // Status 0 shows the pay button and the info block; status 1 hides both and shows
        // mClearImg; any other value leaves visibility as the layout set it.
        if (status == 0) {
            mPayTxt.setVisibility(View.VISIBLE);
            mClearImg.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            mPayTxt.setVisibility(View.GONE);
            mClearImg.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void paySuccess() {
        showToast("支付成功");
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        initFinishActivityAnimation();
    }

    @OnClick(R.id.pay_txt)
    public void payDialog() {
        PayMethodDialog dialog = new PayMethodDialog(this);
        // The WeChat and Alipay choices each ask the presenter to create an order for mId, and the
        // matching create…OrderSuccess callback carries the payment on.
        dialog.setListener(new PayMethodDialog.PayMethodListener() {
            @Override
            public void onCardSelect() {

            }

            @Override
            public void onCashSelect() {

            }

            @Override
            public void onWechatSelect() {
                mPresenter.createWxOrder(mId);
            }

            @Override
            public void onAlipaySelect() {
                mPresenter.createAliOrder(mId);
            }
        });
        dialog.show();
    }

    /*
        支付宝支付
     */

    private String mOrderNo;

    @Override
    public void createAliOrderSuccess(final AliBean bean) {
        // Saved before paying so the handler can confirm this order once Alipay reports back.
        mOrderNo = bean.getOrderNo();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WeiDetailActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
                // rather than the UI thread.
                Map<String, String> result = alipay.payV2(bean.getOrderInfo(), true);
                LogUtil.logD(result.toString());

                // The result map is posted as message 1 to mAliHandler, which handles it on the
                // main thread, where the toast and the presenter call belong.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mAliHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built while the activity is constructed, so it takes the main thread's looper and
     * handleMessage runs there.
     */
    private Handler mAliHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // Only result status "9000" counts as paid and triggers confirmation of
                    // mOrderNo; every other status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mPresenter.paySuccess(mOrderNo);
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
            }
        }
    };

    /*
        微信支付
     */

    @Override
    public void createWxOrderSuccess(WxBean bean) {
        // Stored for mxReceiver, which confirms this order when the pay broadcast arrives.
        mOrderNo = bean.getOderNo();
        // The API object is created once and then reused by later payments.
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }
        // Payment is tried only when WeChat is installed and reports a support level of at least
        // TIMELINE_SUPPORTED_VERSION; otherwise the user is asked to install or update it.
        if (mApi.isWXAppInstalled() && mApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            // Every PayReq field, the sign included, is copied as is from the order bean; sendReq
            // returns without waiting, and the outcome reaches this activity through mxReceiver.
            mApi.registerApp(bean.getAppId());
            PayReq req = new PayReq();
            req.appId = bean.getAppId();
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

    private IWXAPI mApi;
    /**
     * Lowest getWXAppSupportAPI() value that both WeChat paths accept.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Takes message 0, which carries a unified order result map, and passes it to wxLastPay.
     */
    private Handler mWxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    wxLastPay(result);
                    break;
            }

        }
    };

    /**
     * Ignores the intent's contents and confirms whatever order number mOrderNo holds at that
     * moment.
     */
    private BroadcastReceiver mxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.paySuccess(mOrderNo);
        }
    };


    /**
     * Same background Alipay flow as createAliOrderSuccess, except that AlipayUtil builds the
     * order info locally from these arguments; the result also goes to mAliHandler.
     */
    private void aliPay(final String orderNo, final String title, final String desc, final int price) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WeiDetailActivity.this);
                Map<String, String> result = alipay.payV2(AlipayUtil.createOrderInfo(orderNo, title, desc, price), true);
                LogUtil.logD(result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mAliHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Hands mWxHandler to PrePayIdAsyncTask along with the order details.
     */
    private void wxPay(String orderNo, String title, String desc, int price) {
        PrePayIdAsyncTask prePayIdAsyncTask = new PrePayIdAsyncTask(this, mWxHandler, orderNo, title, desc, price);
        prePayIdAsyncTask.execute();
    }

    private void wxLastPay(Map<String, String> resultUnifiedOrder) {
        // 判断用户设备是否支持微信
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }
        // Same install and version check as createWxOrderSuccess, but WechatUtils.genPayReq builds
        // the request from the unified order map, and the app is registered under the fixed id.
        if (mApi.isWXAppInstalled() && mApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            mApi.registerApp("YOUR_WX_APP_ID");
            mApi.sendReq(WechatUtils.genPayReq(resultUnifiedOrder));
        } else {
            showToast("请安装微信或升级至最新版本");
        }
    }

}
