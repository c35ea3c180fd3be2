/*
 * View contract that extends IBaseView with one callback receiving the fetched AppVersionBean.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AppVersionBean;

public interface IAboutView extends IBaseView {
    void requestVersionSuccess(AppVersionBean versionBean);

}
