/*
 * Contract for a login screen: verify-code results, updates to the send button's text and its
 * reset, a UserBean on login, and the two callbacks thirdLoginSuccess and thirdBindPhone.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.UserBean;

public interface ILoginView extends IBaseView {

    void sendVerifyCodeSuccess(String verifyCode);

    void loginSuccess(UserBean bean);

    void setSendVerifyCodeTxt(String text);

    void resetSendVerifyCodeBtn();

    void thirdLoginSuccess();

    void thirdBindPhone();
}
