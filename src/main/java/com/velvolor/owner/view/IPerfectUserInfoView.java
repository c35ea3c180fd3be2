/*
 * Contract for a form fed separate KeyValueBean lists for buildings, units and doors, plus a
 * submission success signal and a phone String.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.KeyValueBean;

import java.util.List;

public interface IPerfectUserInfoView extends IBaseView {

    void requestBuildingSuccess(List<KeyValueBean> list);

    void requestUnitSuccess(List<KeyValueBean> list);

    void requestDoorSuccess(List<KeyValueBean> list);

    void submitSuccess();

    void phoneSuccess(String phone);
}
