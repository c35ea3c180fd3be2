/*
 * Backs the cleaning address list screen with two requests to CleaningAddressListModel: loading
 * the list, which goes to setList, and deleting one address by id, which ends in deleteSuccess.
 * Both listeners route failures the same way: desc as a toast, tokenError, or showNetErrorToast.
 * The presenter does not reload the list after a delete; deleteSuccess is the only signal it gives
 * the view.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CleaningAddressListModel;
import com.velvolor.owner.model.bean.CleaningAddressListBean;
import com.velvolor.owner.view.ICleaningAddressListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class CleaningAddressListPresenter implements IBasePresenter {
	private ICleaningAddressListView mView;
	private CleaningAddressListModel mModel;
	
	public CleaningAddressListPresenter(ICleaningAddressListView mView) {
		this.mView = mView;
		this.mModel = new CleaningAddressListModel();
	}
	
	/**
	 * needLoading controls only the dialog at the start; onPostExecute cancels the dialog and
	 * calls onRefreshComplete either way.
	 */
	public void requestCleaningAddressList(final boolean needLoading) {
		mModel.requestCleaningAddressList(new HttpRequestListener<List<CleaningAddressListBean>>() {
			@Override
			public void onPerExecute() {
				if (needLoading) {
					mView.showLoadingDialog();
				}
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
			public void onResponseSuccess(int code, List<CleaningAddressListBean> items) {
				// The list is passed on as received, with no null or empty check here.
				mView.setList(items);
			}
		});
	}
	
	/**
	 * Unlike the list request, the dialog is shown unconditionally here and onRefreshComplete is
	 * not called.
	 */
	public void deleteAddress(String id) {
		mModel.deleteAddress(id, new HttpRequestListener<String>() {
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
				mView.deleteSuccess();
			}
		});
				
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
	
}
