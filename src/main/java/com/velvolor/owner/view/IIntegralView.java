/*
 * Contract for a screen fed four separate results: IntegralGoodsBean items, AutoPicBean banners, a
 * rule text string, and the signal that a refresh has ended.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.IntegralGoodsBean;

import java.util.List;

public interface IIntegralView extends IBaseView {

    void setList(List<IntegralGoodsBean> list);

    void setBanner(List<AutoPicBean> banners);

    void onRefreshComplete();

    void setIntegralRule(String text);
}
