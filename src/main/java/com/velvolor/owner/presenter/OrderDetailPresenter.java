/*
 * Loads one order's detail and runs actions on that order for an IOrderDetailView: payAli and
 * payWx, cancelling, and confirming receipt. Every request goes through the one OrderDetailModel
 * made in the constructor. Its listener shows a loading dialog before the call, which is optional
 * only for the detail load, and dismisses it afterwards. Errors go to the toast, token and network
 * handlers, and success goes to a view method for that action. clear() asks the model to cancel
 * requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.OrderDetailModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.view.IOrderDetailView;
import com.velvolor.owner.web.HttpRequestListener;

public class OrderDetailPresenter implements IBasePresenter{
    private IOrderDetailView mView;
    private OrderDetailModel mModel;
    public OrderDetailPresenter(IOrderDetailView mView){
        this.mView = mView;
        mModel =new OrderDetailModel();
    }
    /**
     * The dialog is shown only when needLoading is true, but onPostExecute calls
     * cancelLoadingDialog either way.
     */
    public void requestDetail(String id,final boolean needLoading) {
        mModel.requestDetail(id, new HttpRequestListener<OrderListBean>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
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
            public void onResponseSuccess(int code, OrderListBean bean) {
                // The bean goes to the view unchanged. Unlike the list presenters, no refresh
                // indicator needs to be stopped.
                mView.setDetail(bean);
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * The dialog is always shown here, unlike in requestDetail, and the returned AliBean is passed
     * as is to createAliOrderSuccess.
     */
    public void payAli(String orderSn) {
        mModel.payAli(orderSn, new HttpRequestListener<AliBean>() {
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
            public void onResponseSuccess(int code, AliBean items) {
                mView.createAliOrderSuccess(items);
            }
        });
    }

    /**
     * Follows the same flow as payAli, with the returned WxBean going to createWxOrderSuccess.
     */
    public void payWx(String orderSn) {
        mModel.payWx(orderSn, new HttpRequestListener<WxBean>() {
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
            public void onResponseSuccess(int code, WxBean items) {
                mView.createWxOrderSuccess(items);
            }
        });
    }

    /**
     * The String body of a successful response is ignored, and the view is only told through
     * cancelSuccess().
     */
    public void cancel(String orderSn) {
        mModel.cancel(orderSn, new HttpRequestListener<String>() {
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
            public void onResponseSuccess(int code, String items) {
                mView.cancelSuccess();
            }
        });
    }

    public void back(String orderSn) {
    }

    /**
     * As in cancel, the response String is dropped, and only beSureReceiveSuccess() tells the view
     * that the call succeeded.
     */
    public void beSureReceive(String orderSn) {
        mModel.beSureReceive(orderSn, new HttpRequestListener<String>() {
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
            public void onResponseSuccess(int code, String items) {
                mView.beSureReceiveSuccess();
            }
        });
    }
}
