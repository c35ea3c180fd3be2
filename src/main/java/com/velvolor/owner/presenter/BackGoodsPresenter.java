/*
 * Submits a request built from one OrderListBean plus cause and memo text through BackGoodsModel,
 * and reports back to IBackGoodsView. On success the view is told to finish through
 * submitSuccessAndFinish. Failures only show messages and leave the screen open.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.BackGoodsModel;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.view.IBackGoodsView;
import com.velvolor.owner.web.HttpRequestListener;

public class BackGoodsPresenter implements IBasePresenter {
    private IBackGoodsView mView;
    private BackGoodsModel mModel;

    public BackGoodsPresenter(IBackGoodsView view) {
        this.mView = view;
        mModel = new BackGoodsModel();
    }

    /**
     * The whole bean is passed to the model, and cause and memo are not checked here.
     */
    public void submit(OrderListBean orderListBean, String cause, String memo) {
        mModel.submit(orderListBean, cause, memo, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onResponseSuccess(int code, String items) {
                // The server's reply string is ignored.
                mView.submitSuccessAndFinish();
            }

            @Override
            public void onResponseError(int code, String result) {
                mView.showToast(result);
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onTokenError(int code, String result) {
                mView.tokenError();
            }
        });
    }


    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
