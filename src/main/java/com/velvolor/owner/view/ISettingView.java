/*
 * Contract whose one callback reports that logging out succeeded.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface ISettingView extends IBaseView {

    void logoutSuccess();
}
