/*
 * Submits the user's nickname through SetNameModel.submitAccount, passing an Android Context
 * along. It reports back to ISetNameView with the usual loading dialog, error toast, network
 * message and token handling.
 */
package com.velvolor.owner.presenter;

import android.content.Context;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.SetNameModel;
import com.velvolor.owner.view.ISetNameView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * @ClassName SetNamePresenter
 * @Description 设置或编辑用户昵称Presenter
 */
public class SetNamePresenter implements IBasePresenter {
    private ISetNameView mView;
    private SetNameModel mModel;

    public SetNamePresenter(ISetNameView view) {
        mView = view;
        mModel = new SetNameModel();
    }

    /**
     * nick is sent as given; this presenter checks neither its length nor whether it is empty.
     */
    public void submit(Context context, final String nick) {
        mModel.submitAccount(context, nick, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String errorText) {
                mView.showToast(errorText);
            }

            @Override
            public void onTokenError(int errorCode, String errorText) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int requestCode, String info) {
                // Only submitSuccess is reported; the response string and the new nickname are not
                // passed to the view.
                mView.submitSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
