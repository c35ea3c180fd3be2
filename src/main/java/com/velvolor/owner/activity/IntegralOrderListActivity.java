/*
 * Lists the user's points exchange orders. onCreate sets up the pull-to-refresh list with an empty
 * view and its adapter, shows the refresh indicator and asks the presenter for the list through
 * requestList. A pull-down sends the same request. The list arrives through setList, which
 * replaces the adapter's backing mList, and onRefreshComplete hides the indicator. Each row shows
 * the goods picture, title, points, order number and creation time.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.IntegralOrderListBean;
import com.velvolor.owner.presenter.IntegralOrderListPresenter;
import com.velvolor.owner.view.IIntegralOrderListView;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class IntegralOrderListActivity extends BaseActivity<IntegralOrderListPresenter, IIntegralOrderListView> implements IIntegralOrderListView{

    @BindView(R.id.list_view)
    PullToRefreshListView mListView;

    private IntegralOrderListAdapter mAdapter;
    /**
     * Rows shown by the adapter; setList swaps its contents as a whole.
     */
    private List<IntegralOrderListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_order_list);
        ButterKnife.bind(this);
        initTitleBar("兑换记录");

        initListView();

        // The indicator is shown up front, so the first load looks like a pull-down until
        // onRefreshComplete is called.
        mListView.setRefreshing(true);
        mPresenter.requestList();
    }

    private void initListView() {
        // The empty view is inflated without a parent and is shown in place of the list while the
        // adapter has no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mListView.setEmptyView(emptyView);

        // Only a pull from the top is enabled, and it repeats the request made in onCreate.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The adapter is set up before the first request, so setList always has an adapter to
        // notify.
        mAdapter = new IntegralOrderListAdapter();
        mListView.setAdapter(mAdapter);
    }


    /**
     * 兑换记录列表
     */
    class IntegralOrderListAdapter extends BaseAdapter {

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
            // Row ids are just positions, so an id does not stay with the same order when the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered. The holder stored in
                // its tag saves the lookups when the row is reused.
                convertView = LayoutInflater.from(IntegralOrderListActivity.this).inflate(R.layout.list_view_integral_order, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Every bind overwrites all row fields, so a reused row never shows data from its
            // previous position.
            initItem(vh, position);
            return convertView;
        }

        private void initItem(ViewHolder vh, int position) {
            final IntegralOrderListBean bean = mList.get(position);
            vh.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            // fitCenter scales the goods picture to fit inside the row's image view without
            // cropping.
            Glide.with(IntegralOrderListActivity.this).load(bean.getGoodsImg()).fitCenter().into(vh.img);
            vh.Title.setText(bean.getGoodsTitle());
            // Labels are joined to the values. For example, a goods integral of 200 gives
            // "积分：200", and order number X gives "订单号：X".
            vh.Integral.setText("积分：" + bean.getGoodsIntegral());
            vh.order.setText("订单号：" + bean.getOrderNo());
            vh.time.setText(bean.getCreateTime());

        }
    }

    /**
     * ViewHolder 优化ListView
     */
    class ViewHolder {
        /**
         * Child views of one list_view_integral_order row, found once per inflated row.
         */
        LinearLayout layout;
        ImageView img;
        TextView Title;// 商品标题
        TextView Integral;// 积分
        TextView order;// 订单号
        TextView time;// 时间

        public ViewHolder(View v) {
            layout = (LinearLayout) v.findViewById(R.id.layout);
            img = (ImageView) v.findViewById(R.id.goods_img);
            Title = (TextView)v.findViewById(R.id.goods_name_txt);
            Integral = (TextView)v.findViewById(R.id.goods_integral_txt);
            order = (TextView)v.findViewById(R.id.order_no_txt);
            time = (TextView)v.findViewById(R.id.time_txt);
        }
    }

    @Override
    protected Class<IntegralOrderListPresenter> getPresenterClass() {
        return IntegralOrderListPresenter.class;
    }

    @Override
    protected Class<IIntegralOrderListView> getViewClass() {
        return IIntegralOrderListView.class;
    }

    @Override
    public void onRefreshComplete() {
        // Ends the indicator started in onCreate or by a pull-down.
        mListView.onRefreshComplete();
    }

    @Override
    public void setList(List<IntegralOrderListBean> list) {
        // Clearing and then calling addAll replaces the rows; an empty list leaves the adapter
        // with no rows, so the empty view shows.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
