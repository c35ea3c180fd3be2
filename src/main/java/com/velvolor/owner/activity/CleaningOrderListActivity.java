/*
 * Lists the user's cleaning orders under two titles. Each title is driven by one Tab, which owns
 * its list view, title and rows and is also that list's adapter. onCreate shows and loads the
 * ongoing tab, and history loads the first time its title is tapped. The presenter answers through
 * the set and append callbacks, which replace or extend a tab's rows, and through setGoonMore and
 * setHistoryMore, which allow pull-up only while the server reports more pages. A pull-down first
 * resets that tab's page number in the presenter.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.CleaningOrderListBean;
import com.velvolor.owner.presenter.CleaningOrderListPresenter;
import com.velvolor.owner.view.ICleaningOrderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * My cleaning orders in two tabs, ongoing and history, each paged (pull up while the server says
 * there is more); a row opens the order's detail.
 */
public class CleaningOrderListActivity extends BaseActivity<CleaningOrderListPresenter, ICleaningOrderListView>
        implements ICleaningOrderListView {

    /**
     * Both are created in onCreate after setContentView, because each Tab looks up its views in
     * its constructor.
     */
    private Tab mGoon, mHistory;
    /**
     * Set on the first tap on the history title, so later taps only switch tabs and do not fetch
     * again.
     */
    private boolean mHistoryLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_order_list);
        initTitleBar("保洁订单");
        mGoon = new Tab(R.id.goon_list_view, R.id.goon_txt, false);
        mHistory = new Tab(R.id.history_list_view, R.id.history_txt, true);
        mGoon.show(true);
        // true asks for the loading indicator on this first fetch; the pull gestures call
        // load(false) instead.
        mPresenter.requestGoonCleaningOrderList(true);
    }

    @Override
    protected Class<CleaningOrderListPresenter> getPresenterClass() {
        return CleaningOrderListPresenter.class;
    }

    @Override
    protected Class<ICleaningOrderListView> getViewClass() {
        return ICleaningOrderListView.class;
    }

    /**
     * Maps an order status code to its label; codes 2 to 4 and any other value give an empty
     * string.
     */
    private static String state(int state) {
        switch (state) {
            case 0:
                return "待付定金";
            case 1:
                return "待服务";
            case 5:
                return "待付尾款";
            case 6:
                return "已完成";
            default:
                return "";
        }
    }

    /** One tab: its title, its list and the orders shown. */
    private class Tab extends BaseAdapter {
        final PullToRefreshListView listView;
        final TextView title;
        final boolean history;
        /**
         * The rows currently shown; set replaces them for a fresh load and extends them for later
         * pages.
         */
        final List<CleaningOrderListBean> list = new ArrayList<>();

        Tab(int listId, int titleId, final boolean history) {
            this.history = history;
            listView = (PullToRefreshListView) findViewById(listId);
            title = (TextView) findViewById(titleId);
            // The empty view shows while list holds no rows.
            listView.setEmptyView(LayoutInflater.from(CleaningOrderListActivity.this).inflate(R.layout.empty_view, null));
            // Starts with pull-down only; setGoonMore and setHistoryMore switch it to BOTH when
            // another page exists.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setAdapter(this);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Resetting this tab's page number first makes the load that follows start
                    // again from the first page.
                    if (history) {
                        mPresenter.resetPageNoHistory();
                    } else {
                        mPresenter.resetPageNoGoon();
                    }
                    load(false);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-up loads without a reset, so the page requested is whatever the
                    // presenter's counter holds.
                    load(false);
                }
            });
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either title shows its own tab and hides the other. Tapping history passes
                    // true to mHistory and false to mGoon, and tapping the ongoing title does the
                    // reverse.
                    mGoon.show(!history);
                    mHistory.show(history);
                    if (history && !mHistoryLoaded) {
                        mHistoryLoaded = true;
                        load(true);
                    }
                }
            });
        }

        /**
         * Calls the presenter request for this tab's kind. needLoading is true only for a tab's
         * first fetch.
         */
        void load(boolean needLoading) {
            if (history) {
                mPresenter.requestHistoryCleaningOrderList(needLoading);
            } else {
                mPresenter.requestGoonCleaningOrderList(needLoading);
            }
        }

        void show(boolean shown) {
            listView.setVisibility(shown ? View.VISIBLE : View.GONE);
            title.setTextColor(ContextCompat.getColor(CleaningOrderListActivity.this, shown ? R.color.color_theme : R.color.color_txt_2));
        }

        /**
         * With append false the rows are replaced, so a 10-row page after three pages of 10 leaves
         * 10 rows; with append true the new rows go after the current ones.
         */
        void set(List<CleaningOrderListBean> items, boolean append) {
            if (!append) {
                list.clear();
            }
            list.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id changes when the rows are replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. Every field and the click listener are set
            // again each time, so a reused row never keeps an earlier order's data.
            if (convertView == null) {
                convertView = LayoutInflater.from(CleaningOrderListActivity.this).inflate(R.layout.list_view_cleaning_order, null);
            }
            final CleaningOrderListBean bean = list.get(position);
            ((TextView) convertView.findViewById(R.id.order_no_txt)).setText("订单号：" + bean.getOrderNo());
            ((TextView) convertView.findViewById(R.id.status_txt)).setText(state(bean.getStatus()));
            ((TextView) convertView.findViewById(R.id.time_txt)).setText("下单时间：" + bean.getCreateTime());
            ((TextView) convertView.findViewById(R.id.address_txt)).setText("服务地址：" + bean.getOrderAddress());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CleaningOrderListActivity.this, CleaningOrderDetailActivity.class);
                    // The order id is passed as a string under the detail activity's key.
                    intent.putExtra(CleaningOrderDetailActivity.FLAG_PARAMETER_ORDER_ID, String.valueOf(bean.getOrderId()));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    @Override
    public void setGoonList(List<CleaningOrderListBean> list) {
        mGoon.set(list, false);
    }

    @Override
    public void appendGoonList(List<CleaningOrderListBean> list) {
        mGoon.set(list, true);
    }

    @Override
    public void setHistoryList(List<CleaningOrderListBean> list) {
        mHistory.set(list, false);
    }

    @Override
    public void appendHistoryList(List<CleaningOrderListBean> list) {
        mHistory.set(list, true);
    }

    @Override
    public void onRefreshComplete() {
        // Stops the pull animation on both lists, because this callback does not say which tab's
        // request finished.
        mGoon.listView.onRefreshComplete();
        mHistory.listView.onRefreshComplete();
    }

    @Override
    public void setGoonMore(int more) {
        // more == 1 means another page exists; any other value leaves pull-down only, so pull-up
        // stops at the last page.
        mGoon.listView.setMode(more == 1 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void setHistoryMore(int more) {
        mHistory.listView.setMode(more == 1 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
