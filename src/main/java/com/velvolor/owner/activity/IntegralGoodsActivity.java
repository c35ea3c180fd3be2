/*
 * Shows the details of one points-mall item, taken from the IntegralGoodsBean the caller put in
 * the intent under KEY_BEAN. onCreate binds the views and fills them from the bean; without a
 * bean, the views keep their layout defaults. The submit button passes the same bean on to
 * IntegralPayActivity and closes this screen.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.IntegralGoodsBean;
import com.velvolor.owner.presenter.IntegralGoodsPresenter;
import com.velvolor.owner.view.IIntegerGoodsView;

public class IntegralGoodsActivity extends BaseActivity<IntegralGoodsPresenter, IIntegerGoodsView> implements IIntegerGoodsView{

    /**
     * Intent key shared by IntegralActivity, which sends the bean, and by this screen, which reads
     * it and reuses the key for IntegralPayActivity.
     */
    public static final String KEY_BEAN = "key_bean";

    @BindView(R.id.goods_img)
    ImageView mImg;
    @BindView(R.id.integer_title)
    TextView mIntegerTitleTxt;// 商品标题
    @BindView(R.id.integer_txt)
    TextView mIntegerTxt;// 所需积分
    @BindView(R.id.time_limit_txt)
    TextView mTimeLimitTxt;// 活动时间
    @BindView(R.id.flow_txt)
    TextView mFlowTxt;// 流程介绍
    @BindView(R.id.notice_txt)
    TextView mNoticeTxt;// 注意事项
    @BindView(R.id.detail_txt)
    TextView mDetailTxt;// 商品详情

    private IntegralGoodsBean mBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_goods);
        ButterKnife.bind(this);
        initTitleBar("积分商城");

        // The bean is read as Serializable. A missing extra gives null, and then initUI is
        // skipped.
        mBean = (IntegralGoodsBean)getIntent().getSerializableExtra(KEY_BEAN);
        if (mBean != null) {
            initUI();
        }
    }

    /**
     * 初始化商品基本信息
     */
    private void initUI() {
        // fitCenter scales the picture to fit inside the image view without cropping.
        Glide.with(this).load(mBean.getUrl()).fitCenter().into(mImg);
        mIntegerTitleTxt.setText(mBean.getGoodsTitle());
        // The points are converted to text first, because an int passed to setText is taken as a
        // string resource id.
        mIntegerTxt.setText(String.valueOf(mBean.getIntegral()));
        // Joins the start and end time with " 至 ". For example, start A and end B give "A 至 B".
        mTimeLimitTxt.setText(mBean.getStartTime() + " 至 " + mBean.getEndTime());
        mDetailTxt.setText(mBean.getDescription());

        mFlowTxt.setVisibility(View.GONE);
        mNoticeTxt.setVisibility(View.GONE);

        mFlowTxt.setText(mBean.getProcess());
        mNoticeTxt.setText(mBean.getNotice());
    }

    @Override
    protected Class<IntegralGoodsPresenter> getPresenterClass() {
        return IntegralGoodsPresenter.class;
    }

    @Override
    protected Class<IIntegerGoodsView> getViewClass() {
        return IIntegerGoodsView.class;
    }

    /**
     * 去支付,确认订单内容
     */
    @OnClick(R.id.submit_txt)
    public void pay() {
        Intent intent = new Intent(this, IntegralPayActivity.class);
        // The bean is passed on under the same key. finish removes this screen, so going back from
        // the payment screen does not return here.
        intent.putExtra(KEY_BEAN, mBean);
        startActivity(intent);
        finish();
    }

}
