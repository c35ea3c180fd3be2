/*
 * Shows the user's activities in three tabs, each with its own pull-to-refresh list, backing list
 * and adapter, all created in one loop so that indexes 0, 1 and 2 line up with the presenter's tab
 * types. Choosing a tab through select() recolors the tab headers, shows only that tab's list and
 * asks the presenter for its first page. The presenter answers through the set and append
 * callbacks, which all lead into show() with the tab's index, and through onRefreshComplete.
 * Results from the detail and publish screens return through onActivityResult and trigger a
 * reload.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.presenter.MyCommunityListPresenter;
import com.velvolor.owner.view.IMyCommunityListView;

import java.util.ArrayList;
import java.util.List;

/**
 * My activities in three tabs: joined, published and others I signed up; each tab has its own
 * paged list, reloaded when the tab is chosen. The bar button publishes a new activity.
 */
public class MyCommunityListActivity extends BaseActivity<MyCommunityListPresenter, IMyCommunityListView>
        implements IMyCommunityListView {

    /**
     * Two request codes let onActivityResult tell a return from an activity's detail screen,
     * opened by the shared adapter, from a return from the publish screen.
     */
    private static final int REQUEST_CODE_DETAIL = 8;
    private static final int REQUEST_CODE_PUBLISH = 9;

    @BindView(R.id.my_join_txt)
    TextView myJoinTxt;
    @BindView(R.id.my_join_img)
    ImageView myJoinImg;
    @BindView(R.id.my_join_layout)
    RelativeLayout myJoinLayout;
    @BindView(R.id.my_publish_txt)
    TextView myPublishTxt;
    @BindView(R.id.my_publish_img)
    ImageView myPublishImg;
    @BindView(R.id.my_publish_layout)
    RelativeLayout myPublishLayout;
    @BindView(R.id.other_join_txt)
    TextView otherJoinTxt;
    @BindView(R.id.other_join_img)
    ImageView otherJoinImg;
    @BindView(R.id.other_join_layout)
    RelativeLayout otherJoinLayout;
    @BindView(R.id.list_view_join)
    PullToRefreshListView mJoinListView;
    @BindView(R.id.list_view_publish)
    PullToRefreshListView mPublishListView;
    @BindView(R.id.list_view_other)
    PullToRefreshListView otherJoinListView;

    /**
     * Indexed by tab type, so mLists.get(t) belongs to mAdapters.get(t); show() changes the list
     * in place and then notifies that tab's adapter, which was constructed with this same list.
     */
    private final List<List<CommunityDetailBean>> mLists = new ArrayList<>();
    private final List<CommunityListActivity.CommunityAdapter> mAdapters = new ArrayList<>();
    /**
     * The tab currently shown; onActivityResult reloads this tab when a detail screen returns
     * RESULT_OK.
     */
    private int mType = MyCommunityListPresenter.TYPE_JOIN;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community_list);
        ButterKnife.bind(this);
        initTitleBar("我的活动");
        initSettingImg(R.mipmap.icon_neighborhood_pen);
        // The order must match the tab types, because the loop index i is used both as the
        // position in mLists and mAdapters and as the type passed to the presenter.
        PullToRefreshListView[] views = {mJoinListView, mPublishListView, otherJoinListView};
        for (int i = 0; i < views.length; i++) {
            // Copied into a final local so each listener captures its own tab type instead of the
            // changing loop variable.
            final int type = i;
            List<CommunityDetailBean> list = new ArrayList<>();
            final CommunityListActivity.CommunityAdapter adapter = new CommunityListActivity.CommunityAdapter(this, list);
            mLists.add(list);
            mAdapters.add(adapter);
            views[i].setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
            // With BOTH, pull down asks for the list again from the start (second argument true)
            // and pull up asks for a further page (false).
            views[i].setMode(PullToRefreshBase.Mode.BOTH);
            views[i].setAdapter(adapter);
            views[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPresenter.requestList(type, true, false);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPresenter.requestList(type, false, false);
                }
            });
            views[i].getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passing REQUEST_CODE_DETAIL routes the detail screen's result back to
                    // onActivityResult.
                    adapter.openDetail(position, REQUEST_CODE_DETAIL);
                }
            });
        }
        // Starts on the joined tab; select() also triggers its first load.
        select(MyCommunityListPresenter.TYPE_JOIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful publish the new entry belongs to the published tab, so the screen
        // switches to it, and select() reloads that tab. A RESULT_OK from a detail screen instead
        // reloads whichever tab is current.
        if (requestCode == REQUEST_CODE_PUBLISH && resultCode == RESULT_OK) {
            select(MyCommunityListPresenter.TYPE_PUBLISH);
        } else if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            mPresenter.requestList(mType, true, false);
        }
    }

    /** Marks the tab, shows its list and loads its first page. */
    private void select(int type) {
        mType = type;
        TextView[] texts = {myJoinTxt, myPublishTxt, otherJoinTxt};
        ImageView[] marks = {myJoinImg, myPublishImg, otherJoinImg};
        PullToRefreshListView[] views = {mJoinListView, mPublishListView, otherJoinListView};
        // Only the chosen tab gets the theme color and a visible marker, and the other lists are
        // GONE so they take no space. For example, type 1 colors myPublishTxt, shows myPublishImg
        // and mPublishListView, and hides the join and other lists.
        for (int i = 0; i < 3; i++) {
            texts[i].setTextColor(ContextCompat.getColor(this, i == type ? R.color.color_theme : R.color.color_txt_2));
            marks[i].setVisibility(i == type ? View.VISIBLE : View.INVISIBLE);
            views[i].setVisibility(i == type ? View.VISIBLE : View.GONE);
        }
        // Each tab change reloads from the first page; unlike the pull handlers, this call passes
        // true as the third argument.
        mPresenter.requestList(type, true, true);
    }

    /**
     * With replace true the tab's list is cleared first, so a fresh first page replaces the old
     * rows; with false, a further page is added after the rows already shown.
     */
    private void show(int type, List<CommunityDetailBean> list, boolean replace) {
        if (replace) {
            mLists.get(type).clear();
        }
        mLists.get(type).addAll(list);
        mAdapters.get(type).notifyDataSetChanged();
    }

    @OnClick(R.id.my_join_layout)
    public void myJoin() {
        select(MyCommunityListPresenter.TYPE_JOIN);
    }

    @OnClick(R.id.my_publish_layout)
    public void myPublish() {
        select(MyCommunityListPresenter.TYPE_PUBLISH);
    }

    @OnClick(R.id.other_join_layout)
    public void otherJoin() {
        select(MyCommunityListPresenter.TYPE_OTHER);
    }

    @OnClick(R.id.bar_set_img)
    public void publish() {
        startActivityForResult(new Intent(this, CommunityPublishActivity.class), REQUEST_CODE_PUBLISH);
    }

    @Override
    protected Class<MyCommunityListPresenter> getPresenterClass() {
        return MyCommunityListPresenter.class;
    }

    @Override
    protected Class<IMyCommunityListView> getViewClass() {
        return IMyCommunityListView.class;
    }

    @Override
    public void setJoinList(List<CommunityDetailBean> list) {
        show(MyCommunityListPresenter.TYPE_JOIN, list, true);
    }

    @Override
    public void appendJoinList(List<CommunityDetailBean> list) {
        show(MyCommunityListPresenter.TYPE_JOIN, list, false);
    }

    @Override
    public void setPublishList(List<CommunityDetailBean> list) {
        show(MyCommunityListPresenter.TYPE_PUBLISH, list, true);
    }

    @Override
    public void appendPublishList(List<CommunityDetailBean> list) {
        show(MyCommunityListPresenter.TYPE_PUBLISH, list, false);
    }

    @Override
    public void setOtherJoinList(List<CommunityDetailBean> list) {
        show(MyCommunityListPresenter.TYPE_OTHER, list, true);
    }

    @Override
    public void appendOtherJoinList(List<CommunityDetailBean> list) {
        show(MyCommunityListPresenter.TYPE_OTHER, list, false);
    }

    /**
     * The callback does not say which tab finished, so every list's refresh indicator is stopped.
     */
    @Override
    public void onRefreshComplete() {
        mJoinListView.onRefreshComplete();
        mPublishListView.onRefreshComplete();
        otherJoinListView.onRefreshComplete();
    }
}
