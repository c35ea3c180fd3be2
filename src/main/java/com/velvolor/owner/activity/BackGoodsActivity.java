/*
 * Lets the user request a return for an order. The order arrives as a serializable extra under
 * KEY_BEAN. onCreate lists its goods and shows the order number and total. submit checks that a
 * reason was entered and passes the order, the order text field and the reason to the presenter.
 * When the presenter reports success, the screen returns RESULT_OK to its caller and closes.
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
import com.velvolor.owner.presenter.BackGoodsPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IBackGoodsView;

public class BackGoodsActivity extends BaseActivity<BackGoodsPresenter, IBackGoodsView> implements IBackGoodsView {

    //KEY
    public static final String KEY_BEAN = "key_bean";
    //控件
    @BindView(R.id.goods_layout)
    LinearLayout mGoodsLayout;
    @BindView(R.id.shop_total_money_txt)
    TextView totalPriceTxt;
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.order_edit)
    EditText mOrderEdit;
    @BindView(R.id.content_edit)
    EditText mContentEdit;

    //变量
    private OrderListBean mBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_goods);
        ButterKnife.bind(this);
        // Without the extra there is nothing to show, so the else branch finishes at once.
        mBean = (OrderListBean) getIntent().getSerializableExtra(KEY_BEAN);
        if (mBean != null) {
            initTitleBar("退货");
            // Removes any rows left in the layout before the goods rows are added.
            mGoodsLayout.removeAllViews();
            int totalPrice = 0;
            for (GoodsListBean bean : mBean.getGoodsList()) {
                // Adds price times count for each item. For example, 10 x 2 plus 5 x 1 gives 25.
                totalPrice += bean.getPrice() * bean.getCount();
                View view = LayoutInflater.from(this).inflate(R.layout.view_goods_pay, null);
                ImageView goodsImg = (ImageView) view.findViewById(R.id.goods_img);
                TextView goodsNameTxt = (TextView) view.findViewById(R.id.goods_name);
                TextView goodsCountTxt = (TextView) view.findViewById(R.id.goods_count);
                TextView goodsPriceTxt = (TextView) view.findViewById(R.id.goods_price);
                final TextView label1 = (TextView) view.findViewById(R.id.label_txt1);
                final TextView label2 = (TextView) view.findViewById(R.id.label_txt2);
                Glide.with(this).load(bean.getGoodsImg()).into(goodsImg);
                goodsNameTxt.setText(bean.getGoodsName());
                goodsCountTxt.setText("x" + bean.getCount());
                // Labels are shown only when they have text; otherwise they keep the visibility
                // set in the layout.
                if (!StringUtil.isNull(bean.getLabel1())) {
                    label1.setText(bean.getLabel1());
                    label1.setVisibility(View.VISIBLE);
                }
                if (!StringUtil.isNull(bean.getLabel2())) {
                    label2.setText(bean.getLabel2());
                    label2.setVisibility(View.VISIBLE);
                }
                goodsPriceTxt.setText(StringUtil.formatMoney(bean.getPrice()));
                mGoodsLayout.addView(view);
                // Order number and total are rewritten on every pass, so the last pass leaves the
                // full total. That total is the store's send price plus the goods sum, for example
                // 25 + 5 = 30. An empty goods list leaves both texts unset.
                orderNo.setText("订单编号：" + mBean.getOrderNo());
                totalPriceTxt.setText("订单总价：" + StringUtil.formatMoney(mBean.getStoreBean().getSendPrice() + totalPrice));
            }
        } else {
            finish();
        }
    }

    @Override
    protected Class<BackGoodsPresenter> getPresenterClass() {
        return BackGoodsPresenter.class;
    }

    @Override
    protected Class<IBackGoodsView> getViewClass() {
        return IBackGoodsView.class;
    }

    @OnClick(R.id.submit_txt)
    public void submit() {
        // A blank reason only shows a toast and sends nothing; the order number field may be
        // empty.
        if (StringUtil.isNull(mContentEdit.getText().toString())) {
            showToast("请填写退货原因");
        } else {
            mPresenter.submit(mBean, mOrderEdit.getText().toString(), mContentEdit.getText().toString());
        }
    }

    @Override
    public void submitSuccessAndFinish() {
        showToast("提交成功");
        // RESULT_OK tells the calling screen that the return was submitted.
        setResult(RESULT_OK);
        finish();
        // The exit animation is applied after finish so it replaces the default transition.
        initFinishActivityAnimation();
    }
}
