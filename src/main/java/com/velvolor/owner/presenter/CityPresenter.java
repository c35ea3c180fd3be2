/*
 * Loads a list of regions for the ICityView through PerfectUserInfoModel.requestCity and pushes
 * the KeyValueBean list into setList on success; errors go to a toast, tokenError or the
 * network-error toast, and clear cancels through the model.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.PerfectUserInfoModel;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.view.ICityView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class CityPresenter implements IBasePresenter {
	private ICityView mView;
	private PerfectUserInfoModel mModel;
	
	public CityPresenter(ICityView mView) {
		this.mView = mView;
		this.mModel = new PerfectUserInfoModel();
	}
	
	/**
	 * type, provinceName and cityName are passed to the model untouched; needLoading only decides
	 * whether the loading dialog is shown at the start.
	 */
	public void requestCity(int type, String provinceName, String cityName, final boolean needLoading) {
		mModel.requestCity(type, provinceName, cityName, new HttpRequestListener<List<KeyValueBean>>() {
			@Override
			public void onPerExecute() {
				if (needLoading) {
					mView.showLoadingDialog();
				}
			}
			
			@Override
			public void onPostExecute() {
				// The dialog is cancelled even when needLoading was false, and refreshComplete is
				// signalled here for every outcome that reaches this callback, not only on
				// success.
				mView.cancelLoadingDialog();
				mView.refreshComplete();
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
			public void onResponseSuccess(int code, List<KeyValueBean> items) {
				mView.setList(items);
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
	
}
