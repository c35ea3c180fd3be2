/*
 * View contract that receives KeyValueBean items to list and a signal that refreshing has
 * finished.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.KeyValueBean;

import java.util.List;

public interface ICityView extends IBaseView {
    void setList(List<KeyValueBean> list);

    void refreshComplete();
}
