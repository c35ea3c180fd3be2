/*
 * Shows a goods item's comments, read once from the starting intent, in a ListView with an empty
 * view. Each row is filled by a RowAdapter subclass that loads the round avatar and sets the
 * formatted phone, a star rating, the time and the text. No request is made here; the list is set
 * once in onCreate.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.CommentBean;
import com.velvolor.owner.presenter.GoodsCommentsPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IGoodsCommentsView;
import com.velvolor.owner.widget.adapter.RowAdapter;
import com.velvolor.owner.widget.glide.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments on a goods item, handed over by GoodsDetailActivity under key_list.
 */
public class GoodsCommentsActivity extends BaseActivity<GoodsCommentsPresenter, IGoodsCommentsView> implements IGoodsCommentsView {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comments);
        initTitleBar("全部评论");
        // Unchecked cast of the serialized extra; a missing extra gives null, which is handled
        // below.
        List<CommentBean> list = (List<CommentBean>) getIntent().getSerializableExtra("key_list");
        ListView listView = (ListView) findViewById(R.id.list_view);
        // Shown in place of the list when no comments are set.
        listView.setEmptyView(findViewById(R.id.empty_txt));
        // Each row's views are filled in bind from that row's CommentBean.
        RowAdapter<CommentBean> adapter = new RowAdapter<CommentBean>(R.layout.list_view_goods_comment) {
            @Override
            protected void bind(View row, CommentBean bean) {
                Glide.with(GoodsCommentsActivity.this).load(bean.getUserHeadImage())
                        .transform(new GlideCircleTransform(GoodsCommentsActivity.this))
                        .placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default)
                        .into((ImageView) row.findViewById(R.id.head_img));
                ((TextView) row.findViewById(R.id.phone_txt)).setText(StringUtil.formatPhone(bean.getUserPhone()));
                ((TextView) row.findViewById(R.id.level_txt)).setText(stars(bean.getLevel()));
                ((TextView) row.findViewById(R.id.time_txt)).setText(bean.getCommentTime());
                ((TextView) row.findViewById(R.id.comment_txt)).setText(bean.getComment());
            }
        };
        listView.setAdapter(adapter);
        // A null extra becomes an empty list, so the adapter never gets null and the empty view
        // appears.
        adapter.set(list == null ? new ArrayList<CommentBean>() : list);
    }

    /** A 1–5 rating as five stars, e.g. 4 → "★★★★☆". */
    static String stars(int level) {
        // The level is clamped to 0..5 and called n; the result is the five characters starting at
        // 5 - n in five filled then five empty stars. For example, 2 gives substring(3, 8) =
        // "★★☆☆☆", 9 clamps to 5 and gives five filled stars, and -1 clamps to 0 and gives five
        // empty ones.
        return "★★★★★☆☆☆☆☆".substring(5 - Math.max(0, Math.min(5, level)), 10 - Math.max(0, Math.min(5, level)));
    }

    @Override
    protected Class<GoodsCommentsPresenter> getPresenterClass() {
        return GoodsCommentsPresenter.class;
    }

    @Override
    protected Class<IGoodsCommentsView> getViewClass() {
        return IGoodsCommentsView.class;
    }
}
