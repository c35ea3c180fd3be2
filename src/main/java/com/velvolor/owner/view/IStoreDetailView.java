/*
 * Contract receiving GoodsTypeBean items once the info request succeeds.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.GoodsTypeBean;

import java.util.List;

public interface IStoreDetailView extends IBaseView {

    void requestInfoSuccess(List<GoodsTypeBean> beanRoot);
}
