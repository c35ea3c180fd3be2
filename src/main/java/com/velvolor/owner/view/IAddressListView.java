/*
 * View contract for an address list that replaces the whole list, ends a refresh, and confirms a
 * deletion.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AddressListBean;

import java.util.List;

public interface IAddressListView extends IBaseView {
    void setList(List<AddressListBean> list);
    void onRefreshComplete();
    void deleteSuccess();
}
