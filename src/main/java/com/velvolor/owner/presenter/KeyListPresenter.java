/*
 * Connects the key list screen to its model: each public method hands the model a request plus an
 * anonymous listener, and that listener forwards every outcome to the view. Loading the list
 * drives the view's refresh start and complete hooks. Deleting a key and sending a share message
 * wrap the request in a loading dialog instead. Response errors show the returned text as a toast,
 * token and network errors go to their own view hooks, and success calls one view method per
 * request.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.KeyListModel;
import com.velvolor.owner.model.bean.KeyListBean;
import com.velvolor.owner.view.IKeyListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * 钥匙列表的Presenter
 */
public class KeyListPresenter implements IBasePresenter {

    private IKeyListView mView;
    /**
     * Created here rather than injected, so each presenter has its own model, and that model is
     * what clear() cancels.
     */
    private KeyListModel mModel;

    public KeyListPresenter(IKeyListView view) {
        mView = view;
        mModel = new KeyListModel();
    }

    /**
     * 请求钥匙列表
     */
    public void requestKeyList() {
        mModel.requestKeyList(new HttpRequestListener<List<KeyListBean>>() {
            @Override
            public void onPerExecute() {
                // The list request reports progress through the refresh start and complete pair,
                // not through the loading dialog that deleteKey and sharebymessage use.
                mView.onRefreshStart();
            }

            @Override
            public void onPostExecute() {
                mView.onRefreshComplete();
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
            public void onResponseSuccess(int errorCode, List<KeyListBean> items) {
                // The list is passed on as received, with no null or empty check.
                mView.setList(items);
            }
        });
    }

    /**
     * 钥匙使用后的记录
     */
    public void recode(int sort, int action, String name) {
        // No listener is supplied, so the view learns nothing about whether the record was saved
        // or failed.
        mModel.recode(sort, action, name);
    }

    /**
     * 删除可开钥匙
     *
     * @param id 钥匙ID
     */
    public void deleteKey(int id) {
        mModel.deleteKey(id, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onResponseSuccess(int errorCode, String items) {
                // The response string is ignored and the view is told of success without the id,
                // so the view has to track which key it asked to delete.
                mView.deleteSuccess();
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
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }
        });
    }


    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    //分享短信
    public void sharebymessage(String phoneNumber, String message) {
        // Follows the same dialog-bracketed pattern as deleteKey; the response body is discarded
        // and only shareMessageSuccess is signalled.
        mModel.sharebymessage(phoneNumber, message, new HttpRequestListener<String>() {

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
                mView.shareMessageSuccess();
            }
        });
    }

}
