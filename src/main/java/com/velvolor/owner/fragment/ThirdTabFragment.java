/*
 * Runs a tab screen holding two paged lists, notices and interaction messages, of which only one
 * is visible at a time; the two tab labels switch between them. Data comes from ThirdTabPresenter,
 * which BaseFragment supplies as mPresenter. The pull listeners and reload() ask it for pages, and
 * it answers through the IThirdTabView methods at the bottom, which replace or append adapter rows
 * and start or stop the refreshing indicator on both lists. Pulling a list down resets that list's
 * page number before requesting, while pulling up requests without a reset. onResume and
 * onHiddenChanged both go through reload(), which decides whether a fetch is due.
 */
package com.velvolor.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.velvolor.owner.activity.AgreeListActivity;
import com.velvolor.owner.activity.NewsDetailListActivity;
import com.velvolor.owner.activity.NoticeListActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseFragment;
import com.velvolor.owner.model.bean.NewsListBean;
import com.velvolor.owner.model.bean.NoticeListBean;
import com.velvolor.owner.presenter.ThirdTabPresenter;
import com.velvolor.owner.view.IThirdTabView;
import com.velvolor.owner.widget.adapter.RowAdapter;
import com.velvolor.owner.widget.glide.GlideCircleTransform;

import java.util.List;

/**
 * Main tab 3, messages: the notices (5 a page) and my interaction messages (8 a page), one list
 * shown at a time, each pulled down to reload and up for more; a row leads to who liked my posts.
 * Reloads when first shown and whenever AppInfo.FLAG_THIRD_TAB is set.
 */
public class ThirdTabFragment extends BaseFragment<ThirdTabPresenter, IThirdTabView> implements IThirdTabView {

    /**
     * Both lists stay in the layout; showList switches them between VISIBLE and GONE so exactly
     * one shows.
     */
    private PullToRefreshListView mNoticeListView, mNewsListView;
    private TextView mNoticeTab, mNewsTab;
    /**
     * False until reload() first runs, so the first visible showing fetches both lists even while
     * AppInfo.FLAG_THIRD_TAB is false.
     */
    private boolean mLoaded;
    private final RowAdapter<NoticeListBean> mNoticeAdapter = new RowAdapter<NoticeListBean>(R.layout.list_view_notice_list) {
        @Override
        protected void bind(View row, NoticeListBean bean) {
            // Notice rows are filled by the static NoticeListActivity.bindNotice, given the row
            // view and its bean.
            NoticeListActivity.bindNotice(row, bean);
        }
    };
    private final RowAdapter<NewsListBean> mNewsAdapter = new RowAdapter<NewsListBean>(R.layout.list_view_third_tab_news) {
        @Override
        protected void bind(View row, NewsListBean bean) {
            // The avatar is cropped to a circle, and the default head image shows while it loads
            // and if the load fails.
            Glide.with(getActivity()).load(bean.getAvatar()).transform(new GlideCircleTransform(getActivity()))
                    .placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default)
                    .into((ImageView) row.findViewById(R.id.head_img));
            ((TextView) row.findViewById(R.id.name_txt)).setText(bean.getTrueName());
            ((TextView) row.findViewById(R.id.content_txt)).setText(bean.getContent());
            ((TextView) row.findViewById(R.id.b_content_txt)).setText(bean.getB_content());
            // The status marker shows only for status 0; tapping a row sets status to 1 (see the
            // click listener below), so after the rebind the marker is gone.
            row.findViewById(R.id.status_txt).setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment system attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_third_tab, container, false);
        mNoticeTab = (TextView) view.findViewById(R.id.notice_tab_txt);
        mNewsTab = (TextView) view.findViewById(R.id.news_tab_txt);
        mNoticeListView = (PullToRefreshListView) view.findViewById(R.id.list_view_notice);
        mNewsListView = (PullToRefreshListView) view.findViewById(R.id.list_view_news);
        // The boolean picks which presenter calls the pull listeners make: true for notices, false
        // for news.
        initList(mNoticeListView, mNoticeAdapter, true);
        initList(mNewsListView, mNewsAdapter, false);
        mNoticeListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The click position goes straight to getItem, and the intent is built by
                // NoticeListActivity.noticePage.
                startActivity(NoticeListActivity.noticePage(getActivity(), mNoticeAdapter.getItem(position)));
            }
        });
        mNewsListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NewsListBean bean = mNewsAdapter.getItem(position);
                // Hands the row's five identifiers to NewsDetailListActivity as Intent extras
                // under these keys.
                Intent intent = new Intent(getActivity(), NewsDetailListActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("s_id", bean.getS_id());
                intent.putExtra("snsId", bean.getSnsId());
                intent.putExtra("c_snsid", bean.getC_snsid());
                intent.putExtra("b_snsid", bean.getB_snsid());
                startActivity(intent);
                // Status is set to 1 only on this in-memory bean, after the activity has started;
                // notifyDataSetChanged rebinds the rows so the status marker hides without a new
                // request.
                bean.setStatus(1);
                mNewsAdapter.notifyDataSetChanged();
            }
        });
        mNoticeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs only changes visibility and colours and requests nothing, so each
                // list keeps the rows it last loaded.
                showList(true);
            }
        });
        mNewsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(false);
            }
        });
        view.findViewById(R.id.agree_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AgreeListActivity without passing any extras.
                startActivity(new Intent(getActivity(), AgreeListActivity.class));
            }
        });
        // Notices are the list shown when the view is first created.
        showList(true);
        return view;
    }

    private void initList(PullToRefreshListView listView, RowAdapter<?> adapter, final boolean notices) {
        // BOTH enables the pull-down and pull-up gestures, which reach the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        // The empty view is inflated without a parent and handed to the list, which shows it
        // whenever the adapter has no rows.
        listView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (notices) {
                    // Resetting first makes this request start again from the first page; a
                    // pull-up skips the reset and so continues from the presenter's current page.
                    mPresenter.resetPageNoNotice();
                    mPresenter.requestNoticeList(false);
                } else {
                    mPresenter.resetPageNoNews();
                    mPresenter.requestNewsList(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (notices) {
                    mPresenter.requestNoticeList(false);
                } else {
                    mPresenter.requestNewsList(false);
                }
            }
        });
    }

    private void showList(boolean notices) {
        mNoticeListView.setVisibility(notices ? View.VISIBLE : View.GONE);
        mNewsListView.setVisibility(notices ? View.GONE : View.VISIBLE);
        // The active tab label takes the theme colour and the other takes color_txt_2; for
        // example, showList(false) greys the notice tab and colours the news tab.
        int on = ContextCompat.getColor(getActivity(), R.color.color_theme);
        int off = ContextCompat.getColor(getActivity(), R.color.color_txt_2);
        mNoticeTab.setTextColor(notices ? on : off);
        mNewsTab.setTextColor(notices ? off : on);
    }

    private void reload() {
        // Fetches when the flag is set or nothing has loaded yet. The first showing has mLoaded
        // false and loads; later showings load again only while AppInfo.FLAG_THIRD_TAB is true,
        // and nothing here clears that flag.
        if (AppInfo.FLAG_THIRD_TAB || !mLoaded) {
            mLoaded = true;
            // Both indicators start before either request because the two lists are fetched
            // together.
            onRefreshStart();
            // Both page numbers are reset, so each reload asks for the first page of each list.
            mPresenter.resetPageNoNotice();
            mPresenter.requestNoticeList(false);
            mPresenter.resetPageNoNews();
            mPresenter.requestNewsList(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while this tab is hidden behind another, so this check keeps a hidden
        // tab from fetching.
        if (!isHidden()) {
            reload();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show and hide get onHiddenChanged instead of onResume, so a tab
        // switch back to this fragment triggers reload here.
        if (!hidden) {
            reload();
        }
    }

    @Override
    protected Class<ThirdTabPresenter> getPresenterClass() {
        // These class tokens are supplied to BaseFragment through these overrides; mPresenter,
        // used above, is inherited from it.
        return ThirdTabPresenter.class;
    }

    @Override
    protected Class<IThirdTabView> getViewClass() {
        return IThirdTabView.class;
    }

    @Override
    public void setNewsList(List<NewsListBean> beanRoot) {
        // set replaces all news rows, while appendNewsList below adds rows after the existing
        // ones.
        mNewsAdapter.set(beanRoot);
    }

    @Override
    public void appendNewsList(List<NewsListBean> beanRoot) {
        mNewsAdapter.append(beanRoot);
    }

    @Override
    public void onRefreshStart() {
        // Both lists are set refreshing because reload fetches both at once.
        mNoticeListView.setRefreshing(false);
        mNewsListView.setRefreshing(false);
    }

    @Override
    public void onRefreshComplete() {
        // Both are completed together, which also stops the indicator of whichever list a pull
        // gesture started.
        mNoticeListView.onRefreshComplete();
        mNewsListView.onRefreshComplete();
    }

    @Override
    public void setNoticeList(List<NoticeListBean> beanRoot) {
        mNoticeAdapter.set(beanRoot);
    }

    @Override
    public void appendNoticeList(List<NoticeListBean> beanRoot) {
        mNoticeAdapter.append(beanRoot);
    }
}
