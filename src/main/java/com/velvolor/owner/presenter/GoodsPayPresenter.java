/*
 * Drives a checkout screen: it loads the current delivery address, creates an Alipay or WeChat Pay
 * order from the recipient details and a goods list string, then reports payment completion to the
 * server. Each public method forwards its arguments to one GoodsPayModel call with a listener that
 * maps every outcome onto IGoodsPayView. The loading dialog is shown in onPerExecute and cancelled
 * in onPostExecute, server errors become a toast with the server's message, token errors go to
 * tokenError, and network failures to a generic toast. The presenter keeps no request state of its
 * own, and clear() asks the model to cancel its requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.GoodsPayModel;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.view.IGoodsPayView;
import com.velvolor.owner.web.HttpRequestListener;

public class GoodsPayPresenter implements IBasePresenter {

	private IGoodsPayView mView;
	private GoodsPayModel mModel;

	public GoodsPayPresenter(IGoodsPayView view) {
		this.mView = view;
		// Each presenter builds its own model instance, so clear() acts on this presenter's model
		// only.
		mModel = new GoodsPayModel();
	}

	/**
	 * The address bean is passed whole to setAddress with no null or empty check, so the view
	 * receives whatever the model delivered.
	 */
	public void requestNowAddress() {
		mModel.requestNowAddress(new HttpRequestListener<AddressListBean>() {

			@Override
			public void onPerExecute() {
				mView.showLoadingDialog();
			}

			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
			}

			@Override
			public void onResponseError(int errorNo, String errorMsg) {
				mView.showToast(errorMsg);
			}

			@Override
			public void onTokenError(int errorCode, String errorMsg) {
				mView.tokenError();
			}

			@Override
			public void onNetworkError() {
				mView.showNetErrorToast();
			}

			@Override
			public void onResponseSuccess(int start, AddressListBean items) {
				mView.setAddress(items);
			}
		});
	}

	/**
	 * All six values are forwarded unchanged and in the same order; goodsList is a single String
	 * whose format is settled between the caller and the model, not here.
	 */
	public void createAlipayOrder(String name, String phone, String address, int addressId, int storeId,String goodsList) {
		mModel.createAlipayOrder(name, phone, address, addressId, storeId, goodsList,new HttpRequestListener<AliBean>() {

			@Override
			public void onPerExecute() {
				mView.showLoadingDialog();
			}

			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
			}

			@Override
			public void onResponseError(int errorNo, String errorMsg) {
				mView.showToast(errorMsg);
			}

			@Override
			public void onTokenError(int errorCode, String errorMsg) {
				mView.tokenError();
			}

			@Override
			public void onNetworkError() {
				mView.showNetErrorToast();
			}

			@Override
			public void onResponseSuccess(int start, AliBean items) {
				// The AliBean is handed to the view untouched; the presenter does no payment work
				// itself.
				mView.createAliOrderSuccess(items);
			}
		});
	}

	/**
	 * Mirrors createAlipayOrder, but it uses the model's WeChat call and delivers a WxBean to
	 * createWxOrderSuccess.
	 */
	public void createWechatOrder(String name, String phone, String address, int addressId, int storeId,String goodsList) {
		mModel.createWechatOrder(name, phone, address, addressId, storeId, goodsList,new HttpRequestListener<WxBean>() {

			@Override
			public void onPerExecute() {
				mView.showLoadingDialog();
			}

			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
			}

			@Override
			public void onResponseError(int errorNo, String errorMsg) {
				mView.showToast(errorMsg);
			}

			@Override
			public void onTokenError(int errorCode, String errorMsg) {
				mView.tokenError();
			}

			@Override
			public void onNetworkError() {
				mView.showNetErrorToast();
			}

			@Override
			public void onResponseSuccess(int start, WxBean items) {
				mView.createWxOrderSuccess(items);
			}
		});
	}

	/**
	 * Only the fact of success reaches the view: the String body in onResponseSuccess is ignored
	 * and view.paySuccess() takes no arguments.
	 */
	public void paySuccess(int type,String orderNo){
		mModel.paySuccess(type, orderNo, new HttpRequestListener<String>() {

			@Override
			public void onPerExecute() {
				mView.showLoadingDialog();
			}

			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
			}

			@Override
			public void onResponseError(int errorNo, String errorMsg) {
				mView.showToast(errorMsg);
			}

			@Override
			public void onTokenError(int errorCode, String errorMsg) {
				mView.tokenError();
			}

			@Override
			public void onNetworkError() {
				mView.showNetErrorToast();
			}

			@Override
			public void onResponseSuccess(int start, String items) {
				mView.paySuccess();
			}
		});
	}
	
	/**
	 * Uses a separate model call from paySuccess, but it ends in the same view.paySuccess(), so
	 * the view cannot tell which confirmation path succeeded.
	 */
	public void wechatPaySuccess(int type,String orderNo){
		mModel.wechatPaySuccess(type, orderNo, new HttpRequestListener<String>() {

			@Override
			public void onPerExecute() {
				mView.showLoadingDialog();
			}

			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
			}

			@Override
			public void onResponseError(int errorNo, String errorMsg) {
				mView.showToast(errorMsg);
			}

			@Override
			public void onTokenError(int errorCode, String errorMsg) {
				mView.tokenError();
			}

			@Override
			public void onNetworkError() {
				mView.showNetErrorToast();
			}

			@Override
			public void onResponseSuccess(int start, String items) {
				mView.paySuccess();
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
}
