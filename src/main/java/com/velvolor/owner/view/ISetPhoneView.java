/*
 * Contract that drives a verify-code button's text and its reset, and receives the code-sent
 * result and the submitted phone String.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface ISetPhoneView extends IBaseView {
    void setSendVerifyCodeTxt(String text);

    void resetSendVerifyCodeBtn();

    void sendCodeSuccess(String verifyCode);

    void submitSuccess(String phone);
}
