/*
 * Shows one neighbour post and its paged comments. The post is drawn into a non-selectable list
 * header by the shared static bindPost(), while the comments fill CommentAdapter from mList. A tap
 * on a comment row, or on the post's comment button, sets mReplyPosition through replyTo(), and
 * send() uses that value to choose between commenting on the post and replying to a comment. The
 * presenter reports back through setInfo, setList, appendList and the success callbacks. These
 * redraw the header from mBean or update mList, and each success sets AppInfo.FLAG_FOURTH_TAB.
 */
package com.velvolor.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.NeighborCommentBean;
import com.velvolor.owner.model.bean.NeighborCommentCommentBean;
import com.velvolor.owner.model.bean.NeighborListBean;
import com.velvolor.owner.presenter.NeighborDetailPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.INeighborDetailView;
import com.velvolor.owner.widget.glide.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * A neighbour post (extra "key_id" = snsId) with its comments: like, comment, reply to a comment
 * (tap it), follow the author. Any change marks the neighbour tab for a reload.
 */
public class NeighborDetailActivity extends BaseActivity<NeighborDetailPresenter, INeighborDetailView>
        implements INeighborDetailView {

    /**
     * The post id from the "key_id" extra, 0 when the extra is absent; it is sent with every list,
     * comment and reply request.
     */
    private int mSnsId;
    /**
     * The post last passed to setInfo; it stays null until the presenter delivers it, and send()
     * allows for that.
     */
    private NeighborListBean mBean;
    private PullToRefreshListView mListView;
    private View mHeader;
    private EditText mCommentEdit;
    private final List<NeighborCommentBean> mList = new ArrayList<>();
    private CommentAdapter mAdapter;
    /** The comment being answered, -1 for a comment on the post. */
    private int mReplyPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbor_detail);
        initTitleBar("详情");
        mSnsId = getIntent().getIntExtra("key_id", 0);
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mCommentEdit = (EditText) findViewById(R.id.comment_edit);
        mHeader = LayoutInflater.from(this).inflate(R.layout.list_view_neighbor, null);
        final ListView listView = mListView.getRefreshableView();
        // Added as a non-selectable header, so item clicks come from comment rows; the header
        // count is subtracted below to map a row position back to an index in mList.
        listView.addHeaderView(mHeader, null, false);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down starts over from the first page, while pull up relies on the
                // presenter's page counter to fetch the next page.
                mPresenter.resetPageNo();
                mPresenter.requestList(mSnsId, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestList(mSnsId, false);
            }
        });
        mAdapter = new CommentAdapter();
        mListView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                replyTo(position - listView.getHeaderViewsCount()));
        findViewById(R.id.send_txt).setOnClickListener(v -> send());
        // The initial load passes true, while both pull handlers pass false.
        mPresenter.requestList(mSnsId, true);
    }

    /**
     * A negative position means a comment on the post itself. Otherwise the hint names the author
     * of the comment at that index; for example, position 2 reads mList.get(2).getName().
     */
    private void replyTo(int position) {
        mReplyPosition = position;
        mCommentEdit.setHint(position < 0 ? "说点什么吧" : "回复" + mList.get(position).getName() + "：");
        mCommentEdit.requestFocus();
    }

    private void send() {
        String text = mCommentEdit.getText().toString();
        // When StringUtil.isNull reports the text as empty, only a toast is shown and nothing is
        // sent.
        if (StringUtil.isNull(text)) {
            showToast("请输入评论内容");
        } else if (mReplyPosition >= 0) {
            NeighborCommentBean comment = mList.get(mReplyPosition);
            // The comment's id is given both as the parent id and as the last argument.
            // mReplyPosition is passed along so commentCommentSuccess can attach the reply to the
            // same row.
            mPresenter.commentComment(mReplyPosition, comment.getId(), text, comment.getBeCommentatorId(),
                    mSnsId, comment.getId());
        } else {
            // If the post info has not arrived yet, the submitter id falls back to 0.
            mPresenter.comment(mSnsId, text, mBean == null ? 0 : mBean.getSubmitterId());
        }
    }

    /**
     * Shared cleanup after either kind of comment: it flags the neighbour tab for a reload,
     * empties the box and returns to commenting on the post.
     */
    private void sent() {
        AppInfo.FLAG_FOURTH_TAB = true;
        mCommentEdit.setText("");
        replyTo(-1);
        hintKbTwo();
    }

    @Override
    protected Class<NeighborDetailPresenter> getPresenterClass() {
        return NeighborDetailPresenter.class;
    }

    @Override
    protected Class<INeighborDetailView> getViewClass() {
        return INeighborDetailView.class;
    }

    @Override
    public void setInfo(final NeighborListBean bean) {
        mBean = bean;
        bindPost(this, mHeader, bean);
        TextView follow = (TextView) mHeader.findViewById(R.id.follow_txt);
        // The follow button is hidden on the user's own post.
        boolean mine = bean.getSubmitterId() == AppInfo.getUserBean(this).getUserId();
        follow.setVisibility(mine ? View.GONE : View.VISIBLE);
        boolean followed = bean.getAttention() == 1;
        follow.setText(followed ? "已关注" : "+关注");
        follow.setTextColor(getResources().getColor(followed ? R.color.color_txt_2 : R.color.color_theme));
        follow.setBackgroundResource(followed ? R.drawable.follow_btn_selector : R.drawable.unfollow_btn_selector);
        // Once the author is followed, the click listener is removed, so the button only shows the
        // state. heartSuccess and followSuccess call setInfo again, so every listener here is
        // rebound on each redraw.
        follow.setOnClickListener(followed ? null : v -> mPresenter.follow(bean.getSubmitterId()));
        mHeader.findViewById(R.id.heart_txt).setOnClickListener(v -> mPresenter.heart(bean.getId(), bean.getSubmitterId()));
        mHeader.findViewById(R.id.comment_txt).setOnClickListener(v -> replyTo(-1));
    }

    @Override
    public void setList(List<NeighborCommentBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendList(List<NeighborCommentBean> list) {
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void commentSuccess() {
        // A new top-level comment reloads the list from the first page rather than being inserted
        // locally.
        sent();
        mPresenter.resetPageNo();
        mPresenter.requestList(mSnsId, false);
    }

    @Override
    public void commentCommentSuccess(NeighborCommentCommentBean bean, int parentPosition) {
        sent();
        // A reply is added locally to the parent comment's reply list instead of reloading;
        // parentPosition is the index that send() handed to the presenter.
        mList.get(parentPosition).getListBean().add(bean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void heartSuccess() {
        AppInfo.FLAG_FOURTH_TAB = true;
        // The like is shown locally, with the liked label and the count plus one, and then the
        // header is redrawn from mBean.
        mBean.setHeart(true);
        mBean.setHeartCount(mBean.getHeartCount() + 1);
        setInfo(mBean);
    }

    @Override
    public void followSuccess() {
        AppInfo.FLAG_FOURTH_TAB = true;
        mBean.setAttention(1);
        setInfo(mBean);
    }

    /** Fills a list_view_neighbor view (a row of the neighbour tab, or this screen's header). */
    public static void bindPost(Context context, View view, NeighborListBean bean) {
        Glide.with(context).load(bean.getHeadUrl()).transform(new GlideCircleTransform(context))
                .placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default)
                .into((ImageView) view.findViewById(R.id.head_img));
        ((TextView) view.findViewById(R.id.name_txt)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.time_txt)).setText(bean.getTime());
        ((TextView) view.findViewById(R.id.content_txt)).setText(bean.getContent());
        ((TextView) view.findViewById(R.id.region_txt)).setText(bean.getRegion());
        ((TextView) view.findViewById(R.id.heart_txt)).setText((bean.isHeart() ? "已赞 " : "赞 ") + bean.getHeartCount());
        ((TextView) view.findViewById(R.id.comment_txt)).setText("评论 " + bean.getMsgCount());
        GridView grid = (GridView) view.findViewById(R.id.grid_view);
        List<String> pics = bean.getPicList() == null ? new ArrayList<String>() : bean.getPicList();
        grid.setVisibility(pics.isEmpty() ? View.GONE : View.VISIBLE);
        grid.setAdapter(new PicAdapter(context, pics));
    }

    /**
     * Adapter over the post's picture URLs for the grid; each cell is an ImageView loaded by
     * Glide.
     */
    static class PicAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<String> mPics;

        PicAdapter(Context context, List<String> pics) {
            mContext = context;
            mPics = pics;
        }

        @Override
        public int getCount() {
            return mPics.size();
        }

        @Override
        public Object getItem(int position) {
            return mPics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView img = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
            // Fixed cell height of 96 dp converted to pixels and truncated by the int cast; at
            // density 2.0 that is 192 px, and at 1.5 it is 144 px.
            img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (96 * mContext.getResources().getDisplayMetrics().density)));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(mPics.get(position)).into(img);
            return img;
        }
    }

    /**
     * An inner class that reads mList directly, so it reflects setList, appendList and locally
     * added replies.
     */
    class CommentAdapter extends BaseAdapter {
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
            if (convertView == null) {
                convertView = LayoutInflater.from(NeighborDetailActivity.this).inflate(R.layout.list_view_neighbor_comment, null);
            }
            NeighborCommentBean bean = mList.get(position);
            Glide.with(NeighborDetailActivity.this).load(bean.getHeadUrl())
                    .transform(new GlideCircleTransform(NeighborDetailActivity.this))
                    .placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default)
                    .into((ImageView) convertView.findViewById(R.id.head_img));
            ((TextView) convertView.findViewById(R.id.name_txt)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.time_txt)).setText(bean.getTime());
            ((TextView) convertView.findViewById(R.id.content_txt)).setText(bean.getContent());
            LinearLayout replies = (LinearLayout) convertView.findViewById(R.id.reply_layout);
            // Rows are recycled, so reply lines left from the comment previously bound to this
            // view are removed before this comment's replies are added.
            replies.removeAllViews();
            for (NeighborCommentCommentBean reply : bean.getListBean()) {
                TextView line = new TextView(NeighborDetailActivity.this);
                line.setText(reply.getName() + "：" + reply.getContent());
                // Padding is given in raw pixels, not dp.
                line.setPadding(12, 6, 12, 6);
                replies.addView(line);
            }
            // The reply area is hidden when the comment has no replies.
            replies.setVisibility(bean.getListBean().isEmpty() ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
