/*
 * Lists the user's registered residences in a pull-to-refresh list and lets one of them become the
 * current village. onResume and the pull-down both ask the presenter for the list. The presenter
 * answers through setList and onRefreshComplete, which refill the shared mList and stop the pull
 * header. A row tap sends that row's id to changeRegion, and changeRegionSuccess refreshes the
 * tabs and closes the screen. The adapter marks as current the row whose regionId matches the
 * stored user's villageId.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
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
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.RegionListBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.RegionListPresenter;
import com.velvolor.owner.view.IRegionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * My villages, one row per residence registered: tapping one makes it the current village (the
 * model stores the user info the server answers with). 添加小区 opens the residence form to
 * register another (key_type 1); the list reloads on return.
 */
public class RegionListActivity extends BaseActivity<RegionListPresenter, IRegionListView> implements IRegionListView {
    /**
     * Shared by the adapter and the row click handler; setList replaces its contents in place.
     */
    private final List<RegionListBean> mList = new ArrayList<>();
    private PullToRefreshListView mListView;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_list);
        initTitleBar("我的小区");
        initSettingTxt("添加小区");
        // The form is opened with startActivity, not for a result; the reload in onResume picks up
        // a residence added there.
        findViewById(R.id.bar_set_txt).setOnClickListener(v -> startActivity(new Intent(this, PerfectUserInfoActivity.class)
                .putExtra(PerfectUserInfoActivity.KEY_TYPE, PerfectUserInfoActivity.TYPE_CHANGE)));
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        // Only pull-down is enabled, so onPullUpToRefresh stays empty and the list has no paging.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestRegionList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new RegionAdapter();
        mListView.setAdapter(mAdapter);
        // The listener sits on the inner ListView from getRefreshableView; it passes the row's id,
        // not its regionId, to changeRegion, with this activity as the second argument.
        mListView.getRefreshableView().setOnItemClickListener(
                (parent, view, position, id) -> mPresenter.changeRegion(mList.get(position).getId(), this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same request as the pull-down, except it passes true here where the pull-down passes
        // false.
        mPresenter.requestRegionList(true);
    }

    @Override
    public void setList(List<RegionListBean> list) {
        mList.clear();
        // The list is cleared first, so a refresh replaces the rows and never duplicates them.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void changeRegionSuccess() {
        // The other tabs are refreshed before finishing, so they reload for the newly chosen
        // village.
        AppInfo.refreshAllTab();
        showToast("切换成功");
        finish();
        initFinishActivityAnimation();
    }

    @Override
    protected Class<RegionListPresenter> getPresenterClass() {
        return RegionListPresenter.class;
    }

    @Override
    protected Class<IRegionListView> getViewClass() {
        return IRegionListView.class;
    }

    class RegionAdapter extends BaseAdapter {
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
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                row = LayoutInflater.from(RegionListActivity.this).inflate(R.layout.list_view_region_list, parent, false);
            }
            RegionListBean bean = mList.get(position);
            // Read again on every bind, so the current marker follows whatever user AppInfo holds
            // now; a null user marks no row.
            UserBean user = AppInfo.getUserBean(RegionListActivity.this);
            ((TextView) row.findViewById(R.id.region_txt)).setText(bean.getRegion());
            ((TextView) row.findViewById(R.id.building_txt)).setText(bean.getArea());
            TextView status = (TextView) row.findViewById(R.id.status_txt);
            // isValidate 1 shows as verified in the theme colour; any other value shows as pending
            // in color_random4.
            status.setText(bean.getIsValidate() == 1 ? "已认证" : "待认证");
            status.setTextColor(getResources().getColor(bean.getIsValidate() == 1 ? R.color.color_theme : R.color.color_random4));
            // Example: a user with villageId 12 marks only the rows whose regionId is 12; the
            // row's id is a different field and is not compared.
            boolean current = user != null && user.getVillageId() == bean.getRegionId();
            row.findViewById(R.id.current_txt).setVisibility(current ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
