/*
 * Sends a post's text and image payload to NeighborPublishModel and tells the view when it
 * succeeds. The listener always shows the loading dialog and cancels it in onPostExecute. It turns
 * response, token and network errors into the view's usual toasts or token handling. clear cancels
 * the request if it is still outstanding.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.NeighborPublishModel;
import com.velvolor.owner.view.INeighborPublishView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * Publishes a neighbour-circle post: the text and a JSON array of Base64 pictures (or null).
 */
public class NeighborPublishPresenter implements IBasePresenter {

    private INeighborPublishView mView;
    private NeighborPublishModel mModel;

    public NeighborPublishPresenter(INeighborPublishView view) {
        mView = view;
        mModel = new NeighborPublishModel();
    }

    public void submit(String content, String img) {
        // img is passed to the model as given; no encoding or null check happens here.
        mModel.submit(content, img, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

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
            public void onResponseSuccess(int code, String data) {
                mView.submitSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
