/*
 * Contract for a screen holding KeyListBean items; it is told when a refresh starts and ends, and
 * when a delete or a message share succeeds.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.KeyListBean;

import java.util.List;

public interface IKeyListView extends IBaseView {


    void setList(List<KeyListBean> list);

    void deleteSuccess();

    void shareMessageSuccess();

    void onRefreshStart();


    void onRefreshComplete();
}
