/*
 * Fetches the store list through StoreListModel and passes it to IStoreListView, with an optional
 * loading dialog. It serves both the first load and pull-to-refresh, because onPostExecute
 * dismisses the dialog and ends the refresh indicator together.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.StoreListModel;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.view.IStoreListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class StoreListPresenter implements IBasePresenter {


    private IStoreListView mView;
    private StoreListModel mModel;

    public StoreListPresenter(IStoreListView view) {
        mView = view;
        mModel = new StoreListModel();
    }


    /**
     * 请求列表
     *
     */
    public void requestStoreList(final boolean needLoading) {

        mModel.requestStoreList(new HttpRequestListener<List<StoreListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading){
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                // Both calls run whether or not this request showed a dialog or started a refresh.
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
            public void onResponseSuccess(int status, List<StoreListBean> items) {
                // The list is passed on unfiltered, unlike the store detail result, so setList
                // must accept a null or empty list.
                mView.setList(items);
            }
        });
    }


    @Override
    public void clear() {
        // Cancels an unfinished list request when the screen is cleared.
        mModel.cancelRequest();
    }
}
