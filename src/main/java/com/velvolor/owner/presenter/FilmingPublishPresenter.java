/*
 * Sends a file path and a description to FilmingPublishModel, showing a loading dialog before the
 * call and hiding it in onPostExecute. Success calls submitSuccess without passing on the response
 * string; failures become a toast or tokenError.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.FilmingPublishModel;
import com.velvolor.owner.view.IFilmingPublishView;
import com.velvolor.owner.web.HttpRequestListener;

public class FilmingPublishPresenter implements IBasePresenter {

    private IFilmingPublishView mView;
    private FilmingPublishModel mModel;

    public FilmingPublishPresenter(IFilmingPublishView view) {
        mView = view;
        mModel = new FilmingPublishModel();
    }

    /**
     * Unlike the list loaders, the dialog is shown unconditionally; there is no needLoading flag.
     */
    public void submit(String path, String desc) {
        mModel.submit(path, desc, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            // This desc parameter shadows submit's desc, so the toast shows the server's message,
            // not the text that was submitted.
            @Override
            public void onResponseError(int code, String desc) {
                mView.showToast(desc);
            }

            @Override
            public void onTokenError(int code, String desc) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int code, String items) {
                mView.submitSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
