/*
 * Submits a car request: submit passes name, phone and carCode to CarRequestModel with a listener
 * that shows and cancels the loading dialog around the request. Response errors become a toast of
 * desc, token errors call tokenError, network errors call showNetErrorToast, and success calls
 * submitSuccess; clear cancels through the model's cancelRequest.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CarRequestModel;
import com.velvolor.owner.view.ICarRequestView;
import com.velvolor.owner.web.HttpRequestListener;

public class CarRequestPresenter implements IBasePresenter {
	private ICarRequestView mView;
	private CarRequestModel mModel;
	
	public CarRequestPresenter(ICarRequestView mView) {
		this.mView = mView;
		this.mModel = new CarRequestModel();
	}
	
	public void submit(String name, String phone, String carCode) {
		mModel.submit(name, phone, carCode, new HttpRequestListener<String>() {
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
				// The String reply is discarded; the view is only told that the submit succeeded.
				mView.submitSuccess();
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
	
}
