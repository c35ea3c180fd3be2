/*
 * Sends a ladder key application, made of a name and a sort value, through its model and reports
 * the outcome to the view, with a loading dialog covering the request. Failures show a toast or
 * reach the token or network hooks. Success calls submitSuccess without passing the response on.
 * clear() cancels the model's request.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.LadderKeyApplyModel;
import com.velvolor.owner.view.ILadderKeyApplyView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * 申请梯控器Presenter
 */
public class LadderKeyApplyPresenter implements IBasePresenter {

    private final ILadderKeyApplyView mView;
    private final LadderKeyApplyModel mModel;

    public LadderKeyApplyPresenter(ILadderKeyApplyView view) {
        mView = view;
        mModel = new LadderKeyApplyModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * 申请提交
     *
     * @param name  昵称
     */
    public void submit(String name, String sort) {
        // Both arguments go to the model as strings without any validation here; any rejection
        // comes back only through the callbacks below.
        mModel.applyKey(name, sort, new HttpRequestListener<String>() {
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
                mView.submitSuccess();
            }
        });
    }
}
