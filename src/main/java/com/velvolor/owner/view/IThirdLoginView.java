/*
 * Contract for a third-party login screen: verify-code results, the send button's text and its
 * reset, and the UserBean on login.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.UserBean;

public interface IThirdLoginView extends IBaseView {

    void sendVerifyCodeSuccess(String verifyCode);

    void setSendVerifyCodeTxt(String text);

    void resetSendVerifyCodeBtn();

    void loginSuccess(UserBean userBean);
}
