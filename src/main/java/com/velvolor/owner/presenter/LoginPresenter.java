/*
 * Runs the login screen: sending a verification code, logging in with a phone number and that
 * code, and checking a user by a code, where the result decides between thirdLoginSuccess and
 * thirdBindPhone. Every request shows a loading dialog and reports errors to the view in the same
 * way. A successful code send starts a countdown that updates the send text every second and then
 * resets the button. clear() cancels both the model's requests and that countdown. Apart from the
 * view and the model, the countdown is the presenter's only state.
 */
package com.velvolor.owner.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.LoginModel;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.view.ILoginView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * 登录的Presenter
 */
public class LoginPresenter implements IBasePresenter {

    private ILoginView mView;
    private LoginModel mModel;

    public LoginPresenter(ILoginView view) {
        mView = view;
        mModel = new LoginModel();
    }

    /**
     * Although it is declared after the constructor, this initializer runs before the constructor
     * body. It reads mView only inside its callbacks, which fire after construction, so mView is
     * already set by then.
     */
    private CountDownTimer mTimer = new CountDownTimer(30000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29500 ms left shows as "29s"; the text changes once
            // per 1000 ms tick across the 30000 ms run.
            mView.setSendVerifyCodeTxt(String.valueOf(millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            mView.resetSendVerifyCodeBtn();
        }
    };

    //发送验证码
    public void sendVerifyCode(String phone) {
        mModel.sendVerifyCode(phone, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String result) {
                mView.showToast(result);
            }

            @Override
            public void onTokenError(int errorCode, String result) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int errorCode, String items) {
                mView.sendVerifyCodeSuccess(items);
                // The countdown starts only after the server accepts the send, so a failed send
                // leaves the button text untouched and the user can retry at once.
                mTimer.start();
            }
        });
    }

    /**
     * 登录
     *
     * @param err 验证码
     */
    public void login(String phone, String err, String pushId) {
        // err carries the verification code, and pushId is passed to the model unchanged.
        mModel.login(phone, err, pushId, new HttpRequestListener<UserBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String result) {
                mView.showToast(result);
            }

            @Override
            public void onTokenError(int errorCode, String result) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int errorCode, UserBean items) {
                mView.loginSuccess(items);
            }
        });
    }

    /**
     * 校验用户
     */
    public void checkUser(Context context, String code, String pushId) {
        mModel.checkUser(context, code, pushId, new HttpRequestListener<Boolean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String result) {
                mView.showToast(result);
            }

            @Override
            public void onTokenError(int errorCode, String result) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int errorCode, Boolean items) {
                // items is unboxed here, so the response must be non-null; true calls
                // thirdLoginSuccess and false calls thirdBindPhone.
                if (items) {
                    mView.thirdLoginSuccess();
                } else {
                    mView.thirdBindPhone();
                }
            }
        });
    }

    /**
     * Cancelling the request also stops mTimer, so it no longer calls the view.
     */
    @Override
    public void clear() {
        mModel.cancelRequest();
        mTimer.cancel();
    }
}
