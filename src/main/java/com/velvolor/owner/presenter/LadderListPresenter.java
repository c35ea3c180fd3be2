/*
 * Loads the ladder list and deletes its entries, forwarding each model callback to the view. The
 * list request takes a flag saying whether the user pressed the refresh button, and only in that
 * case is a loading dialog shown. Otherwise the view's own refresh state is ended when the request
 * finishes. Deletion always shows a dialog and carries the row position through to the success
 * callback, so the view knows which row to update.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.LadderListModel;
import com.velvolor.owner.model.bean.LadderListBean;
import com.velvolor.owner.view.ILadderListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * 梯控器列表Presenter
 */
public class LadderListPresenter implements IBasePresenter {

    private final ILadderListView mView;
    private final LadderListModel mModel;

    public LadderListPresenter(ILadderListView view) {
        mView = view;
        mModel = new LadderListModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * 请求列表
     * @param isClickRefreshBtn True：是点击刷新按钮进入该方法；False：是重新进入该页面重新请求数据；
     */
    public void requestList(final boolean isClickRefreshBtn) {
        // Example: requestList(true) shows the dialog first and cancels it afterwards, while
        // requestList(false) shows nothing first and calls completeRefresh afterwards. With either
        // value, a dialog that is shown is also cancelled.
        mModel.requestList(new HttpRequestListener<List<LadderListBean>>() {
            @Override
            public void onPerExecute() {
                if (isClickRefreshBtn){
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                if (isClickRefreshBtn){
                    mView.cancelLoadingDialog();
                }else {
                    mView.completeRefresh();
                }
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
            public void onResponseSuccess(int errorCode, List<LadderListBean> items) {
                mView.requestSuccess(items);
            }
        });
    }

    /**
     * 删除钥匙
     * @param keyId 钥匙id
     */
    public void deleteKey(int keyId, final int position) {
        // keyId identifies the key on the server, while position is only the row index in the
        // view; the listener captures position, and it is never sent to the model.
        mModel.deleteKey(keyId, new HttpRequestListener<String>() {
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
                mView.deleteSuccess(position);
            }
        });
    }
}
