/*
 * Lists the user's group-buy orders with pull-to-refresh, and lets each order be opened or
 * deleted. onCreate sets up a PullToRefreshListView that refreshes only from the top, attaches
 * OrderAdapter over mList, and asks GroupBuyListPresenter for the list; each pull sends the same
 * requestList. The presenter answers through setList and ends a pull through onRefreshComplete. A
 * row tap opens GroupBuyDetailThirdActivity with the order number. A row's delete button asks for
 * confirmation before deleteOrder is sent.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.GroupBuyListBean;
import com.velvolor.owner.presenter.GroupBuyListPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IGroupBuyListView;
import com.velvolor.owner.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * My group-buy orders: a row opens its group (GroupBuyDetailThirdActivity, key_id = tuanSn),
 * its delete button removes it after a confirmation.
 */
public class GroupBuyListActivity extends BaseActivity<GroupBuyListPresenter, IGroupBuyListView> implements IGroupBuyListView {

    private final List<GroupBuyListBean> mList = new ArrayList<>();
    private PullToRefreshListView mListView;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_list);
        initTitleBar("我的团购");
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        // The empty view is handed to the pull-to-refresh widget, which takes care of placing it.
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        // PULL_FROM_START enables only pull-down, which is why onPullUpToRefresh is left empty.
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
        mAdapter = new OrderAdapter();
        mListView.setAdapter(mAdapter);
        // The click listener goes on the inner ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupBuyListActivity.this, GroupBuyDetailThirdActivity.class);
                intent.putExtra("key_id", mList.get(position).getOrderNo());
                startActivity(intent);
            }
        });
        mPresenter.requestList();
    }

    @Override
    protected Class<GroupBuyListPresenter> getPresenterClass() {
        return GroupBuyListPresenter.class;
    }

    @Override
    protected Class<IGroupBuyListView> getViewClass() {
        return IGroupBuyListView.class;
    }

    @Override
    public void onRefreshComplete() {
        // Stops the pull indicator once the presenter has finished a load.
        mListView.onRefreshComplete();
    }

    @Override
    public void setList(List<GroupBuyListBean> list) {
        // Clearing first makes each answer replace the orders; an empty answer leaves the empty
        // view showing.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private void delete(final GroupBuyListBean bean) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("确定删除该团购订单吗？");
        // Cancel does nothing. Only OK sends deleteOrder with the order number, and this screen
        // does not remove the row itself.
        dialog.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                mPresenter.deleteOrder(bean.getOrderNo());
            }
        });
        dialog.show();
    }

    class OrderAdapter extends BaseAdapter {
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
            // A row is inflated only when no recycled view is offered; every field and the delete
            // listener are set again below.
            if (view == null) {
                view = LayoutInflater.from(GroupBuyListActivity.this).inflate(R.layout.list_view_group_buy_list, parent, false);
            }
            final GroupBuyListBean bean = mList.get(position);
            Glide.with(GroupBuyListActivity.this).load(bean.getThumb()).centerCrop().into((ImageView) view.findViewById(R.id.thumb_img));
            ((TextView) view.findViewById(R.id.title_txt)).setText(bean.getTitle());
            ((TextView) view.findViewById(R.id.price_txt)).setText("¥" + bean.getMarketPrice());
            ((TextView) view.findViewById(R.id.num_txt)).setText(bean.getNum() + "人团  订单号：" + bean.getOrderNo());
            ((TextView) view.findViewById(R.id.express_txt)).setText(StringUtil.isNull(bean.getExpressNo())
                    ? "待发货" : bean.getExpress() + "  " + bean.getExpressNo());
            // The listener is set again on every bind, so a recycled row deletes the order it now
            // shows, not the order it was first built for.
            view.findViewById(R.id.delete_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(bean);
                }
            });
            return view;
        }
    }
}
