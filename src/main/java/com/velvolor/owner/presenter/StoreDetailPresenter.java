/*
 * Loads the goods categories of one store by id through StoreDetailModel and hands them to
 * IStoreDetailView. The needLoading flag lets a caller such as a refresh skip the loading dialog,
 * while the dialog is always dismissed when the request ends.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.StoreDetailModel;
import com.velvolor.owner.model.bean.GoodsTypeBean;
import com.velvolor.owner.view.IStoreDetailView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class StoreDetailPresenter implements IBasePresenter {

    private IStoreDetailView mView;
    private StoreDetailModel mModel;

    public StoreDetailPresenter(IStoreDetailView view) {
        mView = view;
        mModel = new StoreDetailModel();
    }


    /**
     * 请求列表
     *
     */
    public void requestGoodsList(int id, final boolean needLoading) {

        mModel.requestDetail(id, new HttpRequestListener<List<GoodsTypeBean>>() {
            @Override
            public void onPerExecute() {
                // Only showing the dialog is conditional; onPostExecute cancels it either way, so
                // the view's cancel must accept a dialog that was never shown.
                if (needLoading){
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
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
            public void onResponseSuccess(int status, List<GoodsTypeBean> items) {
                // A null or empty result calls nothing on the view, so the goods already on screen
                // remain.
                if (items != null && items.size() > 0){
                    mView.requestInfoSuccess(items);
                }
            }
        });
    }




    @Override
    public void clear() {
        // Cancels an outstanding detail request when the screen is cleared.
        mModel.cancelRequest();
    }
}
