/*
 * Submits an integral goods item by id together with a chosen address, then passes the server's
 * Integer result to the view. The usual dialog and error handling applies, and clear() cancels the
 * model's requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.IntegralPayModel;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.view.IIntegralPayView;
import com.velvolor.owner.web.HttpRequestListener;

public class IntegralPayPresenter implements IBasePresenter{

	private IIntegralPayView mView;
	private IntegralPayModel mModel;

	public IntegralPayPresenter(IIntegralPayView view) {
		this.mView = view;
		mModel = new IntegralPayModel();
	}

	/**
	 * The whole AddressListBean is forwarded, and the model decides which of its fields are sent.
	 */
	public void submit(int id,AddressListBean bean) {
		mModel.submit(id, bean,new HttpRequestListener<Integer>() {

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
			public void onResponseSuccess(int start, Integer items) {
				// The Integer from the response is handed on unchanged; the presenter does not
				// interpret it.
				mView.submitSuccess(items);
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
}
