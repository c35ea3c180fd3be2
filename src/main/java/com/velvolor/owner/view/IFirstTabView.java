/*
 * View contract for a tab fed from several independent results: picture, face, notice, store and
 * community lists, a URL string, door-opening info and a login result, with one callback ending
 * the refresh.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.model.bean.FaceBean;
import com.velvolor.owner.model.bean.KeyListBean;
import com.velvolor.owner.model.bean.NoticeListBean;
import com.velvolor.owner.model.bean.StoreListBean;

import java.util.List;

public interface IFirstTabView extends IBaseView {
    void setAutoPicList(List<AutoPicBean> list);

    void loginUncleSuccess();

    void setFace(List<FaceBean> list);

    void setNoticeList(List<NoticeListBean> list);

    void setHouseKeepingUrl(String houseKeepingUrl);

    void setStoreList(List<StoreListBean> list);

    void setCommunityList(List<CommunityDetailBean> list);

    /**
     * Receives a single KeyListBean, not a list, despite the bean's name.
     */
    void setOpenDoorInfo(KeyListBean bean);

    void onRefreshComplete();
}
