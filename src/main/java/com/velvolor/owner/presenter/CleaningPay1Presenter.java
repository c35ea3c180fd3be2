/*
 * Drives the first cleaning-payment screen by turning four calls on a CleaningPay1Model into calls
 * on an ICleaningPay1View. Each public method starts one model request and passes an anonymous
 * HttpRequestListener whose success callback hands the payload straight to a matching view method.
 * In all four listeners, a response error shows the server message as a toast, a token error calls
 * tokenError() and a network error shows the generic network toast. The presenter keeps no state
 * besides the view and the model it creates, and clear() cancels the model's requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CleaningPay1Model;
import com.velvolor.owner.model.bean.CleaningAddressListBean;
import com.velvolor.owner.view.ICleaningPay1View;
import com.velvolor.owner.web.HttpRequestListener;

public class CleaningPay1Presenter implements IBasePresenter {
    /**
     * Set once by the constructor and never replaced; every listener callback below reports to
     * this view.
     */
    private ICleaningPay1View mView;
    private CleaningPay1Model mModel;

    public CleaningPay1Presenter(ICleaningPay1View mView) {
        this.mView = mView;
        mModel = new CleaningPay1Model();
    }

    /**
     * This is the only request here that uses the loading dialog: onPerExecute opens it,
     * onPostExecute dismisses it, and the CleaningAddressListBean is passed unchanged to
     * setAddress.
     */
    public void requestNowAddress() {
        mModel.requestNowAddress(new HttpRequestListener<CleaningAddressListBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int flag, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onTokenError(int flag, String msg) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int result, CleaningAddressListBean bean) {
                mView.setAddress(bean);
            }
        });
    }

    /**
     * Runs without a loading dialog because both lifecycle callbacks are empty; the Integer
     * payload goes to requestExceptTimeSuccess as received.
     */
    public void requestExceptTime() {
        mModel.requestExceptTime(new HttpRequestListener<Integer>() {
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onPostExecute() {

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
            public void onResponseSuccess(int result, Integer bean) {
                mView.requestExceptTimeSuccess(bean);
            }
        });
    }

    /**
     * Follows the same silent pattern as requestExceptTime and delivers the price as the raw
     * String the model returns.
     */
    public void requestPrice() {
        mModel.requestPrice(new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onPostExecute() {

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
                mView.requestPriceSuccess(s);
            }
        });
    }

    /**
     * The three strings are forwarded to the model in the same order with no checking here, so
     * empty or null values reach the model as given; the String result goes to bookSuccess.
     */
    public void book(String bookTime, String addressId, String orderType) {
        mModel.book(bookTime, addressId, orderType, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onPostExecute() {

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
                mView.bookSuccess(s);
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
