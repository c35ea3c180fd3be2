/*
 * Shows the user's temporary parking payments, loaded by CarPayHistoryListPresenter, in a
 * pull-down list. onCreate makes the first load with requestList(true); a pull passes false. The
 * presenter answers through setList, which refills mList in place, and through onRefreshComplete,
 * which stops the spinner. HistoryAdapter draws each row straight from mList.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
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
import com.velvolor.owner.model.bean.CarPayHistoryListBean;
import com.velvolor.owner.presenter.CarPayHistoryListPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ICarPayHistoryListView;

import java.util.ArrayList;
import java.util.List;

/** My temporary parking payments. */
public class CarPayHistoryListActivity extends BaseActivity<CarPayHistoryListPresenter, ICarPayHistoryListView>
        implements ICarPayHistoryListView {

    /**
     * Shared with HistoryAdapter; refilled in place by setList.
     */
    private final List<CarPayHistoryListBean> mList = new ArrayList<>();
    private PullToRefreshListView mListView;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_pay_history_list);
        initTitleBar("缴费记录");
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        // Pull-down only; the pull-up callback stays empty.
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
        mAdapter = new HistoryAdapter();
        mListView.setAdapter(mAdapter);
        mPresenter.requestList(true);
    }

    @Override
    protected Class<CarPayHistoryListPresenter> getPresenterClass() {
        return CarPayHistoryListPresenter.class;
    }

    @Override
    protected Class<ICarPayHistoryListView> getViewClass() {
        return ICarPayHistoryListView.class;
    }

    @Override
    public void setList(List<CarPayHistoryListBean> list) {
        // Clearing first means an empty answer leaves the list empty, which shows the empty view.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    /**
     * Row ids are positions, so they do not follow an item across reloads.
     */
    class HistoryAdapter extends BaseAdapter {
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
                view = LayoutInflater.from(CarPayHistoryListActivity.this).inflate(R.layout.list_view_car_pay_history_list, parent, false);
            }
            // The amount goes through StringUtil.formatMoney, like the fee on the payment screen.
            // The times, and the pay method with the pay time, are joined by concatenation, so a
            // null value prints as "null".
            CarPayHistoryListBean bean = mList.get(position);
            ((TextView) view.findViewById(R.id.car_no_txt)).setText(bean.getCarNo());
            ((TextView) view.findViewById(R.id.money_txt)).setText(StringUtil.formatMoney(bean.getMoney()));
            ((TextView) view.findViewById(R.id.area_txt)).setText(bean.getArea());
            ((TextView) view.findViewById(R.id.time_txt)).setText("停车时间：" + bean.getStartTime() + " 至 " + bean.getEndTime());
            ((TextView) view.findViewById(R.id.pay_txt)).setText(bean.getPayMethod() + "  " + bean.getPayTime());
            ((TextView) view.findViewById(R.id.order_txt)).setText("订单号：" + bean.getOrderSn());
            return view;
        }
    }
}
