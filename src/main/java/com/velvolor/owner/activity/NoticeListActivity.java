/*
 * Shows a paged notice list whose rows come from NoticeListPresenter through the INoticeListView
 * callbacks: setList replaces the rows, appendList adds a page, and onRefreshComplete ends the
 * pull indicator. onCreate asks for the first page. A pull down resets the presenter's page number
 * before asking again, while a pull up asks with the page number left as it is. A tap on an unread
 * notice reports it read and marks the local bean before the page opens. bindNotice and noticePage
 * are static so that other screens can fill rows and open pages the same way.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.NoticeListBean;
import com.velvolor.owner.presenter.NoticeListPresenter;
import com.velvolor.owner.view.INoticeListView;
import com.velvolor.owner.web.BaseWebActivity;
import com.velvolor.owner.widget.adapter.RowAdapter;

import java.util.List;

/**
 * The community's notices, five a page: pull down to reload, pull up for the next page. Opening one
 * marks it read and shows its page.
 */
public class NoticeListActivity extends BaseActivity<NoticeListPresenter, INoticeListView> implements INoticeListView {

    private PullToRefreshListView mListView;
    /**
     * The adapter is built as a field initialiser, so it already exists when onCreate hands it to
     * the list; every row it shows goes through bindNotice.
     */
    private final RowAdapter<NoticeListBean> mAdapter = new RowAdapter<NoticeListBean>(R.layout.list_view_notice_list) {
        @Override
        protected void bind(View row, NoticeListBean bean) {
            bindNotice(row, bean);
        }
    };

    /** Fills a notice row (list_view_notice_list); the message tab shows notices the same way. */
    public static void bindNotice(View row, NoticeListBean bean) {
        ((TextView) row.findViewById(R.id.title_txt)).setText(bean.getTitle());
        ((TextView) row.findViewById(R.id.time_txt)).setText(bean.getTime());
        ((TextView) row.findViewById(R.id.content_txt)).setText(bean.getContent());
        // The unread marker shows only while isRead is false. GONE rather than INVISIBLE also
        // frees the space it takes.
        row.findViewById(R.id.status_txt).setVisibility(bean.isRead() ? View.GONE : View.VISIBLE);
    }

    /** Shows a notice's page, as the home tab's notice strip does. */
    public static Intent noticePage(android.content.Context context, NoticeListBean bean) {
        // These are the extras handed to BaseWebActivity: the bar title, the notice's URL, the
        // notice title for the page, and the share flag, which is passed as the string "true"
        // rather than a boolean.
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("title", "小区公告");
        intent.putExtra("URL", bean.getUrl());
        intent.putExtra("webTitle", bean.getTitle());
        intent.putExtra("shareButton", "true");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        initTitleBar("小区公告");
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        // BOTH turns on both gestures: a pull down reloads from the start and a pull up loads the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is reset before the request, unlike the pull-up handler, which
                // asks with the presenter's page number unchanged.
                mPresenter.resetPageNo();
                mPresenter.requestNoticeList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestNoticeList(false);
            }
        });
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeListBean bean = mAdapter.getItem(position);
                // Only an unread notice is reported, so tapping one twice sends a single report.
                // Marking the bean and notifying the adapter hides the marker at once, without a
                // reload.
                if (!bean.isRead()) {
                    mPresenter.readDetail(bean.getId());
                    bean.setRead(true);
                    mAdapter.notifyDataSetChanged();
                }
                startActivity(noticePage(NoticeListActivity.this, bean));
            }
        });
        // The first load passes true, where both pull handlers pass false.
        mPresenter.requestNoticeList(true);
    }

    @Override
    protected Class<NoticeListPresenter> getPresenterClass() {
        return NoticeListPresenter.class;
    }

    @Override
    protected Class<INoticeListView> getViewClass() {
        return INoticeListView.class;
    }

    @Override
    public void setList(List<NoticeListBean> beanRoot) {
        mAdapter.set(beanRoot);
    }

    @Override
    public void appendList(List<NoticeListBean> beanRoot) {
        mAdapter.append(beanRoot);
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }
}
