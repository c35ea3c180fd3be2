/*
 * Shows the user's followed accounts in a pull-to-refresh list, with a filter between all follows
 * and mutual follows and a follow or unfollow button on each row. onCreate binds the views, sets
 * up the list and asks the presenter for filter 0. The presenter answers through setList, setCount
 * and onRefreshComplete, and the adapter draws rows from mList. The filter dialog, pull-down
 * refresh and row buttons all call back into mPresenter with the id held in mTypeBean, so the
 * chosen filter is reused on every later refresh.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.model.bean.MyFollowListBean;
import com.velvolor.owner.presenter.MyFollowListPresenter;
import com.velvolor.owner.view.IMyFollowListView;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.velvolor.owner.widget.dialog.KeyValueAndCancelDialog;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class MyFollowListActivity extends BaseActivity<MyFollowListPresenter, IMyFollowListView> implements IMyFollowListView{

    @BindView(R.id.num_tv)
    TextView mNumTv;
    @BindView(R.id.type_tv)
    TextView mTypeTv;
    @BindView(R.id.arrow_img)
    ImageView mArrowImg;
    /**
     * Holds the chosen filter. Its id is what every list request sends, so replacing it in the
     * dialog callback also changes later pull-down refreshes.
     */
    private KeyValueBean mTypeBean = new KeyValueBean();
    @BindView(R.id.list_view)
    PullToRefreshListView mListView;
    private MyFollowListAdapter mAdapter;
    /**
     * The adapter reads this list directly. It stays the same instance and is refilled in place,
     * so the adapter always sees current data.
     */
    private List<MyFollowListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow_list);

        // Must run after setContentView so that the @BindView fields are set before initListView
        // uses mListView.
        ButterKnife.bind(this);

        initTitleBar("我的关注");

        initListView();

        // Starts on the all-follows filter, id 0, which is the first dialog option. This first
        // request passes true, while refreshes and filter changes pass false.
        mTypeBean.setId(0);
        mPresenter.requestList(mTypeBean.getId(), true);
    }

    public void initListView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view,  null);
        mListView.setEmptyView(emptyView);

        // Only pull-down is enabled, so the empty pull-up callback below is not reached by a
        // gesture.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestList(mTypeBean.getId(), false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mAdapter = new MyFollowListAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected Class<MyFollowListPresenter> getPresenterClass() {
        return MyFollowListPresenter.class;
    }

    @Override
    protected Class<IMyFollowListView> getViewClass() {
        return IMyFollowListView.class;
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void setList(List<MyFollowListBean> list) {
        // A null list is handled like an empty one: the rows are cleared and the empty view shows.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        } else {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCount(int followCount) {
        // For example, a count of 12 shows "全部关注12人". The label reads the same whichever filter is
        // active.
        mNumTv.setText("全部关注" + String.valueOf(followCount) + "人");
    }

    @Override
    public void cancelFollowSuccess() {
        // Only redraws, because the row's status was already changed in the click handler before
        // the presenter answered.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void followSuccess() {
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.type_tv, R.id.arrow_img})
    public void type() {
        // The arrow points up while the dialog is open and turns back down on either a pick or a
        // cancel.
        mArrowImg.setImageResource(R.mipmap.up_arrow);
        List<KeyValueBean> list = new ArrayList<>();
        list.add(new KeyValueBean(0, "全部关注"));
        list.add(new KeyValueBean(1, "互相关注"));
        KeyValueAndCancelDialog dialog = new KeyValueAndCancelDialog(this, list);
        dialog.setTitle("请选择关注类型");
        dialog.setListener(new KeyValueAndCancelDialog.OnItemClickListener() {
            @Override
            public void onItemClick(KeyValueBean bean) {
                // The picked bean replaces mTypeBean, so the ids listed above must match what
                // requestList expects: 0 for all follows and 1 for mutual.
                mTypeBean = bean;
                mTypeTv.setText(bean.getName());
                mArrowImg.setImageResource(R.mipmap.down_arrow);
                mPresenter.requestList(mTypeBean.getId(), false);
            }

            @Override
            public void onCancelClick() {
                mArrowImg.setImageResource(R.mipmap.down_arrow);
            }
        });
        dialog.show();
    }

    class ViewHolder {
        RelativeLayout layout;
        ImageView headImg;
        TextView name;
        TextView content;
        TextView follow;

        public ViewHolder(View view) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            headImg = (ImageView) view.findViewById(R.id.head_img);
            name = (TextView) view.findViewById(R.id.name_txt);
            content = (TextView) view.findViewById(R.id.content_txt);
            follow = (TextView) view.findViewById(R.id.follow_txt);
        }
    }

    class MyFollowListAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row inflates its layout and caches its holder in the tag, and recycled rows
            // reuse that holder. initItem rebinds every field, including the click listener, so
            // nothing carries over from the position the row showed before.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyFollowListActivity.this).inflate(R.layout.list_view_my_follow, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            initItem(holder, position);
            return convertView;
        }
    }

    private void initItem(ViewHolder holder, int position) {
        final MyFollowListBean bean = mList.get(position);
        Glide.with(this).load(bean.getUserHeadImg()).transform(new GlideCircleTransform(this)).placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default).into(holder.headImg);
        holder.name.setText(bean.getName());
        holder.content.setText(bean.getContent());
        // The status picks the button style: 0 is followed, 1 is mutual and -1 is not followed.
        // Any other value leaves the recycled row's previous text and style unchanged.
        if (bean.getStatus() == 0) {
            holder.follow.setText("已关注");
            holder.follow.setTextColor(getResources().getColor(R.color.color_txt_2));
            holder.follow.setBackgroundResource(R.drawable.follow_btn_selector);
        } else if (bean.getStatus() == 1) {
            holder.follow.setText("互相关注");
            holder.follow.setTextColor(getResources().getColor(R.color.color_txt_2));
            holder.follow.setBackgroundResource(R.drawable.follow_btn_selector);
        } else if (bean.getStatus() == -1) {
            holder.follow.setText("+关注");
            holder.follow.setTextColor(getResources().getColor(R.color.color_theme));
            holder.follow.setBackgroundResource(R.drawable.unfollow_btn_selector);
        }

        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than -1 counts as followed, so unfollowing asks for
                // confirmation first while following happens at once. The status is changed
                // locally right after the presenter call, and the success callback's redraw shows
                // it. For example, tapping "+关注" on a status of -1 sets it to 0, which then
                // renders as "已关注".
                if (bean.getStatus() != -1) {
                    final CommonDialog dialog = new CommonDialog(MyFollowListActivity.this);
                    dialog.setContent("确定不再关注此人?");
                    dialog.setListener(new CommonDialog.ClickListener() {
                        @Override
                        public void onOk() {
                            mPresenter.cancelFollow(bean.getId());
                            bean.setStatus(-1);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    mPresenter.follow(bean.getId());
                    bean.setStatus(0);
                }
            }
        });
    }
}
