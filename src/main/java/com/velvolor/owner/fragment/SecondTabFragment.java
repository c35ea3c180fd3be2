package com.velvolor.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseFragment;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityListBean;
import com.velvolor.owner.presenter.SecondTabPresenter;
import com.velvolor.owner.view.ISecondTabView;
import com.velvolor.owner.web.BaseWebActivity;
import com.velvolor.owner.widget.adapter.RowAdapter;
import com.velvolor.owner.widget.glide.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Main tab 2, community news: a banner over the articles (5 a page, pull down to reload, up for
 * more); tapping an article shows its page. Reloads when first shown and whenever
 * AppInfo.FLAG_SECOND_TAB is set.
 */
public class SecondTabFragment extends BaseFragment<SecondTabPresenter, ISecondTabView> implements ISecondTabView {

    private Banner mBanner;
    private PullToRefreshListView mListView;
    private boolean mLoaded;
    private final RowAdapter<CommunityListBean> mAdapter = new RowAdapter<CommunityListBean>(R.layout.list_view_second_tab) {
        @Override
        protected void bind(View row, CommunityListBean bean) {
            ImageView img = (ImageView) row.findViewById(R.id.img);
            img.setVisibility(bean.getUrlPicList().isEmpty() ? View.GONE : View.VISIBLE);
            if (!bean.getUrlPicList().isEmpty()) {
                Glide.with(getActivity()).load(bean.getUrlPicList().get(0).getImgUrl()).into(img);
            }
            ((TextView) row.findViewById(R.id.title_txt)).setText(bean.getTitle());
            ((TextView) row.findViewById(R.id.content_txt)).setText(bean.getContent());
            ((TextView) row.findViewById(R.id.author_txt)).setText(bean.getAuthor());
            ((TextView) row.findViewById(R.id.time_txt)).setText(bean.getTime());
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_tab, container, false);
        mBanner = (Banner) view.findViewById(R.id.banner);
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(inflater.inflate(R.layout.empty_view, null));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.resetPageNo();
                mPresenter.requestList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestList(false);
            }
        });
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CommunityListBean bean = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                intent.putExtra("title", "社区资讯");
                intent.putExtra("URL", bean.getUrl());
                intent.putExtra("webTitle", bean.getTitle());
                intent.putExtra("shareButton", "true");
                startActivity(intent);
            }
        });
        return view;
    }

    private void reload() {
        if (AppInfo.FLAG_SECOND_TAB || !mLoaded) {
            mLoaded = true;
            mPresenter.resetPageNo();
            mPresenter.requestList(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            reload();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reload();
        }
    }

    @Override
    protected Class<SecondTabPresenter> getPresenterClass() {
        return SecondTabPresenter.class;
    }

    @Override
    protected Class<ISecondTabView> getViewClass() {
        return ISecondTabView.class;
    }

    @Override
    public void setList(List<CommunityListBean> beanRoot) {
        mAdapter.set(beanRoot);
    }

    @Override
    public void appendList(List<CommunityListBean> beanRoot) {
        mAdapter.append(beanRoot);
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void initAutoPic(List<AutoPicBean> list) {
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (AutoPicBean bean : list) {
            images.add(bean.getImgUrl());
            titles.add(bean.getDesc());
        }
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(images);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setBannerTitles(titles);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
        mBanner.start();
    }
}
