/*
 * Shows a message thread: a head comment in a fixed header view, and its replies in a
 * pull-down-only list driven by a RowAdapter. Every load reads the five int extras from the intent
 * again and passes them to the presenter, which answers through setHeadInfo, setList and
 * onRefreshComplete. setTarget() holds the comment and user that the next reply is aimed at. The
 * head comment is the default target and becomes the target again after each successful reply,
 * which is appended to the list locally rather than reloaded.
 */
package com.velvolor.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.NeighborCommentCommentBean;
import com.velvolor.owner.model.bean.NewsDetailListBean;
import com.velvolor.owner.presenter.NewsDetailListPresenter;
import com.velvolor.owner.view.INewsDetailListView;
import com.velvolor.owner.widget.adapter.RowAdapter;
import com.velvolor.owner.widget.glide.GlideCircleTransform;

import java.util.Collections;
import java.util.List;

/**
 * A message thread: the comment on top, its replies below, and a reply box. The reply goes to the
 * comment unless a reply row was tapped. Extras (ints, from a message row): id, s_id, snsId,
 * c_snsid, b_snsid.
 */
public class NewsDetailListActivity extends BaseActivity<NewsDetailListPresenter, INewsDetailListView>
        implements INewsDetailListView {

    private PullToRefreshListView mListView;
    private EditText mCommentEdit;
    private NewsDetailListBean mHead;
    private int mTargetId;
    private int mTargetUserId;
    /**
     * Rows reuse show(), the same binder as the head view, so a row and the head are filled
     * through the same view ids.
     */
    private final RowAdapter<NeighborCommentCommentBean> mAdapter =
            new RowAdapter<NeighborCommentCommentBean>(R.layout.list_view_news_detail_list) {
        @Override
        protected void bind(View row, NeighborCommentCommentBean bean) {
            show(row, bean.getHeadUrl(), bean.getName(), bean.getTime(), bean.getContent());
        }
    };

    /**
     * Binds avatar, name, time and content by view id, so it works for any view that has these
     * ids, whether a list row or the head layout.
     */
    private void show(View root, String headUrl, String name, String time, String content) {
        Context context = root.getContext();
        Glide.with(context).load(headUrl).transform(new GlideCircleTransform(context))
                .placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default)
                .into((ImageView) root.findViewById(R.id.head_img));
        ((TextView) root.findViewById(R.id.name_txt)).setText(name);
        ((TextView) root.findViewById(R.id.time_txt)).setText(time);
        ((TextView) root.findViewById(R.id.content_txt)).setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_list);
        initTitleBar("消息详情");
        mCommentEdit = (EditText) findViewById(R.id.comment_edit);
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        // Only pull down is enabled, so the pull-up handler below is left empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NeighborCommentCommentBean bean = mAdapter.getItem(position);
                setTarget(bean.getId(), bean.getBeCommentatorId(), bean.getName());
            }
        });
        findViewById(R.id.head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the head before it has loaded does nothing.
                if (mHead != null) {
                    setTarget(mHead.getId(), mHead.getBeCommentatorId(), mHead.getName());
                }
            }
        });
        findViewById(R.id.send_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        request();
    }

    private void request() {
        Bundle extras = getIntent().getExtras();
        // Missing extras read as 0 through Bundle.getInt.
        mPresenter.requestNewsDetailList(extras.getInt("id"), extras.getInt("s_id"), extras.getInt("snsId"),
                extras.getInt("c_snsid"), extras.getInt("b_snsid"));
    }

    /**
     * The hint names the person being replied to, so the user sees where the reply will go.
     */
    private void setTarget(int commentId, int userId, String name) {
        mTargetId = commentId;
        mTargetUserId = userId;
        mCommentEdit.setHint("回复 " + name);
    }

    private void send() {
        String text = mCommentEdit.getText().toString().trim();
        // Whitespace-only input counts as empty because the text is trimmed first. Nothing is sent
        // before setHeadInfo has run, and that call also sets a target, so a send always has one.
        if (text.isEmpty()) {
            showToast("请输入回复内容");
        } else if (mHead != null) {
            mPresenter.commentComment(mTargetId, text, mTargetUserId, mHead.getSnsId(), mHead.getC_snsid());
        }
    }

    @Override
    protected Class<NewsDetailListPresenter> getPresenterClass() {
        return NewsDetailListPresenter.class;
    }

    @Override
    protected Class<INewsDetailListView> getViewClass() {
        return INewsDetailListView.class;
    }

    @Override
    public void setList(List<NeighborCommentCommentBean> beanRoot) {
        mAdapter.set(beanRoot);
    }

    @Override
    public void setHeadInfo(NewsDetailListBean bean) {
        mHead = bean;
        show(findViewById(R.id.head_layout), bean.getHeadUrl(), bean.getName(), bean.getTime(), bean.getContent());
        // Each head load makes the head comment the reply target again, discarding an earlier row
        // selection.
        setTarget(bean.getId(), bean.getBeCommentatorId(), bean.getName());
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void commentCommentSuccess(NeighborCommentCommentBean bean) {
        mAdapter.append(Collections.singletonList(bean));
        mCommentEdit.setText("");
        hintKbTwo();
        // After a reply, the target returns to the head comment, matching the default.
        setTarget(mHead.getId(), mHead.getBeCommentatorId(), mHead.getName());
    }
}
