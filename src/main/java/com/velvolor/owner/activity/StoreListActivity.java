package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.presenter.StoreListPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IStoreListView;
import com.velvolor.owner.widget.adapter.RowAdapter;
import com.velvolor.owner.widget.glide.GlideRoundTransform;

import java.util.List;

/**
 * Nearby shops (the shops of the user's village); a row opens the shop with its goods.
 */
public class StoreListActivity extends BaseActivity<StoreListPresenter, IStoreListView> implements IStoreListView {

    private PullToRefreshListView mListView;
    private RowAdapter<StoreListBean> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        initTitleBar("附近店铺");
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestStoreList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new RowAdapter<StoreListBean>(R.layout.list_view_store) {
            @Override
            protected void bind(View row, final StoreListBean bean) {
                Glide.with(StoreListActivity.this).load(bean.getImgUrl())
                        .transform(new GlideRoundTransform(StoreListActivity.this, 6)).into((ImageView) row.findViewById(R.id.store_img));
                ((TextView) row.findViewById(R.id.store_name_txt)).setText(bean.getStoreName());
                ((TextView) row.findViewById(R.id.time_txt)).setText(hours(bean));
                ((TextView) row.findViewById(R.id.address_txt)).setText("店铺地址：" + bean.getStoreLocation());
                ((TextView) row.findViewById(R.id.send_txt)).setText(delivery(bean));
                row.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(StoreListActivity.this, StoreDetailActivity.class).putExtra("key_bean", bean));
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        mPresenter.requestStoreList(true);
    }

    /** Opening hours are whole hours, e.g. "营业时间：8:00 - 22:00". */
    static String hours(StoreListBean bean) {
        return "营业时间：" + bean.getStartTime() + ":00 - " + bean.getEndTime() + ":00";
    }

    static String delivery(StoreListBean bean) {
        return "起送" + StringUtil.formatMoney(bean.getLimitPrice()) + " | 配送费" + StringUtil.formatMoney(bean.getSendPrice())
                + " | 已售" + bean.getCount() + "单";
    }

    @Override
    protected Class<StoreListPresenter> getPresenterClass() {
        return StoreListPresenter.class;
    }

    @Override
    protected Class<IStoreListView> getViewClass() {
        return IStoreListView.class;
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void setList(List<StoreListBean> list) {
        mAdapter.set(list);
    }
}
