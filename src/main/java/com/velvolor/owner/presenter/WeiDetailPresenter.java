/*
 * Loads one item's details by id and creates payment orders for it: requestDetail gives a
 * WeiDetailBean to initUI, createAliOrder and createWxOrder ask WeiDetailModel for an AliBean or
 * WxBean order and hand it to the view, and paySuccess reports a finished payment by order number.
 * All four share one model, route errors the same way and wrap the request in the loading dialog.
 * The presenter keeps no state between calls, so it accepts them in any order; the caller supplies
 * the ids and the order number.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.WeiDetailModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WeiDetailBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.view.IWeiDetailView;
import com.velvolor.owner.web.HttpRequestListener;

public class WeiDetailPresenter implements IBasePresenter {

    private IWeiDetailView mView;
    private WeiDetailModel mModel;

    public WeiDetailPresenter(IWeiDetailView view) {
        mView = view;
        mModel = new WeiDetailModel();
    }

    /**
     * 请求微群详情
     */
    public void requestDetail(int id) {

        mModel.requestDetail(id, new HttpRequestListener<WeiDetailBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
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
            public void onResponseSuccess(int status, WeiDetailBean items) {
                // The bean goes to initUI as received, with no null check here.
                mView.initUI(items);
            }
        });
    }

    /**
     * 创建支付宝订单
     */
    public void createAliOrder(int id) {

        // Only the order object is produced here; whatever the view does with it happens in
        // createAliOrderSuccess.
        mModel.createAliOrder(id, new HttpRequestListener<AliBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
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
            public void onResponseSuccess(int status, AliBean items) {
                mView.createAliOrderSuccess(items);
            }
        });
    }

    /**
     * 创建微信订单
     */
    public void createWxOrder(int id) {

        // Same flow as the Alipay order; only the model call, the bean type and the view method
        // differ.
        mModel.createWxOrder(id, new HttpRequestListener<WxBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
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
            public void onResponseSuccess(int status, WxBean items) {
                mView.createWxOrderSuccess(items);
            }
        });
    }


    /**
     * 支付成功
     */
    public void paySuccess(String orderNo) {
        // Sends the order number to the model; the response text is discarded and the view only
        // learns that the call succeeded.
        mModel.paySuccess(orderNo, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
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
            public void onResponseSuccess(int status, String items) {
                mView.paySuccess();
            }
        });
    }


    @Override
    public void clear() {
        // Asks the model to cancel its pending request when the screen is cleared.
        mModel.cancelRequest();
    }
}
