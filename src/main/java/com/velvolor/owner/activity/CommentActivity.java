/*
 * Collects a rating for each goods item of the order passed in key_bean, plus order-level speed
 * and service scores. onCreate inflates one row per goods item into mGoodsLayout and tags each row
 * with its GoodsListBean. It also gives each row star listeners that write the level straight into
 * that bean. commit copies each row's comment into its bean, then passes both levels and the whole
 * order bean to the presenter, whose success callback closes the screen.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.model.bean.PictureBean;
import com.velvolor.owner.presenter.CommentPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ICommentView;

import java.util.ArrayList;

/**
 * Rates a received order (key_bean): delivery speed and service with five stars each, and every
 * goods item with its own stars and a comment (required). Publishing returns RESULT_OK.
 */
public class CommentActivity extends BaseActivity<CommentPresenter, ICommentView> implements ICommentView {

    /**
     * Indexed by level 1 to 5; slot 0 is never shown because levels start at 1.
     */
    private static final String[] LEVELS = {"", "非常差", "差", "一般", "满意", "非常满意"};
    /**
     * The star ids inside each goods row, in order; tapping star i sets level i + 1.
     */
    private static final int[] GOODS_STARS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};

    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.store_img)
    ImageView mStoreImg;
    @BindView(R.id.store_title_txt)
    TextView mStoreTitleTxt;
    @BindView(R.id.speed_start1)
    ImageView mSpeedImg1;
    @BindView(R.id.speed_start2)
    ImageView mSpeedImg2;
    @BindView(R.id.speed_start3)
    ImageView mSpeedImg3;
    @BindView(R.id.speed_start4)
    ImageView mSpeedImg4;
    @BindView(R.id.speed_start5)
    ImageView mSpeedImg5;
    @BindView(R.id.speed_desc_txt)
    TextView mSpeedDescTxt;
    @BindView(R.id.service_start1)
    ImageView mServiceImg1;
    @BindView(R.id.service_start2)
    ImageView mServiceImg2;
    @BindView(R.id.service_start3)
    ImageView mServiceImg3;
    @BindView(R.id.service_start4)
    ImageView mServiceImg4;
    @BindView(R.id.service_start5)
    ImageView mServiceImg5;
    @BindView(R.id.service_desc_txt)
    TextView mServiceDescTxt;
    @BindView(R.id.goods_layout)
    LinearLayout mGoodsLayout;

    private OrderListBean mBean;
    /**
     * Both start at 5, matching the five lit stars set in onCreate, so a score the user never
     * touches is submitted as 5.
     */
    private int mSpeed = 5;
    private int mService = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        initTitleBar("评价");
        initSettingTxt("发表");
        // Required, because the lines below dereference it and its store bean.
        mBean = (OrderListBean) getIntent().getSerializableExtra("key_bean");
        Glide.with(this).load(mBean.getStoreBean().getImgUrl()).into(mStoreImg);
        mStoreTitleTxt.setText(mBean.getStoreBean().getStoreName());
        for (final GoodsListBean goods : mBean.getGoodsList()) {
            // The last picture slot is the add-picture tile, which CommentModel does not upload.
            ArrayList<PictureBean> pictures = new ArrayList<>();
            pictures.add(new PictureBean());
            goods.setCommentImg(pictures);
            // Each item's level starts at 5 in its bean, and commit sends that value unless a star
            // is tapped.
            goods.setLevel(5);
            final View row = LayoutInflater.from(this).inflate(R.layout.list_view_comment_goods, mGoodsLayout, false);
            Glide.with(this).load(goods.getGoodsImg()).into((ImageView) row.findViewById(R.id.goods_img));
            ((TextView) row.findViewById(R.id.goods_name)).setText(goods.getGoodsName());
            for (int i = 0; i < GOODS_STARS.length; i++) {
                // Copied into a final per-iteration variable so each listener keeps its own level
                // instead of the loop counter.
                final int level = i + 1;
                row.findViewById(GOODS_STARS[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goods.setLevel(level);
                        // Finds this row's five stars again on each tap and lights the first level
                        // of them.
                        showStars(level, starsOf(row));
                    }
                });
            }
            // commit reads this tag back to find which bean a row's comment belongs to.
            row.setTag(goods);
            mGoodsLayout.addView(row);
        }
        showSpeed(5);
        showService(5);
    }

    private static ImageView[] starsOf(View row) {
        ImageView[] stars = new ImageView[GOODS_STARS.length];
        for (int i = 0; i < stars.length; i++) {
            stars[i] = (ImageView) row.findViewById(GOODS_STARS[i]);
        }
        return stars;
    }

    /**
     * Lights every star whose index is below level and dims the rest; level 3 over five stars
     * turns on indices 0 to 2 and turns off 3 and 4.
     */
    private static void showStars(int level, ImageView... stars) {
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(i < level ? R.mipmap.star_on : R.mipmap.star_off);
        }
    }

    private void showSpeed(int level) {
        mSpeed = level;
        showStars(level, mSpeedImg1, mSpeedImg2, mSpeedImg3, mSpeedImg4, mSpeedImg5);
        // level must be 1 to 5 to index LEVELS, and the callers pass only those values.
        mSpeedDescTxt.setText(LEVELS[level]);
    }

    private void showService(int level) {
        mService = level;
        showStars(level, mServiceImg1, mServiceImg2, mServiceImg3, mServiceImg4, mServiceImg5);
        mServiceDescTxt.setText(LEVELS[level]);
    }

    @Override
    protected Class<CommentPresenter> getPresenterClass() {
        return CommentPresenter.class;
    }

    @Override
    protected Class<ICommentView> getViewClass() {
        return ICommentView.class;
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        hintKbTwo();
    }

    @OnClick(R.id.speed_start1)
    public void speedStart1() {
        showSpeed(1);
    }

    @OnClick(R.id.speed_start2)
    public void speedStart2() {
        showSpeed(2);
    }

    @OnClick(R.id.speed_start3)
    public void speedStart3() {
        showSpeed(3);
    }

    @OnClick(R.id.speed_start4)
    public void speedStart4() {
        showSpeed(4);
    }

    @OnClick(R.id.speed_start5)
    public void speedStart5() {
        showSpeed(5);
    }

    @OnClick(R.id.service_start1)
    public void serviceStart1() {
        showService(1);
    }

    @OnClick(R.id.service_start2)
    public void serviceStart2() {
        showService(2);
    }

    @OnClick(R.id.service_start3)
    public void serviceStart3() {
        showService(3);
    }

    @OnClick(R.id.service_start4)
    public void serviceStart4() {
        showService(4);
    }

    @OnClick(R.id.service_start5)
    public void serviceStart5() {
        showService(5);
    }

    @OnClick(R.id.bar_set_txt)
    public void commit() {
        // Rows are visited in layout order, which is the order of getGoodsList.
        for (int i = 0; i < mGoodsLayout.getChildCount(); i++) {
            View row = mGoodsLayout.getChildAt(i);
            String text = ((EditText) row.findViewById(R.id.comment_edit)).getText().toString().trim();
            // An empty comment stops the whole submit at the first such row. Comments from earlier
            // rows are already stored in their beans, but nothing is sent.
            if (StringUtil.isNull(text)) {
                showToast("请填写评价内容");
                return;
            }
            ((GoodsListBean) row.getTag()).setCommentDesc(text);
        }
        // mBean carries the goods list, whose beans now hold each item's level, comment and
        // picture list.
        mPresenter.commit(mSpeed, mService, mBean);
    }

    @Override
    public void submitSuccess() {
        // RESULT_OK is set only here, after the presenter reports success.
        setResult(RESULT_OK);
        finish();
        initFinishActivityAnimation();
    }
}
