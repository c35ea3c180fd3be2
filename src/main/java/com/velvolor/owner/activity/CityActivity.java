/*
 * The city step of the place picker. It reads the chosen province from the intent, searches that
 * province's cities through CityPresenter, and passes both the province and the picked city to
 * AreaActivity. PlacePickActivity calls request() and next().
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.presenter.CityPresenter;
import com.velvolor.owner.view.ICityView;

/** The cities of the province picked before (extra key_bean_province). */
public class CityActivity extends PlacePickActivity<CityPresenter, ICityView> implements ICityView {
    private KeyValueBean mProvinceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The province extra is required; request() reads its name on every search.
        mProvinceBean = (KeyValueBean) getIntent().getSerializableExtra(RegionActivity.KEY_BEAN_PROVINCE);
        initPicker(mProvinceBean.getName(), "请输入城市名称");
    }

    @Override
    protected void request(int type, String keyword) {
        // The search is scoped by the province's name; the last argument is always false here.
        mPresenter.requestCity(type, mProvinceBean.getName(), keyword, false);
    }

    @Override
    protected void next(KeyValueBean bean) {
        Intent intent = new Intent(this, AreaActivity.class);
        intent.putExtra(RegionActivity.KEY_BEAN_PROVINCE, mProvinceBean);
        intent.putExtra(RegionActivity.KEY_BEAN_CITY, bean);
        // Started for a result with REQUEST_CODE_NEXT, which comes from PlacePickActivity.
        startActivityForResult(intent, REQUEST_CODE_NEXT);
    }

    @Override
    protected Class<CityPresenter> getPresenterClass() {
        return CityPresenter.class;
    }

    @Override
    protected Class<ICityView> getViewClass() {
        return ICityView.class;
    }
}
