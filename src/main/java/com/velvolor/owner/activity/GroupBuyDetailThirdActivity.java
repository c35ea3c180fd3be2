/*
 * Lists the members of one group-buy group. onCreate attaches MemberAdapter over mList and asks
 * GroupBuyDetailThirdPresenter for the group named by the "key_id" extra. The presenter answers
 * through initFirth, which replaces mList, refreshes the rows and writes the member count.
 * GroupBuyDetailSecondActivity and GroupBuyListActivity both open this screen with an order number
 * in that extra.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.GroupBuyDetailBean;
import com.velvolor.owner.presenter.GroupBuyDetailThirdPresenter;
import com.velvolor.owner.view.IGroupBuyDetailThirdView;
import com.velvolor.owner.widget.glide.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Group-buy step 3: who has joined the group of an order (extra key_id = tuanSn).
 */
public class GroupBuyDetailThirdActivity extends BaseActivity<GroupBuyDetailThirdPresenter, IGroupBuyDetailThirdView>
        implements IGroupBuyDetailThirdView {

    private final List<GroupBuyDetailBean> mList = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_detail_third);
        initTitleBar("拼团详情");
        mAdapter = new MemberAdapter();
        ((ListView) findViewById(R.id.list_view)).setAdapter(mAdapter);
        // The extra is read as a String and is null when absent.
        mPresenter.requestDetail(getIntent().getStringExtra("key_id"));
    }

    @Override
    protected Class<GroupBuyDetailThirdPresenter> getPresenterClass() {
        return GroupBuyDetailThirdPresenter.class;
    }

    @Override
    protected Class<IGroupBuyDetailThirdView> getViewClass() {
        return IGroupBuyDetailThirdView.class;
    }

    @Override
    public void initFirth(List<GroupBuyDetailBean> detailFirthBeans) {
        // Clearing first makes each answer replace the members rather than add to them.
        mList.clear();
        mList.addAll(detailFirthBeans);
        mAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.count_txt)).setText("已有" + mList.size() + "人参团");
    }

    class MemberAdapter extends BaseAdapter {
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
            // A row is inflated only when no recycled view is offered; the avatar, name and time
            // are all set again below.
            if (view == null) {
                view = LayoutInflater.from(GroupBuyDetailThirdActivity.this)
                        .inflate(R.layout.list_view_group_buy_detail_third, parent, false);
            }
            GroupBuyDetailBean bean = mList.get(position);
            // Avatars are cropped to a circle, and the default head shows both while the image
            // loads and when it fails to load.
            Glide.with(GroupBuyDetailThirdActivity.this).load(bean.getAvatar())
                    .transform(new GlideCircleTransform(GroupBuyDetailThirdActivity.this))
                    .placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default)
                    .into((ImageView) view.findViewById(R.id.head_img));
            ((TextView) view.findViewById(R.id.name_txt)).setText(bean.getUserName());
            ((TextView) view.findViewById(R.id.time_txt)).setText(bean.getTime() + " 参团");
            return view;
        }
    }
}
