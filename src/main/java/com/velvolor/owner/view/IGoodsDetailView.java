/*
 * View contract for a goods detail screen: banner and goods images arrive as String lists,
 * alongside the GoodsDetailBean, the store's StoreListBean, a CommentBean list and a
 * refresh-complete signal.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.CommentBean;
import com.velvolor.owner.model.bean.GoodsDetailBean;
import com.velvolor.owner.model.bean.StoreListBean;

import java.util.List;

public interface IGoodsDetailView extends IBaseView {
    void setBanner(List<String> list);

    void requestStoreInfoSuccess(StoreListBean bean);

    void setInfo(GoodsDetailBean bean);

    void setGoodsImg(List<String> list);

    void setComment(List<CommentBean> list);

    void onRefreshComplete();
}
