/*
 * Shows one order, looked up by the order number from the intent, and offers the actions its
 * status allows. requestDetail loads the order and setDetail fills the screen, showing only the
 * buttons that fit the status. An action either asks for confirmation and calls the presenter,
 * starts a payment, or opens the return or rating screen for a result. Every success callback
 * re-requests the detail so the status and buttons catch up, and so do those screens' results.
 * Alipay runs on a worker thread and posts its result to mAliHandler, while a WeChat payment
 * reports back as a broadcast to mWxReceiver, registered in onCreate and unregistered in
 * onDestroy.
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
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velvolor.owner.R;
import com.velvolor.owner.wxapi.WXPayEntryActivity;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.presenter.OrderDetailPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.utils.wechatpay.WechatUtils;
import com.velvolor.owner.utils.alipay.PayResult;
import com.velvolor.owner.view.IOrderDetailView;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.velvolor.owner.widget.dialog.PayMethodDialog;

import java.util.Map;

/**
 * A shop order (key_id: its order number) and what its status allows: an unpaid one is paid or
 * cancelled, one on its way is confirmed received, a received one is rated (CommentActivity), and a
 * received or finished one can be returned (BackGoodsActivity).
 */
public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter, IOrderDetailView> implements IOrderDetailView {

    /**
     * Intent extra that carries the order number.
     */
    public static final String KEY_ID = "key_id";
    /** Order types (statuses); the order list filters by them, 0 meaning all. */
    public static final int STATUS_UNPAID = 1, STATUS_RECEIVE = 2, STATUS_COMMENT = 3, STATUS_DONE = 4;
    /**
     * Status names indexed by status code. Index 0 is the label of the list's all tab, and entries
     * 5 and 6 have no constant here.
     */
    static final String[] STATUS = {"全部", "待付款", "待收货", "待评价", "已完成", "已取消", "退货中"};
    /**
     * Request codes that let onActivityResult tell the return screen's answer from the rating
     * screen's.
     */
    private static final int REQUEST_BACK = 1;
    private static final int REQUEST_COMMENT = 2;

    /**
     * Read once from the intent and passed to every presenter call on this screen.
     */
    private String mOrderNo;
    /**
     * Null until the first setDetail; the return and rating screens receive this bean.
     */
    private OrderListBean mBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initTitleBar("订单详情");
        mOrderNo = getIntent().getStringExtra(KEY_ID);
        // The five action buttons get the same kind of listener, and the captured id decides in
        // action what happens.
        int[] actions = {R.id.cancel_txt, R.id.pay_txt, R.id.receive_txt, R.id.back_txt, R.id.comment_txt};
        for (final int id : actions) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action(id);
                }
            });
        }
        // Registered with a permission, so only a sender holding
        // WXPayEntryActivity.BROADCAST_PERMISSION reaches the receiver. The matching unregister is
        // in onDestroy.
        registerReceiver(mWxReceiver, new IntentFilter("com.velvolor.owner.pay"), WXPayEntryActivity.BROADCAST_PERMISSION, null);
        mPresenter.requestDetail(mOrderNo, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWxReceiver);
    }

    static String statusName(int status) {
        // Status 0 and anything out of range give an empty name: 3 gives STATUS[3], while 0 and 7
        // both give "".
        return status > 0 && status < STATUS.length ? STATUS[status] : "";
    }

    /** The delivery fee plus Σ price × count. */
    static int total(OrderListBean bean) {
        // The fee is added once per order, not per item: a fee of 5 with goods summing to 30 gives
        // 35, in the unit the bean uses.
        return bean.getStoreBean().getSendPrice() + StoreDetailActivity.sum(bean.getGoodsList());
    }

    @Override
    protected Class<OrderDetailPresenter> getPresenterClass() {
        return OrderDetailPresenter.class;
    }

    @Override
    protected Class<IOrderDetailView> getViewClass() {
        return IOrderDetailView.class;
    }

    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void setDetail(OrderListBean bean) {
        mBean = bean;
        int status = bean.getStatus();
        text(R.id.status_txt, statusName(status));
        text(R.id.name_txt, bean.getAddressBean().getName() + "  " + bean.getAddressBean().getPhone());
        text(R.id.address_txt, bean.getAddressBean().getAddress());
        text(R.id.store_name_txt, bean.getStoreBean().getStoreName());
        LinearLayout goodsLayout = (LinearLayout) findViewById(R.id.goods_layout);
        // setDetail runs again after every action. Without clearing first, each reload would add
        // another copy of the goods rows.
        goodsLayout.removeAllViews();
        for (GoodsListBean goods : bean.getGoodsList()) {
            goodsLayout.addView(GoodsPayActivity.goodsView(this, goods));
        }
        text(R.id.send_price_txt, StringUtil.formatMoney(bean.getStoreBean().getSendPrice()));
        text(R.id.total_price_txt, StringUtil.formatMoney(total(bean)));
        text(R.id.order_no_txt, "订单编号：" + bean.getOrderNo());
        text(R.id.time_txt, "下单时间：" + bean.getCreateTime());
        // Buttons by status: unpaid shows cancel and pay, to receive shows confirm, to rate shows
        // rate and return, and done shows return only. Outside 1 to 4 the whole action bar is
        // hidden.
        show(R.id.cancel_txt, status == STATUS_UNPAID);
        show(R.id.pay_txt, status == STATUS_UNPAID);
        show(R.id.receive_txt, status == STATUS_RECEIVE);
        show(R.id.comment_txt, status == STATUS_COMMENT);
        show(R.id.back_txt, status == STATUS_COMMENT || status == STATUS_DONE);
        show(R.id.action_layout, status >= STATUS_UNPAID && status <= STATUS_DONE);
    }

    /**
     * Only the five ids registered in onCreate reach here, so the final else covers just back_txt
     * and comment_txt.
     */
    private void action(int id) {
        if (id == R.id.pay_txt) {
            payDialog();
        } else if (id == R.id.cancel_txt) {
            confirm("确认取消该订单?", true);
        } else if (id == R.id.receive_txt) {
            confirm("确认已收到商品?", false);
        } else {
            // Both screens get the whole bean under "key_bean", and the request code tells
            // onActivityResult which one answered.
            Intent intent = new Intent(this, id == R.id.back_txt ? BackGoodsActivity.class : CommentActivity.class);
            startActivityForResult(intent.putExtra("key_bean", mBean), id == R.id.back_txt ? REQUEST_BACK : REQUEST_COMMENT);
        }
    }

    /**
     * The cancel flag picks which presenter call OK makes. Dismissing the dialog does nothing, so
     * the order stays as it was.
     */
    private void confirm(String content, final boolean cancel) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(content);
        dialog.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                if (cancel) {
                    mPresenter.cancel(mOrderNo);
                } else {
                    mPresenter.beSureReceive(mOrderNo);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. A screen left without a result changes nothing, and either result
        // just reloads the detail.
        if (resultCode == RESULT_OK && requestCode == REQUEST_BACK) {
            backSuccess();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_COMMENT) {
            commentSuccess();
        }
    }

    @Override
    public void cancelSuccess() {
        showToast("订单已取消");
        mPresenter.requestDetail(mOrderNo, true);
    }

    @Override
    public void backSuccess() {
        mPresenter.requestDetail(mOrderNo, true);
    }

    @Override
    public void commentSuccess() {
        mPresenter.requestDetail(mOrderNo, true);
    }

    @Override
    public void beSureReceiveSuccess() {
        showToast("已确认收货");
        mPresenter.requestDetail(mOrderNo, true);
    }

    @Override
    public void paySuccess() {
        showToast("支付成功");
        mPresenter.requestDetail(mOrderNo, true);
    }

    private void payDialog() {
        PayMethodDialog dialog = new PayMethodDialog(this);
        // The WeChat and Alipay choices ask the presenter for a payment order. The answer arrives
        // in createWxOrderSuccess or createAliOrderSuccess.
        dialog.setListener(new PayMethodDialog.PayMethodListener() {
            @Override
            public void onCardSelect() {
            }

            @Override
            public void onCashSelect() {
            }

            @Override
            public void onWechatSelect() {
                mPresenter.payWx(mOrderNo);
            }

            @Override
            public void onAlipaySelect() {
                mPresenter.payAli(mOrderNo);
            }
        });
        dialog.show();
    }

    @Override
    public void createAliOrderSuccess(final AliBean bean) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread. Its
        // result map is posted to mAliHandler so the screen is updated on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(OrderDetailActivity.this).payV2(bean.getOrderInfo(), true);
                mAliHandler.sendMessage(mAliHandler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, the
     * main thread, so handleMessage can touch views.
     */
    private final Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the result status "9000" leads to paySuccess and a reload. Any other status
            // shows a failure toast and leaves the order as it was.
            if (TextUtils.equals(new PayResult((Map<String, String>) msg.obj).getResultStatus(), "9000")) {
                paySuccess();
            } else {
                showToast("支付失败");
            }
        }
    };

    @Override
    public void createWxOrderSuccess(WxBean bean) {
        // A false return means no payment request went out. On true, the outcome arrives later
        // through mWxReceiver.
        if (!WechatUtils.sendPayReq(this, bean)) {
            showToast("请安装微信或升级至最新版本");
        }
    }

    /** WXPayEntryActivity's broadcast after a paid WeChat answer. */
    private final BroadcastReceiver mWxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing in the intent is read; the broadcast's arrival alone runs paySuccess, which
            // reloads the order.
            paySuccess();
        }
    };
}
