/*
 * Lists the user's repairs or complaints for the current village in a pull-to-refresh list. The
 * list is requested on every resume with the loading flag on, and on pull-down with it off. The
 * presenter answers through setList and onRefreshComplete. The title-bar button opens the publish
 * form and a row opens the record's detail; both pass mType along, so the other screens handle the
 * same kind of record.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.RepairListBean;
import com.velvolor.owner.presenter.RepairListPresenter;
import com.velvolor.owner.view.IRepairListView;

import java.util.ArrayList;
import java.util.List;

/**
 * My repairs (key_type 0) or my complaints/suggestions (key_type 1). Reloads on every return, so
 * a record published or changed meanwhile shows; a row opens RepairDetailActivity.
 */
public class RepairListActivity extends BaseActivity<RepairListPresenter, IRepairListView> implements IRepairListView {

    private PullToRefreshListView mListView;
    private final List<RepairListBean> mList = new ArrayList<>();
    private BaseAdapter mAdapter;
    /**
     * Read once from key_type (default 0) and passed to the presenter, the publish form and the
     * detail screen.
     */
    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_list);
        mType = getIntent().getIntExtra("key_type", 0);
        initTitleBar(mType == 0 ? "我的报修" : "我的投诉建议");
        initSettingTxt("新增");
        findViewById(R.id.bar_set_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // key_from_type 2 makes the form simply close after submitting, and this screen
                // then reloads in onResume.
                startActivity(new Intent(RepairListActivity.this, RepairPublishActivity.class)
                        .putExtra("key_type", mType).putExtra("key_from_type", 2));
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        // Pull-up is disabled, so the empty onPullUpToRefresh never does anything and the list has
        // no paging.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // needLoading is false here because the pull header already shows that a load is
                // running.
                requestList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new RepairListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the record id and kind are passed; the detail screen requests the rest
                // itself.
                startActivity(new Intent(RepairListActivity.this, RepairDetailActivity.class)
                        .putExtra("key_id", mList.get(position).getId()).putExtra("key_type", mType));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume is what makes a newly published record, or a status changed on
        // the detail screen, show up here.
        requestList(true);
    }

    private void requestList(boolean needLoading) {
        // Filters by the stored user's village name, so the list follows the village chosen on the
        // region screen.
        mPresenter.requestList(mType, AppInfo.getUserBean(this).getVillageName(), needLoading);
    }

    @Override
    protected Class<RepairListPresenter> getPresenterClass() {
        return RepairListPresenter.class;
    }

    @Override
    protected Class<IRepairListView> getViewClass() {
        return IRepairListView.class;
    }

    @Override
    public void setList(List<RepairListBean> list) {
        mList.clear();
        // Rows are replaced, not appended, because each request returns the full list.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    class RepairListAdapter extends BaseAdapter {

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
            // Every text field is set on each bind, so a recycled row keeps no value from its
            // previous position.
            if (convertView == null) {
                convertView = LayoutInflater.from(RepairListActivity.this).inflate(R.layout.list_view_repair, parent, false);
            }
            RepairListBean bean = mList.get(position);
            ((TextView) convertView.findViewById(R.id.title_txt)).setText(bean.getTitle());
            ((TextView) convertView.findViewById(R.id.status_txt)).setText(bean.getStatus());
            ((TextView) convertView.findViewById(R.id.content_txt)).setText(bean.getContent());
            ((TextView) convertView.findViewById(R.id.region_txt)).setText(bean.getRegionTitle());
            ((TextView) convertView.findViewById(R.id.time_txt)).setText(bean.getTime());
            return convertView;
        }
    }
}
