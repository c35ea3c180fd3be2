/*
 * Fetches a list of a given type through WeiListModel into IWeiListView, for both the first load
 * and refresh. When needLoading is true, the view's refresh indicator is started instead of a
 * loading dialog; onPostExecute then ends both the dialog and the refresh.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.WeiListModel;
import com.velvolor.owner.model.bean.WeiListBean;
import com.velvolor.owner.view.IWeiListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class WeiListPresenter implements IBasePresenter {

    private IWeiListView mView;
    private WeiListModel mModel;

    public WeiListPresenter(IWeiListView view) {
        mView = view;
        mModel = new WeiListModel();
    }


    /**
     * 请求微群列表
     *
     */
    public void requestList(int type, final boolean needLoading) {

        mModel.requestList(type, new HttpRequestListener<List<WeiListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading){
                    // Here needLoading drives onRefreshStart, not showLoadingDialog as in the
                    // other list presenters.
                    mView.onRefreshStart();
                }
            }

            @Override
            public void onPostExecute() {
                // cancelLoadingDialog runs although this presenter shows no dialog, so the view
                // must accept a cancel with none open.
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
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
            public void onResponseSuccess(int status, List<WeiListBean> items) {
                // Items are passed as received, including a null or empty list.
                mView.setList(items);
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
