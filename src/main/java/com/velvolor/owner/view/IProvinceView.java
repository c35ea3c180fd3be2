/*
 * Contract giving a screen KeyValueBean items and refresh completion, plus the argument-free
 * callbacks setLocateInfo and goRegionActivity.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.KeyValueBean;

import java.util.List;

public interface IProvinceView extends IBaseView {
    void setList(List<KeyValueBean> beanRoot);

    void refreshComplete();

    void setLocateInfo();

    void goRegionActivity();
}
