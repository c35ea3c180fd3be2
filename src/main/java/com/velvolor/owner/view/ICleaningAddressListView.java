/*
 * View contract for a CleaningAddressListBean list that replaces the list, ends a refresh, and
 * confirms a deletion.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.CleaningAddressListBean;

import java.util.List;

public interface ICleaningAddressListView extends IBaseView {
    void setList(List<CleaningAddressListBean> list);

    void onRefreshComplete();

    void deleteSuccess();
}
