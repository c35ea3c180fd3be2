/*
 * Collects contact details for a deal, has an order created, and moves on once payment succeeds.
 * onCreate reads the "key_bean" deal, fills phone and name from the stored user, and registers for
 * the WeChat payment broadcast. submit checks the fields, then the pay method chosen in
 * PayMethodDialog asks GroupBuyDetailSecondPresenter for a WeChat or Alipay order. The matching
 * success callback stores the order number in mOrderNo and starts that client's payment. Both
 * payment answers end in paySuccess, which relies on mOrderNo being set first and opens
 * GroupBuyDetailThirdActivity with it.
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
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.GroupBuyListBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.presenter.GroupBuyDetailSecondPresenter;
import com.velvolor.owner.utils.RegexUtil;
import com.velvolor.owner.utils.alipay.PayResult;
import com.velvolor.owner.utils.wechatpay.WechatUtils;
import com.velvolor.owner.view.IGroupBuyDetailSecondView;
import com.velvolor.owner.widget.dialog.PayMethodDialog;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * Group-buy step 2: contact, address and pay method for the deal (extra key_bean); the server
 * makes the order and puts me in the group, the chosen client pays it, and a payment opens step 3
 * (key_id = the order's tuanSn).
 */
public class GroupBuyDetailSecondActivity extends BaseActivity<GroupBuyDetailSecondPresenter, IGroupBuyDetailSecondView>
        implements IGroupBuyDetailSecondView {

    /** payType of groupon/all/wexin and groupon/all/pay (1 is the balance). */
    public static final int PAY_WECHAT = 2;
    public static final int PAY_ALIPAY = 3;

    private GroupBuyListBean mBean;
    /**
     * Set by whichever create-order callback ran last and read by paySuccess; null until an order
     * has been created.
     */
    private String mOrderNo;

    /** Alipay's answer, posted from the paying thread. */
    private final Handler mAliHandler = new Handler(Looper.getMainLooper(), msg -> {
        // The SDK's payV2 result map arrives as msg.obj, which Message types as Object, so the
        // cast is unchecked.
        @SuppressWarnings("unchecked")
        PayResult result = new PayResult((Map<String, String>) msg.obj);
        // Only the status string "9000" moves on. Any other status, including a null one, shows
        // the failure toast and keeps the user on this form.
        if (TextUtils.equals(result.getResultStatus(), "9000")) {
            showToast("支付成功");
            paySuccess();
        } else {
            showToast("支付失败");
        }
        return true;
    });

    /** WeChat's answer: wxapi.WXPayEntryActivity broadcasts a payment. */
    private final BroadcastReceiver mWxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast that passes the filter counts as a payment; the intent's extras are
            // not read.
            paySuccess();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_detail_second);
        initTitleBar("参团信息");
        // This screen needs the key_bean extra, because the title line below dereferences mBean
        // straight away.
        mBean = (GroupBuyListBean) getIntent().getSerializableExtra("key_bean");
        ((TextView) findViewById(R.id.title_txt)).setText(mBean.getTitle());
        ((TextView) findViewById(R.id.price_txt)).setText("团购价 ¥" + mBean.getProductPrice());
        UserBean user = AppInfo.getUserBean(this);
        ((TextView) findViewById(R.id.phone_edit)).setText(user.getPhone());
        ((TextView) findViewById(R.id.name_edit)).setText(user.getTrueName());
        findViewById(R.id.submit_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Registering with WXPayEntryActivity.BROADCAST_PERMISSION delivers only broadcasts from
        // senders that hold that permission. The matching unregister is in onDestroy.
        registerReceiver(mWxReceiver, new IntentFilter(WXPayEntryActivity.BROADCAST_ACTION), WXPayEntryActivity.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; skipping it would leak the receiver when
        // the screen closes.
        unregisterReceiver(mWxReceiver);
        super.onDestroy();
    }

    @Override
    protected Class<GroupBuyDetailSecondPresenter> getPresenterClass() {
        return GroupBuyDetailSecondPresenter.class;
    }

    @Override
    protected Class<IGroupBuyDetailSecondView> getViewClass() {
        return IGroupBuyDetailSecondView.class;
    }

    private static String text(View root, int id) {
        // Trimming makes a field that holds only spaces count as empty in submit's checks.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    private void submit() {
        View root = getWindow().getDecorView();
        final String phone = text(root, R.id.phone_edit);
        final String name = text(root, R.id.name_edit);
        final String address = text(root, R.id.address_edit);
        // The checks run in the order phone, name, address and stop at the first failure, so at
        // most one toast shows.
        if (!RegexUtil.checkMobile(phone)) {
            showToast("请输入正确的联系电话");
        } else if (name.isEmpty()) {
            showToast("请输入联系人");
        } else if (address.isEmpty()) {
            showToast("请输入收货地址");
        } else {
            final Context context = this;
            // The push registration ID is read once, before the dialog opens, and sent with either
            // kind of order.
            final String pushId = JPushInterface.getRegistrationID(this);
            PayMethodDialog dialog = new PayMethodDialog(this);
            dialog.setListener(new PayMethodDialog.PayMethodListener() {
                // The card and cash choices do nothing here; only the WeChat and Alipay choices
                // create orders.
                @Override
                public void onCardSelect() {
                }

                @Override
                public void onCashSelect() {
                }

                @Override
                public void onWechatSelect() {
                    mPresenter.createWechatOrder(context, mBean, phone, name, address, PAY_WECHAT, pushId);
                }

                @Override
                public void onAlipaySelect() {
                    mPresenter.createAlipayOrder(context, mBean, phone, name, address, PAY_ALIPAY, pushId);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void createAliOrderSuccess(final AliBean bean) {
        mOrderNo = bean.getOrderNo();
        // payV2 blocks, so it runs on a new thread. Its result map is posted as message 1 to
        // mAliHandler, which runs on the main looper where views may be touched.
        new Thread(() -> mAliHandler.obtainMessage(1, new PayTask(this).payV2(bean.getOrderInfo(), true))
                .sendToTarget()).start();
    }

    @Override
    public void createWxOrderSuccess(WxBean bean) {
        mOrderNo = bean.getOderNo();
        // When sendPayReq returns false, no payment starts, no broadcast follows, and the user
        // stays on this form.
        if (!WechatUtils.sendPayReq(this, bean)) {
            showToast("请安装微信或升级至最新版本");
        }
    }

    @Override
    public void paySuccess() {
        Intent intent = new Intent(this, GroupBuyDetailThirdActivity.class);
        intent.putExtra("key_id", mOrderNo);
        startActivity(intent);
        // finish removes the paid form, so going back from step 3 does not land on it again.
        finish();
    }
}
