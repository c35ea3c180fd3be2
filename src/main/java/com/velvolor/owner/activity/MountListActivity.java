/*
 * Shows the signed-in user's list of MountListBean records for their village, and opens screens to
 * publish a new record or view one in detail. onCreate binds the views, sets up the
 * pull-to-refresh list and asks MountListPresenter for the list. The presenter answers through
 * setList and onRefreshComplete. mList is the one store shared by setList, MountListAdapter and
 * initItem, so the rows always show what setList last copied in. When the publish or detail screen
 * returns RESULT_OK, the same request is made again so the list reflects what changed there.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.MountListBean;
import com.velvolor.owner.presenter.MountListPresenter;
import com.velvolor.owner.view.IMountListView;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的装修列表
 */
public class MountListActivity extends BaseActivity<MountListPresenter, IMountListView>
        implements IMountListView {

    /**
     * Status codes matched against MountListBean.getStatus() in initItem, one label each; the same
     * value is sent to the detail screen under "key_index".
     */
    public static final int TYPE_WAIT_PAY = 0;
    public static final int TYPE_APPLYING = 1;
    public static final int TYPE_APPLY_OK = 2;
    public static final int TYPE_APPLY_REFUSE = 3;
    public static final int TYPE_CANCEL = 4;
    public static final int TYPE_GOING = 5;
    public static final int TYPE_OK = 6;

    /**
     * Request codes given to startActivityForResult and checked in onActivityResult; they must
     * differ so the two returns can be told apart.
     */
    public static final int REQUEST_CODE_PUBLISH = 1;
    public static final int REQUEST_CODE_DETAIL = 8;

    @BindView(R.id.list_view)
    PullToRefreshListView mListView;

    private MountListAdapter mAdapter;
    /**
     * Backing data for MountListAdapter, which reads this field directly; setList refills it in
     * place instead of reassigning it, so the adapter never holds a stale list.
     */
    private List<MountListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView so that mListView can be found, and
        // initListView must run before the request so that mAdapter exists when setList is called
        // back.
        setContentView(R.layout.activity_mount_list);
        ButterKnife.bind(this);
        initSettingImg(R.mipmap.icon_neighborhood_pen);
        initTitleBar("我的装修");
        initListView();
        // The first load and the loads after a returning screen pass true; a pull gesture passes
        // false.
        mPresenter.requestList(AppInfo.getUserBean(this).getVillageName(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches make the same request; any other request code, or a cancelled result,
        // leaves the list untouched.
        if (requestCode == REQUEST_CODE_PUBLISH && resultCode == RESULT_OK) {
            mPresenter.requestList(AppInfo.getUserBean(this).getVillageName(), true);
        }else if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            mPresenter.requestList(AppInfo.getUserBean(this).getVillageName(), true);
        }
    }

    public void initListView() {
        // Shown by the list in place of rows whenever the adapter reports zero items.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mListView.setEmptyView(emptyView);
        // Only the pull-down gesture is enabled, so refreshing goes through onPullDownToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The village name is read from AppInfo again on every pull instead of being kept
                // in a field.
                mPresenter.requestList(AppInfo.getUserBean(MountListActivity.this).getVillageName(), false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new MountListAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected Class<MountListPresenter> getPresenterClass() {
        return MountListPresenter.class;
    }

    @Override
    protected Class<IMountListView> getViewClass() {
        return IMountListView.class;
    }

    @Override
    public void onRefreshComplete() {
        // Called by the presenter when a request finishes, to close the refresh header that the
        // pull opened.
        mListView.onRefreshComplete();
    }

    @Override
    public void setList(List<MountListBean> list) {
        // Clear-then-copy keeps the same list object; a null argument makes addAll throw after
        // mList is already empty.
        mList.clear();
        mList.addAll(list);
        // Makes the ListView ask getCount and getView again, so rows are rebuilt from the new
        // contents of mList.
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.bar_set_img)
    public void publish() {
        Intent intent = new Intent(this, MountPublishActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PUBLISH);
    }

    class MountListAdapter extends BaseAdapter {

        /**
         * Position of the row bound most recently, starting at -1 so that row 0 counts as moving
         * forward and is animated.
         */
        private int prePosition = -1;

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
            // The id is only the row's position, so it does not follow a record after setList
            // reorders the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view gets its ViewHolder stored as the tag, and a recycled row reuses that
            // tag, so the child lookups run once per row view and not on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(MountListActivity.this).inflate(R.layout.list_view_mount, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            initItem(holder, position);
            // Only rows reached while moving forward are animated: binding rows 0, 1, 2 animates
            // each one, while binding row 1 after row 5 does not. Either way prePosition becomes
            // the current row.
            if (position > prePosition) {
                convertView.setAnimation(AnimationUtils.loadAnimation(MountListActivity.this, R.anim.common_list_view_anim));
                prePosition = position;
            } else {
                prePosition = position;
            }
            return convertView;
        }
    }

    class ViewHolder {

        LinearLayout layout;

        TextView title;

        TextView region;

        TextView startTime;

        TextView endTime;

        TextView status;

        /**
         * Looks up the six child views of one row; if the row layout lacks an id, findViewById
         * returns null and initItem throws when it sets text.
         */
        public ViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.layout);
            title = (TextView) view.findViewById(R.id.mount_title_txt);
            region = (TextView) view.findViewById(R.id.mount_region_txt);
            startTime = (TextView) view.findViewById(R.id.mount_start_txt);
            endTime = (TextView) view.findViewById(R.id.mount_end_txt);
            status = (TextView) view.findViewById(R.id.mount_status_txt);
        }
    }

    private void initItem(ViewHolder holder, int position) {
        // Final so that the click listener below captures this row's bean; the listener is
        // replaced on every bind, so a recycled row view opens the record it now shows.
        final MountListBean bean = mList.get(position);

        holder.title.setText(bean.getTitle());
        holder.region.setText(bean.getRegionTitle());
        holder.startTime.setText("进场时间：" + bean.getStartTime());
        holder.endTime.setText("结束时间：" + bean.getEndTime());
        // Statuses 0 to 5 use color_theme and status 6 uses color_random4. A status outside 0 to 6
        // matches no case, so the status view keeps the text and color from its previous bind or
        // from the layout.
        switch (bean.getStatus()) {
            case TYPE_WAIT_PAY:
                holder.status.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
                holder.status.setText("未付款");
                break;
            case TYPE_APPLYING:
                holder.status.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
                holder.status.setText("申请中");
                break;
            case TYPE_APPLY_OK:
                holder.status.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
                holder.status.setText("申请通过");
                break;
            case TYPE_APPLY_REFUSE:
                holder.status.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
                holder.status.setText("申请未通过");
                break;
            case TYPE_CANCEL:
                holder.status.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
                holder.status.setText("装修已取消");
                break;
            case TYPE_GOING:
                holder.status.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
                holder.status.setText("装修进行中");
                break;
            case TYPE_OK:
                holder.status.setTextColor(ContextCompat.getColor(this, R.color.color_random4));
                holder.status.setText("已完成");
                break;
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MountListActivity.this, MountDetailActivity.class);
                // Passes the record's status and id; a RESULT_OK from the detail screen reloads
                // the list in onActivityResult.
                intent.putExtra("key_index", bean.getStatus());
                intent.putExtra("key_id", bean.getId());
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
    }
}
