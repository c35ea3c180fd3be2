/*
 * Runs the version check for an about screen. checkVersion asks AboutModel for an AppVersionBean
 * and turns each HttpRequestListener callback into one IAboutView call, so the view never calls
 * the model itself. clear() hands cancellation to the model.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.AboutModel;
import com.velvolor.owner.model.bean.AppVersionBean;
import com.velvolor.owner.view.IAboutView;
import com.velvolor.owner.web.HttpRequestListener;

public class AboutPresenter implements IBasePresenter {
    private IAboutView mView;
    private AboutModel mModel;

    public AboutPresenter(IAboutView view) {
        this.mView = view;
        mModel = new AboutModel();
    }


    /**
     * The dialog shown in onPerExecute is cancelled only in onPostExecute, so the success, error
     * and token callbacks do not dismiss it themselves.
     */
    public void checkVersion() {
        mModel.checkVersion(new HttpRequestListener<AppVersionBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onResponseSuccess(int code, AppVersionBean items) {
                // The bean goes to the view unchecked; comparing it with the installed version is
                // up to the view.
                mView.requestVersionSuccess(items);
            }

            @Override
            public void onResponseError(int code, String result) {
                mView.showToast(result);
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onTokenError(int code, String result) {
                // Both code and result are dropped, so the view gets no detail about the token
                // failure.
                mView.tokenError();
            }
        });
    }


    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
