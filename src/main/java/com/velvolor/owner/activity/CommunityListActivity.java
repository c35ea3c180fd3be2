/*
 * Lists community activities in a pull-to-refresh list backed by mList, which the activity and its
 * CommunityAdapter share by reference. The presenter's setList and appendList callbacks change the
 * rows by changing that one list and notifying the adapter. Pull down calls resetPageNo and then
 * requestList, pull up calls requestList alone, and onRefreshComplete ends either gesture. Tapping
 * a row records its position and starts the detail screen for a result; a returned bean then
 * replaces the entry at the recorded position.
 */
package com.velvolor.owner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.presenter.CommunityListPresenter;
import com.velvolor.owner.view.ICommunityListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * All community activities, five a page: pull down reloads, pull up fetches the next page. A row
 * opens CommunityDetailActivity, whose result updates that row's sign-up count.
 */
public class CommunityListActivity extends BaseActivity<CommunityListPresenter, ICommunityListView>
        implements ICommunityListView {

    /**
     * Checked in onActivityResult, so results from any other request are ignored.
     */
    public static final int REQUEST_CODE_DETAIL = 8;

    private PullToRefreshListView mListView;
    private final List<CommunityDetailBean> mList = new ArrayList<>();
    private CommunityAdapter mAdapter;
    /**
     * Row index of the last tap; onActivityResult writes the returned bean back to this index, so
     * it must be set before openDetail starts the detail screen.
     */
    private int mPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_list);
        initTitleBar("社区活动");
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        // BOTH turns on the pull-down and the pull-up gesture, which map to the two callbacks
        // below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the pull-down path resets before requesting, so a pull-up keeps whatever
                // page state the presenter holds.
                mPresenter.resetPageNo();
                mPresenter.requestList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestList(false);
            }
        });
        // The adapter keeps this same list instance, which is why mList is final and is only
        // cleared or appended to, never reassigned.
        mAdapter = new CommunityAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                mAdapter.openDetail(position, REQUEST_CODE_DETAIL);
            }
        });
        // The first load passes true, while both pull handlers pass false.
        mPresenter.requestList(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled detail screen, or one that returns no data, leaves the list as it was.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK && data != null) {
            CommunityDetailBean bean = (CommunityDetailBean) data.getSerializableExtra("key_bean");
            mList.set(mPosition, bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Class<CommunityListPresenter> getPresenterClass() {
        return CommunityListPresenter.class;
    }

    @Override
    protected Class<ICommunityListView> getViewClass() {
        return ICommunityListView.class;
    }

    @Override
    public void initAutoPic(List<AutoPicBean> list) {
    }

    @Override
    public void setList(List<CommunityDetailBean> list) {
        // Clearing first makes setList a full replace; an empty list leaves no rows, so the empty
        // view shows.
        mList.clear();
        appendList(list);
    }

    @Override
    public void appendList(List<CommunityDetailBean> list) {
        // Rows are appended as given, with no check for duplicates.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    /** Rows of activities (also used by MyCommunityListActivity). */
    public static class CommunityAdapter extends BaseAdapter {
        /**
         * Used to inflate rows, to load images and to start the detail screen, so the detail
         * result comes back to this activity's onActivityResult.
         */
        private final Activity mActivity;
        private final List<CommunityDetailBean> mItems;

        public CommunityAdapter(Activity activity, List<CommunityDetailBean> items) {
            mActivity = activity;
            mItems = items;
        }

        /** Opens the detail of a row for a result. */
        public void openDetail(int position, int requestCode) {
            Intent intent = new Intent(mActivity, CommunityDetailActivity.class);
            // The same "key_bean" key is read back from the result in onActivityResult.
            intent.putExtra("key_bean", mItems.get(position));
            mActivity.startActivityForResult(intent, requestCode);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when rows are added or replaced.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused, and every field is set again below, so no values from a
            // previous bean remain.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.list_view_community, parent, false);
            }
            CommunityDetailBean bean = mItems.get(position);
            Glide.with(mActivity).load(bean.getImgUrl()).centerCrop().into((ImageView) view.findViewById(R.id.community_img));
            ((TextView) view.findViewById(R.id.title_txt)).setText(bean.getTitle());
            ((TextView) view.findViewById(R.id.address_txt)).setText("活动地点：" + bean.getActAddress());
            ((TextView) view.findViewById(R.id.end_time_txt)).setText("报名截止：" + bean.getEndTime());
            ((TextView) view.findViewById(R.id.number_txt)).setText("已报名" + bean.getCurrentNum() + "/"
                    + bean.getLimitNum() + "人  " + priceText(bean.getPrice()));
            TextView status = (TextView) view.findViewById(R.id.status_txt);
            status.setText(bean.getActStatus());
            // Only the status text equal to "活动进行中" gets the theme colour; any other status,
            // including null, gets color_txt_3.
            status.setTextColor(ContextCompat.getColor(mActivity, "活动进行中".equals(bean.getActStatus())
                    ? R.color.color_theme : R.color.color_txt_3));
            return view;
        }
    }

    /** "免费" for a free activity (a missing price counts as free), else the fee. */
    public static String priceText(double price) {
        // Formats with two decimals in the Chinese locale, e.g. 12.5 gives "¥12.50"; zero,
        // negative prices and NaN fail the test and give "免费".
        return price > 0 ? String.format(Locale.CHINA, "¥%.2f", price) : "免费";
    }
}
