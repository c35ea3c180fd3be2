/*
 * Lists the user's parking month cards and renews one through a server order paid with WeChat or
 * Alipay. The renewal dialog (renew) offers 1, 3, 6 or 12 months priced from the card's monthly
 * fee. choosePayMethod then asks MonthCardListPresenter to create the order, which comes back in
 * createAliOrderSuccess or createWxOrderSuccess. Alipay's result returns through mAliHandler and
 * WeChat's through the broadcast receiver mWxReceiver, and both paths end in onPaySuccess, which
 * reloads the list. The receiver is registered in onCreate and must be unregistered in onDestroy.
 */
package com.velvolor.owner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.model.bean.MonthCardListBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.presenter.MonthCardListPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.utils.alipay.PayResult;
import com.velvolor.owner.utils.wechatpay.WechatUtils;
import com.velvolor.owner.view.IMonthCardListView;
import com.velvolor.owner.widget.dialog.KeyValueDialog;
import com.velvolor.owner.widget.dialog.PayMethodDialog;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * My parking month cards and renewing one: pick the months, then WeChat or Alipay; the
 * server makes the order, the chosen client pays it, and a payment the client reports reloads the list.
 */
public class MonthCardListActivity extends BaseActivity<MonthCardListPresenter, IMonthCardListView> implements IMonthCardListView {

    /**
     * Month counts offered on renewal; each count becomes the id of its choice in the dialog.
     */
    private static final int[] MONTHS = {1, 3, 6, 12};

    private final List<MonthCardListBean> mList = new ArrayList<>();
    private PullToRefreshListView mListView;
    private BaseAdapter mAdapter;

    /** Alipay's answer, posted from the paying thread. */
    private final Handler mAliHandler = new Handler(Looper.getMainLooper(), msg -> {
        // msg.obj is the map returned by payV2, wrapped by PayResult. Only the status string 9000
        // counts as paid; any other value shows a payment-failed toast and nothing is reloaded.
        @SuppressWarnings("unchecked")
        PayResult result = new PayResult((Map<String, String>) msg.obj);
        if (TextUtils.equals(result.getResultStatus(), "9000")) {
            onPaySuccess();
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
            // Any broadcast with the matching action counts as a payment; the intent's content is
            // not read.
            onPaySuccess();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_card_list);
        initTitleBar("我的月卡");
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new CardAdapter();
        mListView.setAdapter(mAdapter);
        // Registered with WXPayEntryActivity.BROADCAST_PERMISSION, so only senders holding that
        // permission reach the receiver; it stays registered for the activity's whole lifetime.
        registerReceiver(mWxReceiver, new IntentFilter(WXPayEntryActivity.BROADCAST_ACTION), WXPayEntryActivity.BROADCAST_PERMISSION, null);
        // The first load passes true, the same flag used after a payment; a pull passes false.
        mPresenter.requestList(true);
    }

    @Override
    protected void onDestroy() {
        // This matches the registration in onCreate; without it the receiver would leak when the
        // activity is destroyed.
        unregisterReceiver(mWxReceiver);
        super.onDestroy();
    }

    @Override
    protected Class<MonthCardListPresenter> getPresenterClass() {
        return MonthCardListPresenter.class;
    }

    @Override
    protected Class<IMonthCardListView> getViewClass() {
        return IMonthCardListView.class;
    }

    @Override
    public void setList(List<MonthCardListBean> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    private void renew(final MonthCardListBean card) {
        List<KeyValueBean> items = new ArrayList<>();
        for (int months : MONTHS) {
            // Each label shows the months and the total fee. For example, a fee of 150 and 3
            // months gives "3个月（" + formatMoney(450) + "）". The bean's id is the month count
            // itself, which the dialog listener reads back.
            items.add(new KeyValueBean(months, months + "个月（" + StringUtil.formatMoney(card.getFee() * months) + "）"));
        }
        KeyValueDialog dialog = new KeyValueDialog(this, items);
        // bean.getId() here is the chosen month count, not a card id; the card id comes from the
        // captured card.
        dialog.setListener(bean -> choosePayMethod(card.getId(), bean.getId()));
        dialog.show();
    }

    private void choosePayMethod(final int cardId, final int months) {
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
                mPresenter.createWxOrder(cardId, months);
            }

            @Override
            public void onAlipaySelect() {
                mPresenter.createAliOrder(cardId, months);
            }
        });
        dialog.show();
    }

    @Override
    public void createAliOrderSuccess(final AliBean bean) {
        // payV2 waits until the Alipay flow ends, so it runs on a new thread and posts its result
        // map to mAliHandler, which handles it on the main looper where the UI may be touched.
        new Thread(() -> mAliHandler.obtainMessage(1, new PayTask(this).payV2(bean.getOrderInfo(), true))
                .sendToTarget()).start();
    }

    @Override
    public void createWxOrderSuccess(WxBean bean) {
        // When sendPayReq returns false, a toast asks to install or update WeChat and no payment
        // follows.
        if (!WechatUtils.sendPayReq(this, bean)) {
            showToast("请安装微信或升级至最新版本");
        }
    }

    @Override
    public void onPaySuccess() {
        showToast("支付成功");
        // Reloads with true so the renewed card shows its new validity.
        mPresenter.requestList(true);
    }

    class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(MonthCardListActivity.this).inflate(R.layout.list_view_month_card_list, parent, false);
            }
            final MonthCardListBean bean = mList.get(position);
            ((TextView) view.findViewById(R.id.card_no_txt)).setText("月卡号：" + bean.getCardNo());
            ((TextView) view.findViewById(R.id.car_no_txt)).setText(bean.getCarNo() + "  " + bean.getName());
            ((TextView) view.findViewById(R.id.area_txt)).setText(bean.getArea());
            ((TextView) view.findViewById(R.id.limit_time_txt)).setText("有效期至：" + bean.getLimitTime());
            ((TextView) view.findViewById(R.id.fee_txt)).setText(StringUtil.formatMoney(bean.getFee()) + "/月");
            TextView status = (TextView) view.findViewById(R.id.status_txt);
            // An expired card shows 已过期 (expired) in red, any other card shows 有效 (valid) in the
            // theme colour.
            status.setText(bean.isOverTime() ? "已过期" : "有效");
            status.setTextColor(ContextCompat.getColor(MonthCardListActivity.this, bean.isOverTime() ? R.color.color_red : R.color.color_theme));
            // Bound per row so the renew dialog uses that row's card and fee.
            view.findViewById(R.id.renew_txt).setOnClickListener(v -> renew(bean));
            return view;
        }
    }
}
