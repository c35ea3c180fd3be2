/*
 * Shows the owner's property-fee bills in a pull-to-refresh list with two tabs: unpaid (type 0)
 * and paid (type 1). Every load goes through mPresenter.requestList with the current mType.
 * Results come back through the IWeiListView methods setList, onRefreshStart and
 * onRefreshComplete. Tapping a tab restyles both headers and reloads. Tapping a row opens
 * WeiDetailActivity for a result, and a RESULT_OK return reloads the same tab. mList is the single
 * copy of the rows that the adapter reads.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.WeiListBean;
import com.velvolor.owner.presenter.WeiListPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IWeiListView;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class WeiListActivity extends BaseActivity<WeiListPresenter, IWeiListView> implements IWeiListView {

    @BindView(R.id.not_take_txt)
    TextView mNotPayTxt;

    @BindView(R.id.not_take_img)
    ImageView mNotPayImg;

    @BindView(R.id.not_take_layout)
    RelativeLayout mNotPayLayout;

    @BindView(R.id.has_take_txt)
    TextView mHasPayTxt;

    @BindView(R.id.has_take_img)
    ImageView mHasPayImg;

    @BindView(R.id.has_take_layout)
    RelativeLayout mHasPayLayout;

    @BindView(R.id.list_view)
    PullToRefreshListView mListView;

    /**
     * Request code that ties the detail screen's result to onActivityResult. Only a return with
     * this code and RESULT_OK triggers a reload.
     */
    public static final int REQUEST_CODE_DETAIL = 8;

    public static final int TYPE_NOT_PAY = 0;

    public static final int TYPE_HAS_PAY = 1;

    /**
     * Selected tab, passed on every requestList call. It starts on unpaid to match the first load
     * in onCreate, and only notTake and hasTake change it.
     */
    private int mType = TYPE_NOT_PAY;

    /**
     * Backing rows for WeiListAdapter. setList replaces the contents in place rather than swapping
     * the reference, so the adapter always reads this same list object.
     */
    private List<WeiListBean> mList = new ArrayList<>();

    private WeiListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_list);

        // Binding has to come after setContentView, because the annotated views are looked up in
        // the layout that was just set.
        ButterKnife.bind(this);

        initTitleBar("物业缴费");

        initListView();
        // First load for the default tab. initListView must run before it so that mAdapter exists
        // when rows arrive.
        mPresenter.requestList(mType, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a detail screen closed without RESULT_OK, leaves the list as
        // it is.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            mPresenter.requestList(mType, true);
        }
    }

    private void initListView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mListView.setEmptyView(emptyView);
        // Only pull-down is enabled. Each pull reloads the whole current tab with the same call as
        // the first load.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestList(mType, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mAdapter = new WeiListAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected Class<WeiListPresenter> getPresenterClass() {
        return WeiListPresenter.class;
    }

    @Override
    protected Class<IWeiListView> getViewClass() {
        return IWeiListView.class;
    }

    @Override
    public void setList(List<WeiListBean> list) {
        // Clearing and then calling addAll keeps mList the same object the adapter reads. An empty
        // result leaves no rows, so the empty view set in initListView shows.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStart() {
        // Shows the refresh indicator without a user pull, so loads started from code look the
        // same as a pull.
        mListView.setRefreshing(true);
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @OnClick(R.id.not_take_layout)
    public void notTake() {
        // This guard turns repeat taps on the active tab into no-ops. Starting from mType 1, the
        // first tap sets 0 and reloads; a second tap finds 0 and does nothing.
        if (mType != TYPE_NOT_PAY) {
            mNotPayTxt.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
            mNotPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_activity_background));
            mNotPayImg.setVisibility(View.VISIBLE);
            mHasPayTxt.setTextColor(ContextCompat.getColor(this, R.color.color_txt_2));
            mHasPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            mHasPayImg.setVisibility(View.GONE);
            // mType is updated before the reload, so requestList receives the newly selected tab.
            mType = TYPE_NOT_PAY;
            mPresenter.clear();
            mPresenter.requestList(mType, true);
        }
    }

    @OnClick(R.id.has_take_layout)
    public void hasTake() {
        // Mirrors notTake with the roles swapped. The selected header gets the theme text colour,
        // the activity background and a visible marker image. The other header goes back to
        // secondary text on white with its image gone.
        if (mType != TYPE_HAS_PAY) {
            mHasPayTxt.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
            mHasPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_activity_background));
            mHasPayImg.setVisibility(View.VISIBLE);
            mNotPayTxt.setTextColor(ContextCompat.getColor(this, R.color.color_txt_2));
            mNotPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            mNotPayImg.setVisibility(View.GONE);
            mType = TYPE_HAS_PAY;
            mPresenter.clear();
            mPresenter.requestList(mType, true);
        }
    }

    /**
     * Reads mList directly. Item ids are just positions, so they do not stay tied to a bill across
     * reloads.
     */
    class WeiListAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are reused. A new row is inflated once and its ViewHolder is stored in the
            // tag; a recycled row gets its holder back from the tag. Either way, initItem rewrites
            // the row's fields.
            if (convertView == null) {
                convertView = LayoutInflater.from(WeiListActivity.this).inflate(R.layout.list_view_wei, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            initItem(holder, position);
            return convertView;
        }

        private void initItem(ViewHolder holder, int position) {
            final WeiListBean bean = mList.get(position);
            // A fresh listener is attached on every bind and captures this position's bean. A
            // recycled row therefore opens the bill it currently shows, not the one it was first
            // built for.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WeiListActivity.this, WeiDetailActivity.class);
                    // The detail screen receives the bill id and status under these keys. It is
                    // started for a result so that a RESULT_OK return can reload this list.
                    intent.putExtra("key_id", bean.getId());
                    intent.putExtra("key_status", bean.getStatus());
                    startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }
            });
            // The owner name comes from the logged-in user rather than the bill, so every row
            // shows the same name.
            holder.name.setText("业主姓名：" + AppInfo.getUserBean(WeiListActivity.this).getTrueName());
            holder.house.setText(bean.getHouseNo());
            holder.money.setText(StringUtil.formatMoney(bean.getMoney()));
            holder.time.setText("月份：" + bean.getTime());
            // Status 0 gets the unpaid label in the theme colour; status 1 gets the paid label in
            // a second colour.
            if (bean.getStatus() == 0) {
                holder.status.setText("未缴费");
                holder.status.setTextColor(ContextCompat.getColor(WeiListActivity.this, R.color.color_theme));
            } else if (bean.getStatus() == 1) {
                holder.status.setText("已缴费");
                holder.status.setTextColor(ContextCompat.getColor(WeiListActivity.this, R.color.color_random4));
            }
        }
    }

    /**
     * Caches a row's child views, looked up once per inflated row, so rebinding a recycled row
     * needs no further lookups.
     */
    class ViewHolder {
        LinearLayout layout;
        TextView name;
        TextView house;
        TextView money;
        TextView time;
        TextView status;

        public ViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.layout);
            name = (TextView) view.findViewById(R.id.name_txt);
            house = (TextView) view.findViewById(R.id.house);
            money = (TextView) view.findViewById(R.id.money);
            time = (TextView) view.findViewById(R.id.time_txt);
            status = (TextView) view.findViewById(R.id.status_txt);
        }
    }
}
