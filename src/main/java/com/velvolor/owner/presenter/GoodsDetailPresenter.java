/*
 * Loads a goods item and, separately, a store record by id through GoodsDetailModel. The goods
 * response is split across the view into banner, main info, comments and content images, while the
 * store record is handed over whole through requestStoreInfoSuccess. Both requests share the same
 * error routing and end by cancelling the dialog and the refresh.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.GoodsDetailModel;
import com.velvolor.owner.model.bean.GoodsDetailBean;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.view.IGoodsDetailView;
import com.velvolor.owner.web.HttpRequestListener;

public class GoodsDetailPresenter implements IBasePresenter {

    private IGoodsDetailView mView;
    private GoodsDetailModel mModel;

    public GoodsDetailPresenter(IGoodsDetailView view) {
        mView = view;
        mModel = new GoodsDetailModel();
    }

    /**
     * Shows no dialog at the start; onPostExecute still cancels the dialog and ends the refresh.
     */
    public void requestInfo(int id) {
        mModel.requestInfo(id, new HttpRequestListener<GoodsDetailBean>() {
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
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
            public void onResponseSuccess(int code, GoodsDetailBean items) {
                // Banner and content images are set only when non-empty, but setInfo and
                // setComment run on every success, so the comment list reaches the view even when
                // null or empty.
                if (items.getBannerImages() != null && items.getBannerImages().size() > 0) {
                    mView.setBanner(items.getBannerImages());
                }
                mView.setInfo(items);
                mView.setComment(items.getCommentList());
                if (items.getContentImages() != null && items.getContentImages().size() > 0) {
                    mView.setGoodsImg(items.getContentImages());
                }
            }
        });
    }

    /**
     * Uses the same model and listener shape as requestInfo, so its onPostExecute also ends the
     * goods page refresh.
     */
    public void requestStoreInfo(int id) {
        mModel.requestStoreInfo(id, new HttpRequestListener<StoreListBean>() {
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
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
            public void onResponseSuccess(int code, StoreListBean items) {
                mView.requestStoreInfoSuccess(items);
            }
        });
    }

    @Override
    public void clear() {
        // Both requests go through mModel, the one object this cancels through.
        mModel.cancelRequest();
    }
}
