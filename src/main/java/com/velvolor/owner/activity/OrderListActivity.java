/*
 * Lists orders for the chosen status tab, with a pull-down reload. A tab's index is the status
 * passed to requestOrderList, and selectTab stores it in mStatus and recolours the tabs. A tab tap
 * empties the rows and clears the presenter before requesting, so no answer for the old tab lands
 * in the new one. onResume requests again for the current tab, so changes made on the detail
 * screen show on return. Because onCreate only selects tab 0, the first load comes from that
 * onResume. The presenter answers through setList, onRefreshStart and onRefreshComplete.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.presenter.OrderListPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IOrderListView;
import com.velvolor.owner.widget.adapter.RowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * My shop orders, by status tab (all, unpaid, to receive, to rate, done); a row opens the order.
 * The list reloads on every resume, so changes made in the order show here.
 */
public class OrderListActivity extends BaseActivity<OrderListPresenter, IOrderListView> implements IOrderListView {

    /** The tabs, in the order of the status they filter by (0 = all). */
    private static final int[] TABS = {R.id.tab_all, R.id.tab_unpaid, R.id.tab_receive, R.id.tab_comment, R.id.tab_done};

    private PullToRefreshListView mListView;
    private RowAdapter<OrderListBean> mAdapter;
    /**
     * Index of the selected tab, which is also the status filter; 0 (all) until another tab is
     * picked.
     */
    private int mStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initTitleBar("我的订单");
        for (int i = 0; i < TABS.length; i++) {
            // A final copy of the loop index, because the listener cannot capture the changing
            // loop variable.
            final int status = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(status);
                    // Emptied first so the old tab's orders don't stay on screen while the new
                    // tab's request runs.
                    mAdapter.set(new ArrayList<OrderListBean>());
                    // The list of the tab left must not answer into this one.
                    mPresenter.clear();
                    mPresenter.requestOrderList(mStatus, true);
                }
            });
        }
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        // PULL_FROM_START allows only the pull down, so the empty pull-up handler below is never
        // reached.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reload passes false, where tab taps and onResume pass true.
                mPresenter.requestOrderList(mStatus, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new RowAdapter<OrderListBean>(R.layout.list_view_order) {
            @Override
            protected void bind(View row, final OrderListBean bean) {
                bindOrder(row, bean);
            }
        };
        mListView.setAdapter(mAdapter);
        // This only highlights tab 0 without a request; onResume, which follows onCreate, makes
        // the first request.
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.requestOrderList(mStatus, true);
    }

    private void selectTab(int status) {
        // The colour loop compares each index with status, so exactly one tab gets the theme
        // colour.
        mStatus = status;
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(ContextCompat.getColor(this, i == status ? R.color.color_theme : R.color.color_txt_2));
        }
    }

    private void bindOrder(View row, final OrderListBean bean) {
        ((TextView) row.findViewById(R.id.store_name_txt)).setText(bean.getStoreBean().getStoreName());
        ((TextView) row.findViewById(R.id.status_txt)).setText(OrderDetailActivity.statusName(bean.getStatus()));
        LinearLayout goodsLayout = (LinearLayout) row.findViewById(R.id.goods_layout);
        // Rows are recycled, so the goods views of the previous order are removed before this
        // order's goods are added.
        goodsLayout.removeAllViews();
        int count = 0;
        for (GoodsListBean goods : bean.getGoodsList()) {
            goodsLayout.addView(GoodsPayActivity.goodsView(this, goods));
            // The count is of pieces, not lines: two of one item and one of another gives "共3件商品".
            count += goods.getCount();
        }
        ((TextView) row.findViewById(R.id.total_txt)).setText("共" + count + "件商品  合计："
                + StringUtil.formatMoney(OrderDetailActivity.total(bean)));
        // The listener is set again on every bind, so a recycled row opens the order it now shows
        // rather than the one it showed before.
        row.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderListActivity.this, OrderDetailActivity.class)
                        .putExtra(OrderDetailActivity.KEY_ID, bean.getOrderNo()));
            }
        });
    }

    @Override
    protected Class<OrderListPresenter> getPresenterClass() {
        return OrderListPresenter.class;
    }

    @Override
    protected Class<IOrderListView> getViewClass() {
        return IOrderListView.class;
    }

    @Override
    public void setList(List<OrderListBean> list) {
        mAdapter.set(list);
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void onRefreshStart() {
        mListView.setRefreshing(true);
    }
}
