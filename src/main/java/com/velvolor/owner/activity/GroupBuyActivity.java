/*
 * Shows the group-buy deals that the presenter loads, and opens the one the user taps. onCreate
 * builds the list and its empty view, attaches DealAdapter over mList, then asks GroupBuyPresenter
 * for the deals. The presenter answers through setListView, which replaces mList in place and
 * refreshes the rows. A tapped row passes that deal's id as "key_id" to
 * GroupBuyDetailFirstActivity. showPrices is static so GroupBuyDetailFirstActivity can fill the
 * same price views from its own root view.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.graphics.Paint;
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
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.GroupBuyListBean;
import com.velvolor.owner.presenter.GroupBuyPresenter;
import com.velvolor.owner.view.IGroupBuyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The group-buy deals; a row opens the deal (GroupBuyDetailFirstActivity, key_id = tuanId).
 */
public class GroupBuyActivity extends BaseActivity<GroupBuyPresenter, IGroupBuyView> implements IGroupBuyView {

    /**
     * The adapter and the click handler both read this one list, so it is final and only ever
     * changed in place.
     */
    private final List<GroupBuyListBean> mList = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy);
        initTitleBar("聚划算");
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The empty view is inflated with no parent, so it is added to the ListView's parent by
        // hand; setEmptyView only switches the visibility of a view that is already in the layout.
        View empty = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        ((ViewGroup) listView.getParent()).addView(empty);
        listView.setEmptyView(empty);
        mAdapter = new DealAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupBuyActivity.this, GroupBuyDetailFirstActivity.class);
                // position indexes mList directly because this plain ListView has no header rows.
                intent.putExtra("key_id", mList.get(position).getId());
                startActivity(intent);
            }
        });
        // The request is sent only after the adapter is set, so setListView always has an adapter
        // to notify.
        mPresenter.requestGroupBuyList();
    }

    @Override
    protected Class<GroupBuyPresenter> getPresenterClass() {
        return GroupBuyPresenter.class;
    }

    @Override
    protected Class<IGroupBuyView> getViewClass() {
        return IGroupBuyView.class;
    }

    @Override
    public void setListView(List<GroupBuyListBean> list) {
        // Clearing first makes each answer replace the list rather than extend it; an empty answer
        // leaves the empty view showing.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /** Group price, struck-through market price and group size, shared with the deal screen. */
    static void showPrices(View root, GroupBuyListBean bean) {
        ((TextView) root.findViewById(R.id.price_txt)).setText("团购价 ¥" + bean.getProductPrice());
        TextView market = (TextView) root.findViewById(R.id.market_price_txt);
        market.setText("原价 ¥" + bean.getMarketPrice());
        // OR-ing keeps the view's other paint flags and adds strike-through. On a recycled row the
        // flag is already set, and setting it again changes nothing.
        market.setPaintFlags(market.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) root.findViewById(R.id.num_txt)).setText(bean.getNum() + "人成团");
        ((TextView) root.findViewById(R.id.end_time_txt)).setText("截止时间：" + bean.getEndTimeStr());
    }

    class DealAdapter extends BaseAdapter {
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
            // A row is inflated only when no recycled view is offered. Every field is set again
            // below, so a reused row never shows the previous deal's data.
            if (view == null) {
                view = LayoutInflater.from(GroupBuyActivity.this).inflate(R.layout.list_view_group_buy, parent, false);
            }
            GroupBuyListBean bean = mList.get(position);
            // Glide.with(activity) ties the image load to this activity's lifecycle.
            Glide.with(GroupBuyActivity.this).load(bean.getThumb()).centerCrop().into((ImageView) view.findViewById(R.id.thumb_img));
            ((TextView) view.findViewById(R.id.title_txt)).setText(bean.getTitle());
            ((TextView) view.findViewById(R.id.desc_txt)).setText(bean.getDescription());
            showPrices(view, bean);
            return view;
        }
    }
}
