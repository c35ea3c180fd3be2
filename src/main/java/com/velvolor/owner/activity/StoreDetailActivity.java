package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.model.bean.GoodsTypeBean;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.presenter.StoreDetailPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IStoreDetailView;
import com.velvolor.owner.widget.adapter.RowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop's goods by category, with a cart: each goods row counts up and down, a row opens the goods
 * (which returns RESULT_OK to put one more in the cart), and a filled cart that reaches the shop's
 * minimum order goes to GoodsPayActivity. Opened from GoodsDetailActivity, key_bean_temp is the goods
 * to put in the cart first.
 */
public class StoreDetailActivity extends BaseActivity<StoreDetailPresenter, IStoreDetailView> implements IStoreDetailView {

    private static final int REQUEST_DETAIL = 1;
    private static final int REQUEST_PAY = 2;

    private StoreListBean mStore;
    private GoodsListBean mTempBean;
    private List<GoodsTypeBean> mTypes = new ArrayList<>();
    private GoodsListBean mOpened;
    private RowAdapter<GoodsTypeBean> mTypeAdapter;
    private RowAdapter<GoodsListBean> mGoodsAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        mStore = (StoreListBean) getIntent().getSerializableExtra("key_bean");
        mTempBean = (GoodsListBean) getIntent().getSerializableExtra("key_bean_temp");
        initTitleBar(mStore.getStoreName());
        Glide.with(this).load(mStore.getImgUrl()).into((ImageView) findViewById(R.id.store_img));
        ((TextView) findViewById(R.id.time_txt)).setText(StoreListActivity.hours(mStore));
        ((TextView) findViewById(R.id.address_txt)).setText("店铺地址：" + mStore.getStoreLocation());
        ((TextView) findViewById(R.id.send_txt)).setText(StoreListActivity.delivery(mStore));
        mTypeAdapter = new RowAdapter<GoodsTypeBean>(R.layout.list_view_goods_type) {
            @Override
            protected void bind(View row, final GoodsTypeBean bean) {
                TextView type = (TextView) row.findViewById(R.id.type_txt);
                type.setText(bean.getTypeName());
                type.setBackgroundColor(ContextCompat.getColor(StoreDetailActivity.this,
                        bean.isSelect() ? R.color.color_white : R.color.color_activity_background));
                type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(bean);
                    }
                });
            }
        };
        ((ListView) findViewById(R.id.type_list)).setAdapter(mTypeAdapter);
        mGoodsAdapter = new RowAdapter<GoodsListBean>(R.layout.list_view_goods) {
            @Override
            protected void bind(View row, GoodsListBean bean) {
                bindGoods(row, bean);
            }
        };
        ((ListView) findViewById(R.id.goods_list)).setAdapter(mGoodsAdapter);
        findViewById(R.id.pay_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        showCart();
        mPresenter.requestGoodsList(mStore.getId(), true);
    }

    private void bindGoods(View row, final GoodsListBean bean) {
        Glide.with(this).load(bean.getGoodsImg()).into((ImageView) row.findViewById(R.id.goods_img));
        ((TextView) row.findViewById(R.id.goods_name)).setText(bean.getGoodsName());
        ((TextView) row.findViewById(R.id.goods_desc)).setText(bean.getGoodsDesc());
        ((TextView) row.findViewById(R.id.goods_price)).setText(StringUtil.formatMoney(bean.getPrice()));
        GoodsPayActivity.label((TextView) row.findViewById(R.id.label_txt1), bean.getLabel1());
        GoodsPayActivity.label((TextView) row.findViewById(R.id.label_txt2), bean.getLabel2());
        ((TextView) row.findViewById(R.id.count_txt)).setText(bean.getCount() > 0 ? String.valueOf(bean.getCount()) : "");
        row.findViewById(R.id.minus_txt).setVisibility(bean.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        row.findViewById(R.id.minus_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add(bean, -1);
            }
        });
        row.findViewById(R.id.plus_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add(bean, 1);
            }
        });
        row.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOpened = bean;
                Intent intent = new Intent(StoreDetailActivity.this, GoodsDetailActivity.class);
                intent.putExtra(GoodsDetailActivity.KEY_ID, bean.getGoodsId());
                intent.putExtra(GoodsDetailActivity.KEY_ROME_TYPE, GoodsDetailActivity.TYPE_FROM_STORE);
                intent.putExtra(GoodsDetailActivity.KEY_BEAN, bean);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
    }

    @Override
    protected Class<StoreDetailPresenter> getPresenterClass() {
        return StoreDetailPresenter.class;
    }

    @Override
    protected Class<IStoreDetailView> getViewClass() {
        return IStoreDetailView.class;
    }

    @Override
    public void requestInfoSuccess(List<GoodsTypeBean> list) {
        mTypes = list;
        mTypeAdapter.set(list);
        GoodsTypeBean first = list.get(0);
        for (GoodsTypeBean type : list) {
            for (GoodsListBean goods : type.getGoodsList()) {
                if (mTempBean != null && goods.getGoodsId() == mTempBean.getGoodsId()) {
                    goods.setCount(1);
                    first = type;
                }
            }
        }
        mTempBean = null;
        select(first);
    }

    private void select(GoodsTypeBean selected) {
        for (GoodsTypeBean type : mTypes) {
            type.setSelect(type == selected);
        }
        mTypeAdapter.notifyDataSetChanged();
        mGoodsAdapter.set(selected.getGoodsList());
        showCart();
    }

    private void add(GoodsListBean bean, int count) {
        bean.setCount(Math.max(0, bean.getCount() + count));
        mGoodsAdapter.notifyDataSetChanged();
        showCart();
    }

    /** The goods in the cart (count > 0), in the shop's order. */
    private ArrayList<GoodsListBean> cart() {
        ArrayList<GoodsListBean> cart = new ArrayList<>();
        for (GoodsTypeBean type : mTypes) {
            for (GoodsListBean goods : type.getGoodsList()) {
                if (goods.getCount() > 0) {
                    cart.add(goods);
                }
            }
        }
        return cart;
    }

    /** Σ price × count. */
    static int sum(List<GoodsListBean> goods) {
        int sum = 0;
        for (GoodsListBean bean : goods) {
            sum += bean.getPrice() * bean.getCount();
        }
        return sum;
    }

    private void showCart() {
        int count = 0;
        for (GoodsListBean goods : cart()) {
            count += goods.getCount();
        }
        int sum = sum(cart());
        ((TextView) findViewById(R.id.cart_txt)).setText("已选" + count + "件  合计：" + StringUtil.formatMoney(sum));
        ((TextView) findViewById(R.id.tip_txt)).setText(sum < mStore.getLimitPrice()
                ? "还差" + StringUtil.formatMoney(mStore.getLimitPrice() - sum) + "起送"
                : "配送费" + StringUtil.formatMoney(mStore.getSendPrice()));
    }

    private void pay() {
        ArrayList<GoodsListBean> cart = cart();
        if (cart.isEmpty()) {
            showToast("请先选择商品");
        } else if (sum(cart) < mStore.getLimitPrice()) {
            showToast("还差" + StringUtil.formatMoney(mStore.getLimitPrice() - sum(cart)) + "起送");
        } else {
            Intent intent = new Intent(this, GoodsPayActivity.class);
            intent.putExtra(GoodsPayActivity.KEY_BEAN, mStore);
            intent.putExtra(GoodsPayActivity.KEY_LIST, cart);
            startActivityForResult(intent, REQUEST_PAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_DETAIL && mOpened != null) {
            add(mOpened, 1);
        } else if (requestCode == REQUEST_PAY) {
            for (GoodsListBean goods : cart()) {
                goods.setCount(0);
            }
            mGoodsAdapter.notifyDataSetChanged();
            showCart();
        }
    }
}
