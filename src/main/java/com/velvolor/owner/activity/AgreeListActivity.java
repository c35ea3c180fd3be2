/*
 * Lists likes on the user's posts. Pulling down reloads from the first page and pulling up fetches
 * the next. The presenter answers through setList, appendList and onRefreshComplete. A
 * RowAdapter's bind fills each row with avatar, liker, post text and an unread marker. Tapping an
 * unread row reports it to the presenter and updates the row locally.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.NewsListBean;
import com.velvolor.owner.presenter.AgreeListPresenter;
import com.velvolor.owner.view.IAgreeListView;
import com.velvolor.owner.widget.adapter.RowAdapter;
import com.velvolor.owner.widget.glide.GlideCircleTransform;

import java.util.List;

/**
 * Who liked my posts, eight a page. A row not yet seen says "未读"; opening it marks it seen.
 * The model puts the liker's id in id, the liker's name in content and the post in b_content.
 */
public class AgreeListActivity extends BaseActivity<AgreeListPresenter, IAgreeListView> implements IAgreeListView {

    private PullToRefreshListView mListView;
    /**
     * Created as a field before onCreate. bind runs only when rows are drawn, by which time the
     * activity is ready for Glide.
     */
    private final RowAdapter<NewsListBean> mAdapter = new RowAdapter<NewsListBean>(R.layout.list_view_agree_list) {
        @Override
        protected void bind(View row, NewsListBean bean) {
            // Avatars are cropped to a circle. The default head image is shown while loading and
            // when loading fails.
            Glide.with(AgreeListActivity.this).load(bean.getAvatar()).transform(new GlideCircleTransform(AgreeListActivity.this))
                    .placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default)
                    .into((ImageView) row.findViewById(R.id.head_img));
            ((TextView) row.findViewById(R.id.name_txt)).setText(bean.getContent());
            ((TextView) row.findViewById(R.id.content_txt)).setText("赞了你的动态：" + bean.getB_content());
            // The marker is visible only while status is 0, and a tap sets status to 1.
            row.findViewById(R.id.status_txt).setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_list);
        initTitleBar("收到的赞");
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        // BOTH enables the header pull for reloading and the footer pull for the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is reset before the request so a pull down starts from the first page.
                // A pull up leaves the page to the presenter.
                mPresenter.resetPageNo();
                mPresenter.requestAgreeList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestAgreeList(false);
            }
        });
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to the ListView, so the click position indexes the
                // adapter directly.
                NewsListBean bean = mAdapter.getItem(position);
                // Only the first tap on an unread row sends an update; later taps do nothing.
                if (bean.getStatus() == 0) {
                    mPresenter.updateStatus(bean.getId(), bean.getSnsId());
                    // Set locally without waiting for the server, so the marker disappears at
                    // once.
                    bean.setStatus(1);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The first load passes true, and pulls pass false.
        mPresenter.requestAgreeList(true);
    }

    @Override
    protected Class<AgreeListPresenter> getPresenterClass() {
        return AgreeListPresenter.class;
    }

    @Override
    protected Class<IAgreeListView> getViewClass() {
        return IAgreeListView.class;
    }

    @Override
    public void setList(List<NewsListBean> list) {
        mAdapter.set(list);
    }

    @Override
    public void appendList(List<NewsListBean> list) {
        mAdapter.append(list);
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }
}
