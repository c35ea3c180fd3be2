/*
 * Contract receiving a message count as a String and an AppVersionBean after their requests
 * succeed.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AppVersionBean;

public interface IMainView extends IBaseView {

    void requestMsgCountSuccess(String count);

    void requestVersionSuccess(AppVersionBean bean);
}
