/*
 * Sends a new cleaning address to CleaningAddressAddModel.submit and reports back to the
 * ICleaningAddressAddView. The loading dialog is shown and cancelled around the request, response
 * errors become a toast of desc, token errors call tokenError, network errors call
 * showNetErrorToast, and success calls submitSuccess.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CleaningAddressAddModel;
import com.velvolor.owner.view.ICleaningAddressAddView;
import com.velvolor.owner.web.HttpRequestListener;

public class CleaningAddressAddPresenter implements IBasePresenter {
	private ICleaningAddressAddView mView;
	private CleaningAddressAddModel mModel;
	
	public CleaningAddressAddPresenter(ICleaningAddressAddView mView) {
		this.mView = mView;
		this.mModel = new CleaningAddressAddModel();
	}
	
	/**
	 * All eleven strings are passed to the model in the order they arrive, including both
	 * province1 and province; the listener itself reads none of them.
	 */
	public void submit(String name, String phone, String province1, String address,
			String sex, String status, String province,
			final String longitude, final String latitude, final String city, final String area) {
		mModel.submit(name, phone, province1, address, sex, status, province,
				longitude, latitude, city, area, new HttpRequestListener<String>() {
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
				mView.submitSuccess();
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
	
}
