/*
 * Shows the checkout for one shop and its goods and waits for a delivery address. It then lets the
 * user pick WeChat or Alipay and asks the presenter to create an order of that kind. Alipay is
 * paid through PayTask on a worker thread whose result comes back through mAliHandler. WeChat is
 * paid through WechatUtils, and its success arrives later as a broadcast to mWxReceiver. Either
 * path then confirms the payment with the order number kept in mOrderNo, and paySuccess returns
 * RESULT_OK. The receiver is registered in onCreate and unregistered in onDestroy.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.wxapi.WXPayEntryActivity;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.presenter.GoodsPayPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.utils.wechatpay.WechatUtils;
import com.velvolor.owner.utils.alipay.PayResult;
import com.velvolor.owner.view.IGoodsPayView;
import com.velvolor.owner.widget.dialog.PayMethodDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Check out a shop's cart (key_bean the shop, key_list the goods with their counts): the delivery
 * address (the current one, or one chosen in AddressListActivity), the goods, the delivery fee and
 * the total; paying makes the order for WeChat or Alipay and a paid answer is confirmed to the
 * server (payType 1 Alipay, 2 WeChat), which returns RESULT_OK.
 */
public class GoodsPayActivity extends BaseActivity<GoodsPayPresenter, IGoodsPayView> implements IGoodsPayView {

    /**
     * The starting intent must carry both extras, because onCreate reads the shop and the goods
     * list without null checks.
     */
    public static final String KEY_BEAN = "key_bean";
    public static final String KEY_LIST = "key_list";
    private static final int REQUEST_ADDRESS = 1;

    private StoreListBean mStore;
    private List<GoodsListBean> mGoods;
    /**
     * Null until setAddress runs; payDialog refuses to continue while it is null.
     */
    private AddressListBean mAddress;
    /**
     * Set when an order is created and read by both payment paths, so a confirmation uses the most
     * recently created order.
     */
    private String mOrderNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pay);
        initTitleBar("确认订单");
        mStore = (StoreListBean) getIntent().getSerializableExtra(KEY_BEAN);
        mGoods = (List<GoodsListBean>) getIntent().getSerializableExtra(KEY_LIST);
        ((TextView) findViewById(R.id.store_name_txt)).setText(mStore.getStoreName());
        // The total shown below is the goods sum from StoreDetailActivity.sum plus the shop's
        // delivery fee, both formatted by StringUtil.formatMoney.
        LinearLayout goodsLayout = (LinearLayout) findViewById(R.id.goods_layout);
        // One line per goods entry, in list order.
        for (GoodsListBean bean : mGoods) {
            goodsLayout.addView(goodsView(this, bean));
        }
        ((TextView) findViewById(R.id.send_price_txt)).setText(StringUtil.formatMoney(mStore.getSendPrice()));
        ((TextView) findViewById(R.id.total_price_txt)).setText("合计：" + StringUtil.formatMoney(
                StoreDetailActivity.sum(mGoods) + mStore.getSendPrice()));
        findViewById(R.id.address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list in select mode; the chosen address comes back under
                // REQUEST_ADDRESS.
                startActivityForResult(new Intent(GoodsPayActivity.this, AddressListActivity.class)
                        .putExtra(AddressListActivity.KEY_TYPE, AddressListActivity.TYPE_SELECT), REQUEST_ADDRESS);
            }
        });
        findViewById(R.id.pay_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog();
            }
        });
        // Only broadcasts for this action from senders holding
        // WXPayEntryActivity.BROADCAST_PERMISSION reach the receiver.
        registerReceiver(mWxReceiver, new IntentFilter("com.velvolor.owner.pay"), WXPayEntryActivity.BROADCAST_PERMISSION, null);
        // Asks the presenter for the current address; the address section stays empty until
        // setAddress is called.
        mPresenter.requestNowAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(mWxReceiver);
    }

    /** A goods line: picture, name, labels, price and count (also used by the order screens). */
    static View goodsView(Activity activity, GoodsListBean bean) {
        // Inflated with no parent; the caller adds the view to its own layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_goods_pay, null);
        Glide.with(activity).load(bean.getGoodsImg()).into((ImageView) view.findViewById(R.id.goods_img));
        ((TextView) view.findViewById(R.id.goods_name)).setText(bean.getGoodsName());
        ((TextView) view.findViewById(R.id.goods_count)).setText("x" + bean.getCount());
        ((TextView) view.findViewById(R.id.goods_price)).setText(StringUtil.formatMoney(bean.getPrice()));
        label((TextView) view.findViewById(R.id.label_txt1), bean.getLabel1());
        label((TextView) view.findViewById(R.id.label_txt2), bean.getLabel2());
        return view;
    }

    static void label(TextView view, String label) {
        view.setText(label);
        // An empty or null label hides its view.
        view.setVisibility(StringUtil.isNull(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected Class<GoodsPayPresenter> getPresenterClass() {
        return GoodsPayPresenter.class;
    }

    @Override
    protected Class<IGoodsPayView> getViewClass() {
        return IGoodsPayView.class;
    }

    @Override
    public void setAddress(AddressListBean bean) {
        mAddress = bean;
        ((TextView) findViewById(R.id.name_txt)).setText(bean.getName() + "  " + bean.getPhone());
        ((TextView) findViewById(R.id.address_txt)).setText(bean.getAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            // A chosen address replaces the current one, both in mAddress and on screen.
            setAddress((AddressListBean) data.getSerializableExtra(AddressListActivity.KEY_ADDRESS_BEAN));
        }
    }

    /** The cart as sent: a JSON array of {goodId, num}. */
    private String cart() {
        JSONArray array = new JSONArray();
        try {
            for (GoodsListBean bean : mGoods) {
                // For example, two goods with ids 3 and 7 and counts 2 and 1 give
                // [{"goodId":3,"num":2},{"goodId":7,"num":1}].
                array.put(new JSONObject().put("goodId", bean.getGoodsId()).put("num", bean.getCount()));
            }
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so cart can be called from the listeners
            // without a throws clause.
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    private void payDialog() {
        if (mAddress == null) {
            showToast("请选择收货地址");
            return;
        }
        PayMethodDialog dialog = new PayMethodDialog(this);
        dialog.setListener(new PayMethodDialog.PayMethodListener() {
            // The card and cash choices do nothing on this screen.
            @Override
            public void onCardSelect() {
            }

            @Override
            public void onCashSelect() {
            }

            @Override
            public void onWechatSelect() {
                // The name, phone, address and address id come from the chosen address, and are
                // sent with the shop id and the cart JSON.
                mPresenter.createWechatOrder(mAddress.getName(), mAddress.getPhone(), mAddress.getAddress(),
                        mAddress.getId(), mStore.getId(), cart());
            }

            @Override
            public void onAlipaySelect() {
                mPresenter.createAlipayOrder(mAddress.getName(), mAddress.getPhone(), mAddress.getAddress(),
                        mAddress.getId(), mStore.getId(), cart());
            }
        });
        dialog.show();
    }

    @Override
    public void createAliOrderSuccess(final AliBean bean) {
        mOrderNo = bean.getOrderNo();
        // payV2 is called off the main thread, and its result map is posted to mAliHandler with
        // what set to 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(GoodsPayActivity.this).payV2(bean.getOrderInfo(), true);
                mAliHandler.sendMessage(mAliHandler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and can show toasts and call the presenter.
     */
    private final Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // Only the status "9000" leads to the confirmation with payType 1; any other status
            // shows the failure toast.
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                mPresenter.paySuccess(1, mOrderNo);
            } else {
                showToast("支付失败");
            }
        }
    };

    @Override
    public void createWxOrderSuccess(WxBean bean) {
        mOrderNo = bean.getOderNo();
        // A false return from sendPayReq means the request was not sent, so the user is told to
        // install or update WeChat.
        if (!WechatUtils.sendPayReq(this, bean)) {
            showToast("请安装微信或升级至最新版本");
        }
    }

    /** WXPayEntryActivity's broadcast after a paid WeChat answer. */
    private final BroadcastReceiver mWxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives before any order exists is ignored.
            if (mOrderNo != null) {
                mPresenter.wechatPaySuccess(2, mOrderNo);
            }
        }
    };

    @Override
    public void paySuccess() {
        showToast("支付成功");
        // Tells the caller that the order was paid.
        setResult(RESULT_OK);
        finish();
        initFinishActivityAnimation();
    }
}
