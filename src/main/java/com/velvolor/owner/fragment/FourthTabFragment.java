package com.velvolor.owner.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.activity.NeighborDetailActivity;
import com.velvolor.owner.activity.NeighborPublishActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseFragment;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.model.bean.NeighborListBean;
import com.velvolor.owner.presenter.FourthTabPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IFourthTabView;
import com.velvolor.owner.widget.dialog.KeyValueDialog;
import com.velvolor.owner.widget.glide.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tab 4 "邻居": neighbour posts in two pages, people I follow (left) and everyone (right), each
 * with the banner on top, limited to my village or not (region). Like and comment on a row, tap it
 * for the post, the pen publishes one.
 */
public class FourthTabFragment extends BaseFragment<FourthTabPresenter, IFourthTabView> implements IFourthTabView {

    @BindView(R.id.region_tv)
    TextView mRegionTv;
    @BindView(R.id.arrow_img)
    ImageView mArrowImg;
    @BindView(R.id.follow_tv)
    TextView mFollowTv;
    @BindView(R.id.all_tv)
    TextView mAllTv;
    @BindView(R.id.cursor_layout)
    LinearLayout mCursor;
    @BindView(R.id.cursor_left)
    TextView mCursorLeft;
    @BindView(R.id.cursor_right)
    TextView mCursorRight;
    @BindView(R.id.pager)
    ViewPager mViewPager;

    private Unbinder mBinder;
    /** inquireType: 0 my village, 1 all villages. */
    private int mRegionType = 0;
    private Page mFollowPage;
    private Page mAllPage;
    /** The post last liked or commented on, updated when the server agrees. */
    private NeighborListBean mActionBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourth_tab, container, false);
        mBinder = ButterKnife.bind(this, view);
        mFollowPage = new Page(true);
        mAllPage = new Page(false);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = (position == 0 ? mFollowPage : mAllPage).listView;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCursor(position);
            }
        });
        mViewPager.setCurrentItem(1);
        showCursor(1);
        return view;
    }

    private void showCursor(int position) {
        mCursorLeft.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        mCursorRight.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        mFollowTv.setAlpha(position == 0 ? 1f : 0.6f);
        mAllTv.setAlpha(position == 1 ? 1f : 0.6f);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppInfo.FLAG_FOURTH_TAB || mAllPage.list.isEmpty()) {
            refresh(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && AppInfo.FLAG_FOURTH_TAB) {
            refresh(true);
        }
    }

    private void refresh(boolean needLoading) {
        mPresenter.resetPageNoFollow();
        mPresenter.requestListFollow(mRegionType, needLoading);
        mPresenter.resetPageNoAll();
        mPresenter.requestListAll(mRegionType, needLoading);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinder.unbind();
    }

    @Override
    protected Class<FourthTabPresenter> getPresenterClass() {
        return FourthTabPresenter.class;
    }

    @Override
    protected Class<IFourthTabView> getViewClass() {
        return IFourthTabView.class;
    }

    public void region() {
        final List<KeyValueBean> scopes = Arrays.asList(new KeyValueBean(0, "本小区"), new KeyValueBean(1, "全部小区"));
        KeyValueDialog dialog = new KeyValueDialog(getActivity(), scopes);
        dialog.setListener(new KeyValueDialog.OnItemClickListener() {
            @Override
            public void onItemClick(KeyValueBean bean) {
                mRegionType = bean.getId();
                mRegionTv.setText(bean.getName());
                refresh(true);
            }
        });
        dialog.show();
    }

    public void followTv() {
        mViewPager.setCurrentItem(0);
    }

    public void allTv() {
        mViewPager.setCurrentItem(1);
    }

    public void publish() {
        startActivity(new Intent(getActivity(), NeighborPublishActivity.class));
    }

    @Override
    public void initAutoPicAll(List<AutoPicBean> list) {
        mAllPage.setBanner(list);
    }

    @Override
    public void initAutoPicFollow(List<AutoPicBean> list) {
        mFollowPage.setBanner(list);
    }

    @Override
    public void setListAll(List<NeighborListBean> list) {
        mAllPage.setList(list, false);
    }

    @Override
    public void setListFollow(List<NeighborListBean> list) {
        mFollowPage.setList(list, false);
    }

    @Override
    public void appendListAll(List<NeighborListBean> list) {
        mAllPage.setList(list, true);
    }

    @Override
    public void appendListFollow(List<NeighborListBean> list) {
        mFollowPage.setList(list, true);
    }

    @Override
    public void onRefreshCompleteAll() {
        mAllPage.listView.onRefreshComplete();
    }

    @Override
    public void onRefreshCompleteFollow() {
        mFollowPage.listView.onRefreshComplete();
    }

    @Override
    public void heartSuccess() {
        mActionBean.setHeart(true);
        mActionBean.setHeartCount(mActionBean.getHeartCount() + 1);
        mFollowPage.adapter.notifyDataSetChanged();
        mAllPage.adapter.notifyDataSetChanged();
    }

    @Override
    public void commentSuccess() {
        mActionBean.setMsgCount(mActionBean.getMsgCount() + 1);
        mFollowPage.adapter.notifyDataSetChanged();
        mAllPage.adapter.notifyDataSetChanged();
        showToast("评论成功");
    }

    private void comment(final NeighborListBean bean) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment);
        final EditText edit = (EditText) dialog.findViewById(R.id.comment_edit);
        dialog.findViewById(R.id.send_txt).setOnClickListener(v -> {
            if (StringUtil.isNull(edit.getText().toString())) {
                showToast("请输入评论内容");
                return;
            }
            mActionBean = bean;
            mPresenter.comment(bean.getId(), edit.getText().toString(), bean.getSubmitterId());
            dialog.dismiss();
        });
        dialog.show();
    }

    /** One page of the pager: a pull-to-refresh list with the banner as its header. */
    private class Page extends BaseAdapter {
        final PullToRefreshListView listView = new PullToRefreshListView(getActivity());
        final Banner banner = new Banner(getActivity());
        final List<NeighborListBean> list = new ArrayList<>();
        final BaseAdapter adapter = this;

        Page(final boolean follow) {
            banner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (150 * getResources().getDisplayMetrics().density)));
            banner.setVisibility(View.GONE);
            final ListView rows = listView.getRefreshableView();
            rows.addHeaderView(banner, null, false);
            listView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null));
            listView.setTag(follow ? "follow" : "all");
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (follow) {
                        mPresenter.resetPageNoFollow();
                        mPresenter.requestListFollow(mRegionType, false);
                    } else {
                        mPresenter.resetPageNoAll();
                        mPresenter.requestListAll(mRegionType, false);
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (follow) {
                        mPresenter.requestListFollow(mRegionType, false);
                    } else {
                        mPresenter.requestListAll(mRegionType, false);
                    }
                }
            });
            listView.setAdapter(this);
            rows.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(getActivity(), NeighborDetailActivity.class);
                intent.putExtra("key_id", list.get(position - rows.getHeaderViewsCount()).getId());
                startActivity(intent);
            });
        }

        void setList(List<NeighborListBean> items, boolean append) {
            if (!append) {
                list.clear();
            }
            list.addAll(items);
            notifyDataSetChanged();
        }

        void setBanner(List<AutoPicBean> pics) {
            List<String> images = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (AutoPicBean bean : pics) {
                images.add(bean.getImgUrl());
                titles.add(bean.getDesc());
            }
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(1);
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(images);
            banner.setBannerAnimation(Transformer.Default);
            banner.setBannerTitles(titles);
            banner.isAutoPlay(true);
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(6);
            banner.start();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_neighbor, null);
            }
            final NeighborListBean bean = list.get(position);
            NeighborDetailActivity.bindPost(getActivity(), convertView, bean);
            convertView.findViewById(R.id.heart_txt).setOnClickListener(v -> {
                mActionBean = bean;
                mPresenter.heart(bean.getId(), bean.getSubmitterId());
            });
            convertView.findViewById(R.id.comment_txt).setOnClickListener(v -> comment(bean));
            return convertView;
        }
    }
}
