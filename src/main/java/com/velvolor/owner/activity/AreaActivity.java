/*
 * Lets the user pick a district of the chosen city, searchable by keyword. The pick is passed on
 * to RegionActivity together with the province and city. PlacePickActivity drives the screen and
 * calls request and next.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.presenter.AreaPresenter;
import com.velvolor.owner.view.IAreaView;

/** The districts of the city picked before (extras key_bean_province, key_bean_city). */
public class AreaActivity extends PlacePickActivity<AreaPresenter, IAreaView> implements IAreaView {
    private KeyValueBean mProvinceBean;
    private KeyValueBean mCityBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProvinceBean = (KeyValueBean) getIntent().getSerializableExtra(RegionActivity.KEY_BEAN_PROVINCE);
        mCityBean = (KeyValueBean) getIntent().getSerializableExtra(RegionActivity.KEY_BEAN_CITY);
        // Requires the city extra: without it, getName throws NullPointerException. Passes the
        // city name and a search hint to initPicker.
        initPicker(mCityBean.getName(), "请输入区县名称");
    }

    @Override
    protected void request(int type, String keyword) {
        // Passes type and keyword to the presenter unchanged, with the city's name as the scope of
        // the search.
        mPresenter.requestArea(type, mCityBean.getName(), keyword, false);
    }

    @Override
    protected void next(KeyValueBean bean) {
        Intent intent = new Intent(this, RegionActivity.class);
        intent.putExtra(RegionActivity.KEY_BEAN_PROVINCE, mProvinceBean);
        intent.putExtra(RegionActivity.KEY_BEAN_CITY, mCityBean);
        intent.putExtra(RegionActivity.KEY_BEAN_AREA, bean);
        // All three beans travel on, so RegionActivity receives the whole chosen path.
        startActivityForResult(intent, REQUEST_CODE_NEXT);
    }

    @Override
    protected Class<AreaPresenter> getPresenterClass() {
        return AreaPresenter.class;
    }

    @Override
    protected Class<IAreaView> getViewClass() {
        return IAreaView.class;
    }
}
