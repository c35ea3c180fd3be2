/*
 * Backs the main screen with two requests. The first is a version check, shown to the user with a
 * loading dialog and full error reporting. The second is a silent fetch of the message count. Only
 * a successful version check or a successful count reaches the view, and clear() cancels the
 * model's requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.MainModel;
import com.velvolor.owner.model.bean.AppVersionBean;
import com.velvolor.owner.view.IMainView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * 主页面的Presenter
 */
public class MainPresenter implements IBasePresenter {

    private IMainView mView;
    private MainModel mModel;

    public MainPresenter(IMainView view) {
        mView = view;
        mModel = new MainModel();
    }

    public void checkVersion() {
        // Runs under a loading dialog, so the user sees that the version check is in progress, and
        // errors are reported like those of every other request.
        mModel.checkVersion(new HttpRequestListener<AppVersionBean>() {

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
            public void onResponseSuccess(int errorCode, AppVersionBean items) {
                mView.requestVersionSuccess(items);
            }
        });
    }

    public void requestMsgCount() {
        // Every hook except success is empty, so there is no dialog, no toast and no token
        // handling. A failed count therefore calls nothing on the view, and the user sees no sign
        // of it.
        mModel.requestMsgCount(new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onPostExecute() {

            }

            @Override
            public void onResponseError(int errorCode, String result) {

            }

            @Override
            public void onTokenError(int errorCode, String result) {

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onResponseSuccess(int errorCode, String items) {
                // The count arrives as the raw response string and is not parsed or checked here.
                mView.requestMsgCountSuccess(items);
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
