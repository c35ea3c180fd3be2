/*
 * Completes a third-party login by binding a phone number: sendVerifyCode asks LoginModel for a
 * verification code and, on success, starts a 30-second countdown on the view's send button.
 * thirdLogin then sends the phone, a push id and the third-party user data and delivers the
 * returned UserBean to the view. Both requests share one model and the same mapping of callbacks
 * to view calls. The countdown timer is the only other state, and clear stops it along with the
 * request.
 */
package com.velvolor.owner.presenter;

import android.os.CountDownTimer;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.LoginModel;
import com.velvolor.owner.model.bean.ThirdUserBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.view.IThirdLoginView;
import com.velvolor.owner.web.HttpRequestListener;

public class ThirdLoginPresenter implements IBasePresenter {

    private IThirdLoginView mView;
    private LoginModel mModel;

    /**
     * Same 30 s countdown with 1 s ticks as the phone-setting screen; it only starts after a
     * successful code request.
     */
    private CountDownTimer mTimer = new CountDownTimer(30 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 15 800 ms left becomes 15 by integer division and is shown as "15s".
            mView.setSendVerifyCodeTxt(String.valueOf(millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            mView.resetSendVerifyCodeBtn();
        }
    };

    public ThirdLoginPresenter(IThirdLoginView view) {
        mView = view;
        mModel = new LoginModel();
    }



    /**
     * 发送验证码
     */
    public void sendVerifyCode(String number) {
        mModel.sendVerifyCode(number, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int status, String errorDescription) {
                mView.showToast(errorDescription);
            }

            @Override
            public void onTokenError(int status, String errorDescription) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int status, String items) {
                mView.sendVerifyCodeSuccess(items);
                // Started after sendVerifyCodeSuccess, so a failed request leaves the button
                // usable at once.
                mTimer.start();
            }
        });
    }

    /**
     * 第三方登录
     */
    public void thirdLogin(String phone, String pushId, ThirdUserBean bean) {
        // Neither checks the code nor stops the timer, so a login during the countdown leaves it
        // running until it finishes or clear is called.
        mModel.thirdLogin(phone, pushId, bean, new HttpRequestListener<UserBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int status, String errorDescription) {
                mView.showToast(errorDescription);
            }

            @Override
            public void onTokenError(int status, String errorDescription) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int status, UserBean bean) {
                // The UserBean goes to the view unchanged; anything done with it happens there.
                mView.loginSuccess(bean);
            }
        });
    }

    /**
     * Like SetPhonePresenter, this cancels mTimer. No ticks reach the view after clear.
     */
    @Override
    public void clear() {
        mModel.cancelRequest();
        mTimer.cancel();
    }
}
