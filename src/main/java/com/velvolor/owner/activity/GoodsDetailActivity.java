/*
 * Shows one product's details and its first comment, and lets the user buy or open the store. On
 * create it reads the product id, entry type and list bean from the Intent, starts the refresh
 * indicator and asks the presenter for data. The presenter answers through the IGoodsDetailView
 * callbacks, which fill the banner, text, images and comment preview. Two tab labels switch
 * between the description pane and the comment pane while a cursor slides under them. The pay
 * button either returns to the caller or, for neighbor and search entries, first fetches store
 * info and then opens StoreDetailActivity.
 */
package com.velvolor.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.CommentBean;
import com.velvolor.owner.model.bean.GoodsDetailBean;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.presenter.GoodsDetailPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IGoodsDetailView;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.velvolor.owner.widget.glide.GlideImageLoader;
import com.nordania.pulltorefresh.PullToRefreshScrollView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity<GoodsDetailPresenter, IGoodsDetailView> implements IGoodsDetailView {
    /**
     * 商品ID Integer
     */
    public static final String KEY_ID = "key_id";
    /**
     * 入口
     */
    public static final String KEY_ROME_TYPE = "key_from_type";
    /**
     * 从店铺详情进入
     */
    public static final int TYPE_FROM_STORE = 0;
    /**
     * 从邻里圈进入
     */
    public static final int TYPE_FROM_NEIGHBOR = 1;
    /**
     * 从搜索页面进入
     */
    public static final int TYPE_FROM_SEARCH = 2;
    /**
     * 数据bean
     */
    public static final String KEY_BEAN = "key_bean";
    /**
     * These views are filled by ButterKnife.bind in onCreate, so no code may touch them before
     * that call.
     */
    @BindView(R.id.layout)
    LinearLayout mBaseLayout;
    @BindView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.empty_img)
    ImageView mEmptyImg;
    @BindView(R.id.scroll_view)
    PullToRefreshScrollView mScrollView;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.goods_title_txt)
    TextView mGoodsTitleTxt;
    @BindView(R.id.price_txt)
    TextView mGoodsPriceTxt;
    @BindView(R.id.label_txt)
    TextView mGoodsLabelTxt;
    @BindView(R.id.total_price_txt)
    TextView mTotalMoneyTxt;
    @BindView(R.id.goods_content_txt)
    TextView mGoodsContentTxt;
    @BindView(R.id.goods_comment_txt)
    TextView mGoodsCommentTxt;
    @BindView(R.id.cursor_layout)
    LinearLayout mCursor;
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.content_txt)
    TextView mContentTxt;
    @BindView(R.id.good_img_layout)
    LinearLayout mGoodsImgLayout;
    @BindView(R.id.comment_layout)
    LinearLayout mCommentLayout;
    @BindView(R.id.head_img)
    ImageView mHeadImg;
    @BindView(R.id.nick_name_txt)
    TextView mNickNameTxt;
    @BindView(R.id.comment_txt)
    TextView mCommentTxt;
    @BindView(R.id.comment_status_txt)
    TextView mCommentStatusTxt;
    @BindView(R.id.comment_layout1)
    LinearLayout mCommentLayout1;
    /**
     * 上个页面传来的数据bean
     */
    private GoodsListBean mGoodsListBean;

    /**
     * 上个页面传来的商品id
     */
    private int mId;
    /**
     * 入口类型
     */
    private int mFromType = TYPE_FROM_STORE;
    /**
     * 商品详情数据bean
     */
    private GoodsDetailBean mBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Binding must follow setContentView and come before initScrollView, which uses
        // mScrollView.
        ButterKnife.bind(this);
        initTitleBar("商品详情");
        initScrollView();
        // A missing id yields -1, which is still passed to requestInfo unchanged; a missing entry
        // type falls back to TYPE_FROM_STORE, so submit then just finishes with RESULT_OK.
        mId = getIntent().getIntExtra(KEY_ID, -1);
        mFromType = getIntent().getIntExtra(KEY_ROME_TYPE, TYPE_FROM_STORE);
        // The bean is not read on this screen; it is only forwarded to StoreDetailActivity in
        // requestStoreInfoSuccess, and it is null if the caller put none.
        mGoodsListBean = (GoodsListBean) getIntent().getSerializableExtra(KEY_BEAN);
        // The indicator is shown before the first request so the first load looks like a pull;
        // onRefreshComplete hides it again.
        mScrollView.setRefreshing(true);
        mPresenter.requestInfo(mId);
    }

    private void initScrollView() {
        // Only pull-from-start is enabled, so no gesture reaches the pull-up callback below, which
        // stays empty.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the same id as the first load; the callbacks then overwrite every
                // section.
                mPresenter.requestInfo(mId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    @Override
    protected Class<GoodsDetailPresenter> getPresenterClass() {
        // Tells BaseActivity which presenter class belongs to this screen.
        return GoodsDetailPresenter.class;
    }

    @Override
    protected Class<IGoodsDetailView> getViewClass() {
        return IGoodsDetailView.class;
    }

    //下拉刷新完成
    @Override
    public void onRefreshComplete() {
        mScrollView.onRefreshComplete();
    }

    //banner广告栏
    @Override
    public void setBanner(List<String> list) {
        // The items are copied into a new ArrayList before they go to the banner; a null list
        // throws here.
        List<String> stringList = new ArrayList<>();
        for (String item : list) {
            stringList.add(item);
        }
        ViewGroup.LayoutParams layoutparams = mBanner.getLayoutParams();
        // The cast requires the banner's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutparams;
        // The height keeps an 800:960 ratio to the screen width, and it multiplies before dividing
        // so integer division loses nothing early: a 1080 px wide screen gives 1080*800/960 = 900
        // px.
        linearParams.height = getScreenWidth(GoodsDetailActivity.this) * 800 / 960;
        mBanner.setLayoutParams(linearParams); //按屏幕宽度自适应高度
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(6);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(stringList);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // With auto-play on, the pages change every 3000 ms.
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
        mBanner.start();
    }

    //设置信息
    @Override
    public void setInfo(GoodsDetailBean bean) {
        // The bean is kept so that a comment click can later pass on its full comment list.
        this.mBean = bean;
        // The empty placeholder is swapped for the content and the bottom bar once data arrives.
        mEmptyImg.setVisibility(View.GONE);
        mBaseLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mGoodsTitleTxt.setText(bean.getTitle());
        // Both the price and the total show getOriginalPrice() cut to an int by intValue() before
        // formatting, so any fraction is dropped.
        mGoodsPriceTxt.setText(StringUtil.formatMoney(bean.getOriginalPrice().intValue()));
        mGoodsLabelTxt.setText(bean.getLabel());
        mContentTxt.setText(bean.getContentText());
        mTotalMoneyTxt.setText(StringUtil.formatMoney(bean.getOriginalPrice().intValue()));
    }

    //设置评论信息
    @Override
    public void setComment(List<CommentBean> list) {
        // Only the first comment is previewed; a null or empty list shows the no-comment text and
        // hides the preview row, which also stops its click.
        if (list != null && list.size() != 0) {
            mCommentStatusTxt.setText("评论");
            mCommentLayout1.setVisibility(View.VISIBLE);
            // The avatar is loaded with a circle transform, and the default head image is shown
            // while it loads and if it fails.
            Glide.with(this).load(list.get(0).getUserHeadImage()).transform(new GlideCircleTransform(this)).placeholder(R.mipmap.user_head_default).error(R
                    .mipmap.user_head_default).into(mHeadImg);
            // The commenter is shown by a phone number formatted through StringUtil.
            mNickNameTxt.setText(StringUtil.formatPhone(list.get(0).getUserPhone()));
            mCommentTxt.setText(list.get(0).getComment());
        } else {
            mCommentStatusTxt.setText("暂无评论");
            mCommentLayout1.setVisibility(View.GONE);
        }
    }

    //图片加载
    @Override
    public void setGoodsImg(List<String> list) {
        // Clearing first keeps a pull-to-refresh from appending a second copy of every image.
        mGoodsImgLayout.removeAllViews();
        for (String item : list) {
            // Each row is inflated with no parent and added to the layout in list order.
            View view = LayoutInflater.from(this).inflate(R.layout.goods_img, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.good_goods_img);
            Glide.with(this).load(item).into(imageView);
            mGoodsImgLayout.addView(view);
        }
    }

    //评论
    @OnClick({R.id.comment_layout1, R.id.comment_layout2})
    public void comments() {
        Intent intent = new Intent(GoodsDetailActivity.this, GoodsCommentsActivity.class);
        // The list comes from the last bean passed to setInfo; the cast requires it to be an
        // ArrayList so that it travels as a Serializable extra, and its elements must be
        // serializable too.
        intent.putExtra("key_list", (ArrayList) mBean.getCommentList());
        startActivity(intent);
    }

    @OnClick(R.id.pay_txt)
    public void submit() {
        // Neighbor and search entries fetch the store and open it through requestStoreInfoSuccess;
        // any other entry type returns RESULT_OK to the caller and closes.
        if (mFromType == TYPE_FROM_NEIGHBOR || mFromType == TYPE_FROM_SEARCH) {
            mPresenter.requestStoreInfo(mId);
        } else {
            setResult(RESULT_OK);
            finish();
            initFinishActivityAnimation();
        }
    }

    //查看商铺
    @Override
    public void requestStoreInfoSuccess(StoreListBean bean) {
        // StoreDetailActivity gets both beans and the entry type under the same strings as
        // KEY_BEAN and KEY_ROME_TYPE, and this screen then finishes, so Back does not return to
        // it.
        Intent intent = new Intent(GoodsDetailActivity.this, StoreDetailActivity.class);
        intent.putExtra("key_bean_temp", mGoodsListBean);
        intent.putExtra("key_bean", bean);
        intent.putExtra("key_from_type", mFromType);
        startActivity(intent);
        finish();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Returns the display width in pixels from the resources' metrics; the other values read
        // here are unused.
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return width;
    }

    /**
     * tab 类型
     * 1、商品详情  2、评论
     */
    private int mTabType = 1;

    @OnClick(R.id.goods_content_txt)
    public void goods_content() {
        // Clicking the tab that is already selected does nothing, so the cursor is not animated
        // again.
        if (mTabType != 1) {
            resetTab(1);
            mContentLayout.setVisibility(View.VISIBLE);
            mCommentLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.goods_comment_txt)
    public void goods_comment() {
        if (mTabType != 2) {
            resetTab(2);
            mCommentLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        }
    }

    //重置tab,移动游标
    private void resetTab(int tabType) {
        // Both labels go back to the normal color before the chosen one is highlighted.
        mGoodsContentTxt.setTextColor(ContextCompat.getColor(GoodsDetailActivity.this, R.color.color_txt_2));
        mGoodsCommentTxt.setTextColor(ContextCompat.getColor(GoodsDetailActivity.this, R.color.color_txt_2));
        switch (tabType) {
            case 1:
                mGoodsContentTxt.setTextColor(ContextCompat.getColor(GoodsDetailActivity.this, R.color.color_theme));
                // getPosition(mTabType) is read before mTabType changes, so the cursor slides from
                // the old tab: going from tab 2 to tab 1 on a 1080 px display animates from 540 to
                // 0.
                moveCursor(getPosition(mTabType), getPosition(1));
                mTabType = 1;
                break;
            case 2:
                mGoodsCommentTxt.setTextColor(ContextCompat.getColor(GoodsDetailActivity.this, R.color.color_theme));
                moveCursor(getPosition(mTabType), getPosition(2));
                mTabType = 2;
                break;
            default:
                break;
        }
    }

    //移动游标
    private void moveCursor(int fromPosition, int toPosition) {
        // Offsets are relative to the cursor's laid-out place, so both positions count from 0 and
        // only the x axis moves.
        TranslateAnimation animation = new TranslateAnimation(fromPosition, toPosition, 0, 0);
        animation.setDuration(200);
        // Fill-after keeps the cursor at the end offset; without it the cursor would snap back to
        // the first tab after 200 ms.
        animation.setFillAfter(true);
        mCursor.startAnimation(animation);
    }

    //获取游标位置
    private int getPosition(int type) {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Each of the two tabs takes half the display width, so type 1 maps to 0 and type 2 to
        // width/2, for example 540 on a 1080 px display.
        int itemWidth = width / 2;
        return itemWidth * (type - 1);
    }
}
