/*
 * Shows one deal and leads on to the join step. onCreate disables the join button, then asks
 * GroupBuyDetailFirstPresenter for the deal named by the int "key_id" extra, or 0 when that extra
 * is absent. The presenter fills the picture banner through initViewPager and the text through
 * initUI, and initUI re-enables the button. A click then passes the presenter's loaded bean to
 * GroupBuyDetailSecondActivity as "key_bean".
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.GroupBuyDetailFirstBean;
import com.velvolor.owner.model.bean.GroupBuyListBean;
import com.velvolor.owner.presenter.GroupBuyDetailFirstPresenter;
import com.velvolor.owner.view.IGroupBuyDetailFirstView;
import com.velvolor.owner.widget.glide.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.List;

/**
 * Group-buy step 1: the deal (extra key_id = tuanId) with its pictures; joining opens step 2
 * with the loaded deal (key_bean).
 */
public class GroupBuyDetailFirstActivity extends BaseActivity<GroupBuyDetailFirstPresenter, IGroupBuyDetailFirstView>
        implements IGroupBuyDetailFirstView {

    private TextView mJoinTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_detail_first);
        initTitleBar("团购详情");
        mJoinTxt = (TextView) findViewById(R.id.join_txt);
        // The button stays disabled until initUI runs, so a tap cannot send a bean that the
        // presenter has not loaded yet.
        mJoinTxt.setEnabled(false);
        mJoinTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupBuyDetailFirstActivity.this, GroupBuyDetailSecondActivity.class);
                // GroupBuyDetailSecondActivity reads this extra back with getSerializableExtra and
                // casts it to GroupBuyListBean.
                intent.putExtra("key_bean", mPresenter.getBean());
                startActivity(intent);
            }
        });
        mPresenter.requestDetailInfo(getIntent().getIntExtra("key_id", 0));
    }

    @Override
    protected Class<GroupBuyDetailFirstPresenter> getPresenterClass() {
        return GroupBuyDetailFirstPresenter.class;
    }

    @Override
    protected Class<IGroupBuyDetailFirstView> getViewClass() {
        return IGroupBuyDetailFirstView.class;
    }

    @Override
    public void initViewPager(List<String> pictureList) {
        ((Banner) findViewById(R.id.banner)).setImageLoader(new GlideImageLoader()).setImages(pictureList).start();
    }

    @Override
    public void initUI(GroupBuyDetailFirstBean detailFirstBean) {
        GroupBuyListBean bean = detailFirstBean.getBean();
        // The decor view serves as the root so that showPrices, which is written for list rows,
        // can find the price ids in this layout.
        View root = getWindow().getDecorView();
        ((TextView) findViewById(R.id.title_txt)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.desc_txt)).setText(bean.getDescription());
        GroupBuyActivity.showPrices(root, bean);
        ((TextView) findViewById(R.id.pay_num_txt)).setText("已参团 " + bean.getPayNum() + "/" + bean.getNum() + " 人");
        mJoinTxt.setEnabled(true);
    }
}
