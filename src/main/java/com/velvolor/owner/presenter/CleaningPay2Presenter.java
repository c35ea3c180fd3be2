/*
 * Handles the second cleaning-payment step: creating Alipay or WeChat payment orders and reporting
 * a finished payment back, all through one CleaningPay2Model. Each method registers an anonymous
 * HttpRequestListener that opens the loading dialog in onPerExecute and closes it in
 * onPostExecute. A response error shows its message as a toast, a token failure calls tokenError()
 * and a network failure shows the network toast. The two order calls hand their AliBean or WxBean
 * to separate view methods, while both payment reports end in the same paySuccess() view call.
 * clear() cancels outstanding model requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CleaningPay2Model;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.view.ICleaningPay2View;
import com.velvolor.owner.web.HttpRequestListener;

public class CleaningPay2Presenter implements IBasePresenter {
    private ICleaningPay2View mView;
    private CleaningPay2Model mModel;

    public CleaningPay2Presenter(ICleaningPay2View mView) {
        this.mView = mView;
        mModel = new CleaningPay2Model();
    }

    /**
     * orderNo and payType are passed through unchanged; the AliBean returned on success goes to
     * createAliOrderSuccess for the view to use.
     */
    public void createAlipayOrder(String orderNo, String payType) {
        mModel.createAlipayOrder(orderNo, payType, new HttpRequestListener<AliBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int result, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onTokenError(int result, String msg) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int result, AliBean bean) {
                mView.createAliOrderSuccess(bean);
            }
        });
    }

    /**
     * Mirrors createAlipayOrder for WeChat, with the same parameters and error handling, but the
     * WxBean result goes to createWxOrderSuccess.
     */
    public void createWechatOrder(String orderNo, String payType) {
        mModel.createWechatOrder(orderNo, payType, new HttpRequestListener<WxBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int result, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onTokenError(int result, String msg) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int result, WxBean bean) {
                mView.createWxOrderSuccess(bean);
            }
        });
    }

    /**
     * Reports a completed payment for billNo; payType is an int here, unlike the String payType
     * used when creating an order.
     */
    public void paySuccess(int payType, String billNo) {
        mModel.paySuccess(payType, billNo, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int result, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onTokenError(int result, String msg) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            // The String body of the reply is ignored; only the fact of success reaches the view.
            @Override
            public void onResponseSuccess(int result, String s) {
                mView.paySuccess();
            }
        });
    }

    /**
     * Uses the model's separate WeChat reporting call but finishes exactly like paySuccess, so the
     * view cannot tell which of the two reports succeeded.
     */
    public void wechatPaySuccess(int payType, String billNo) {
        mModel.wechatPaySuccess(payType, billNo, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int result, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onTokenError(int result, String msg) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int result, String s) {
                mView.paySuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
