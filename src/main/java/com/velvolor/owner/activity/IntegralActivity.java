/*
 * Shows the points mall: the user's current points, a picture banner, a grid of goods that can be
 * bought with points, and links to the exchange history and the points rules. onCreate binds the
 * views, sets up pull-to-refresh and the grid adapter, then asks the presenter for data through
 * requestInfo, and every pull-down sends the same request again. Results come back through
 * setBanner, setList and setIntegralRule, which each fill their part of the screen.
 * onRefreshComplete ends the pull indicator. The grid reads the shared mList, and tapping a cell
 * opens the goods detail screen with that cell's bean.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.IntegralGoodsBean;
import com.velvolor.owner.presenter.IntegralPresenter;
import com.velvolor.owner.view.IIntegralView;
import com.velvolor.owner.web.BaseWebActivity;
import com.velvolor.owner.widget.glide.GlideImageLoader;
import com.velvolor.owner.widget.gridView.MyGridView;
import com.nordania.pulltorefresh.PullToRefreshScrollView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends BaseActivity<IntegralPresenter, IIntegralView> implements IIntegralView{

    @BindView(R.id.layout)
    LinearLayout mBaseLayout;// 主界面
    @BindView(R.id.empty_img)
    ImageView mEmptyImg;// 空视图
    @BindView(R.id.scroll_view)
    PullToRefreshScrollView mScrollView;// ScrollView视图
    @BindView(R.id.banner)
    Banner mBanner;// 轮播视图
    @BindView(R.id.integer_values_txt)
    TextView mIntegralTxt;// 我的积分值
    @BindView(R.id.integer_grid_view)
    MyGridView mGridView;

    private IntegralAdapter mAdapter;
    /**
     * Backing list for the grid adapter; setList replaces its whole contents and never appends to
     * it.
     */
    private List<IntegralGoodsBean> mList = new ArrayList<>();// 积分商品列表
    /**
     * Null until setIntegralRule has run; it is then passed unchanged to the rules web page.
     */
    private String mIntegralRuleUrl;// 积分规则链接


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        // Views must be bound here before initScrollView and initGridView touch them.
        ButterKnife.bind(this);
        initTitleBar("积分商城");

        initScrollView();
        initGridView();

        // The adapter already exists at this point, so setList always has an adapter to notify
        // when the list arrives.
        mPresenter.requestInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is read on every resume, not once in onCreate, so the figure shows whatever
        // AppInfo's user bean holds each time the screen returns to the front.
        int integral = AppInfo.getUserBean(this).getIntegral();
        mIntegralTxt.setText(String.valueOf(integral));
    }

    /**
     * 初始化Scroll
     */
    private void initScrollView() {
        // Only a pull from the top is enabled, and a pull-down repeats the request made in
        // onCreate.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.requestInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * 初始化GridView
     */
    private void initGridView() {
        mAdapter = new IntegralAdapter();
        mGridView.setAdapter(mAdapter);
    }

    /**
     * 积分商品Adapter
     */
    class IntegralAdapter extends BaseAdapter {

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
            ViewHolder vh;
            if (convertView == null) {
                // A new cell is inflated without a parent, and only when there is no recycled view
                // to reuse. Its ViewHolder is stored in the tag so later binds skip the
                // findViewById lookups.
                convertView = LayoutInflater.from(IntegralActivity.this).inflate(R.layout.grid_view_integral_goods, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // This runs for new and recycled cells alike, so every field and the click listener
            // are overwritten with this position's bean.
            initItem(vh, position);
            return convertView;
        }

        private void initItem(ViewHolder vh, int position) {
            // The bean is final so the click listener keeps the bean of this binding. A recycled
            // cell gets a new listener holding its new bean.
            final IntegralGoodsBean bean = mList.get(position);
            vh.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(IntegralActivity.this, IntegralGoodsActivity.class);
                    // The bean is sent under IntegralGoodsActivity.KEY_BEAN, the key that activity
                    // reads back in onCreate.
                    intent.putExtra(IntegralGoodsActivity.KEY_BEAN, bean);
                    startActivity(intent);
                }
            });

            vh.titleTxt.setText(bean.getGoodsTitle());
            // The points are converted to text first, because an int passed straight to setText is
            // taken as a string resource id.
            vh.integerTxt.setText(String.valueOf(bean.getIntegral()));
            vh.integerTypeTxt.setText(bean.getType());
            Glide.with(IntegralActivity.this).load(bean.getUrl()).into(vh.img);
        }

    }

    /**
     * ViewHolder 优化GridView
     */
    class ViewHolder {
        /**
         * Holds the child views of one grid_view_integral_goods cell, looked up once per inflated
         * cell.
         */
        RelativeLayout layout;
        TextView titleTxt;
        TextView integerTxt;
        TextView integerTypeTxt;
        ImageView img;

        public ViewHolder(View v) {
            layout = (RelativeLayout)v.findViewById(R.id.layout);
            titleTxt = (TextView)v.findViewById(R.id.title_txt);
            integerTxt = (TextView)v.findViewById(R.id.integer_value_txt);
            integerTypeTxt = (TextView)v.findViewById(R.id.integer_type_txt);
            img = (ImageView) v.findViewById(R.id.img);
        }
    }


    @Override
    protected Class<IntegralPresenter> getPresenterClass() {
        return IntegralPresenter.class;
    }

    @Override
    protected Class<IIntegralView> getViewClass() {
        return IIntegralView.class;
    }

    @Override
    public void setBanner(List<AutoPicBean> list) {
        // Each of the three setters hides the empty image and shows the main layout, so whichever
        // result arrives first makes the content visible.
        mEmptyImg.setVisibility(View.GONE);
        mBaseLayout.setVisibility(View.VISIBLE);

        // Two passes over the same beans build parallel lists, so titles.get(i) is the caption of
        // images.get(i). For example, three beans give two lists of three entries in the same
        // order.
        List<String> images = new ArrayList<>();
        for (AutoPicBean bean : list) {
            images.add(bean.getImgUrl());
        }
        List<String> titles = new ArrayList<>();
        for (AutoPicBean bean : list) {
            titles.add(bean.getDesc());
        }

        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(6);
        // Pictures are loaded through GlideImageLoader from the URLs gathered above.
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(images);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setBannerTitles(titles);
        mBanner.isAutoPlay(true);
        // With auto play on, each picture stays for 3000 ms before the next one.
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);

        // start is called last, after all the settings and data above are in place.
        mBanner.start();
    }

    @Override
    public void onRefreshComplete() {
        // Ends the indicator shown by a pull-down gesture.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void setList(List<IntegralGoodsBean> list) {
        mEmptyImg.setVisibility(View.GONE);
        mBaseLayout.setVisibility(View.VISIBLE);

        // Clearing and then calling addAll replaces the grid's contents; an empty list leaves the
        // grid with no cells.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();

        // Scrolls the outer scroll view back to the top so the refreshed grid is seen from its
        // first row.
        ScrollView scrollView = mScrollView.getRefreshableView();
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void setIntegralRule(String integralRule) {
        mEmptyImg.setVisibility(View.GONE);
        mBaseLayout.setVisibility(View.VISIBLE);

        mIntegralRuleUrl = integralRule;
    }

    /**
     * 兑换记录
     */
    @OnClick(R.id.integer_layout)
    public void notice() {
        // Tapping the points area opens the exchange history screen.
        Intent intent = new Intent(this, IntegralOrderListActivity.class);
        startActivity(intent);
    }

    /**
     * 积分兑换规则
     */
    @OnClick(R.id.rules_layout)
    public void rules() {
        // BaseWebActivity receives the extras "title" and "URL". If the rules link has not arrived
        // yet, "URL" carries null.
        Intent intent = new Intent(this, BaseWebActivity.class);
        intent.putExtra("title", "积分规则");
        intent.putExtra("URL", mIntegralRuleUrl);
        startActivity(intent);
    }

}
