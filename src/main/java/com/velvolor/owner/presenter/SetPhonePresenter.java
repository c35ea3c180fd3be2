/*
 * Drives a phone-number change screen: it asks SetPhoneModel to send a verification code, then to
 * submit the number with that code, and maps each HttpRequestListener callback to one
 * ISetPhoneView call. A successful send starts a 30-second countdown that relabels the send button
 * every second and resets it at the end. The timer and the model are the only state, and clear
 * stops both, so it belongs in the view's teardown.
 */
package com.velvolor.owner.presenter;

import android.os.CountDownTimer;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.SetPhoneModel;
import com.velvolor.owner.view.ISetPhoneView;
import com.velvolor.owner.web.HttpRequestListener;

public class SetPhonePresenter implements IBasePresenter{

    private ISetPhoneView mView;
    private SetPhoneModel mModel;

    /**
     * Counts 30 000 ms in 1 000 ms steps. It is built with the presenter but only started after a
     * successful send, so a failed request never shows a countdown.
     */
    private CountDownTimer mTimer = new CountDownTimer(30 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remainder, so 29 400 ms left shows as "29s".
            mView.setSendVerifyCodeTxt(String.valueOf(millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            mView.resetSendVerifyCodeBtn();
        }
    };

    public SetPhonePresenter(ISetPhoneView view) {
        mView = view;
        mModel = new SetPhoneModel();
    }


    /**
     * 发送验证码
     */
    public void senVerifyCode(String number) {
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
                mView.sendCodeSuccess(items);
                // Started after the view is told of success, so the button switches to the
                // countdown only once the server has accepted the request.
                mTimer.start();
            }
        });
    }

    /**
     * 提交
     */
    public void submitPhone(String number, String verifyCode) {
        mModel.submitPhone(number, verifyCode, new HttpRequestListener<String>() {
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
                // Only a successful submit reaches submitSuccess; errors just show a toast and
                // leave the screen as it is, so the user can retry.
                mView.submitSuccess(items);
            }
        });
    }

    @Override
    public void clear() {
        // Cancelling the timer stops any further onTick or onFinish calls into the view; the model
        // is then asked to cancel whatever request is still running.
        mTimer.cancel();
        mModel.cancelRequest();
    }
}
