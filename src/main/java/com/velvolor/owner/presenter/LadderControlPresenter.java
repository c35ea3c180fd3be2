/*
 * Fetches ladder control information from its model and routes the outcome to the view, with a
 * loading dialog shown around the request. On success the LadderBean is handed to requestSuccess.
 * Error, token and network outcomes each map to one view method, and clear() cancels the model's
 * request.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.LadderControlModel;
import com.velvolor.owner.model.bean.LadderBean;
import com.velvolor.owner.view.ILadderControlView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * 梯控器使用Presenter
 */
public class LadderControlPresenter implements IBasePresenter {

    /**
     * Both fields are final, so the view and the model stay fixed for the presenter's life and
     * clear() always cancels the same model.
     */
    private final ILadderControlView mView;
    private final LadderControlModel mModel;

    public LadderControlPresenter(ILadderControlView view) {
        mView = view;
        mModel = new LadderControlModel();
    }

    /**
     * 请求梯控信息
     */
    public void requestinfro() {
        mModel.requestinfo(new HttpRequestListener<LadderBean>() {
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
            public void onResponseSuccess(int errorCode, LadderBean items) {
                // The bean goes to the view unchecked, so a null body is forwarded as null.
                mView.requestSuccess(items);
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
