/*
 * Contract giving a screen KeyValueBean items and a signal that refreshing has completed.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.KeyValueBean;

import java.util.List;

public interface IRegionView extends IBaseView {

    void setList(List<KeyValueBean> beanRoot);

    void refreshComplete();
}
