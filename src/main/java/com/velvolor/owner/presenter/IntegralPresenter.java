/*
 * Loads the integral home data in one request and splits it into banner pictures, a goods list and
 * rule text for the view. It shows no loading dialog, ends the refresh state after every request,
 * and clear() cancels the model's requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.IntegralModel;
import com.velvolor.owner.model.bean.IntegralBean;
import com.velvolor.owner.view.IIntegralView;
import com.velvolor.owner.web.HttpRequestListener;

public class IntegralPresenter implements IBasePresenter {

	private IIntegralView mView;
	private IntegralModel mModel;

	public IntegralPresenter(IIntegralView view) {
		this.mView = view;
		mModel = new IntegralModel();
	}

	public void requestInfo() {
		mModel.requestDetail(new HttpRequestListener<IntegralBean>() {

			// Opens no loading dialog; only the refresh indicator shows progress.
			@Override
			public void onPerExecute() {

			}

			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
				mView.onRefreshComplete();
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
			public void onResponseSuccess(int start, IntegralBean items) {
				// items is read without a null check, so the model must deliver a non-null bean on
				// success. Banner and list are each updated only when non-null and non-empty, so
				// an empty part leaves the earlier content shown.
				if (items.getPicList() != null && items.getPicList().size() > 0) {
					mView.setBanner(items.getPicList());
				}
				if (items.getGoodsList() != null && items.getGoodsList().size() > 0) {
					mView.setList(items.getGoodsList());
				}
				// The rule is passed on unconditionally, even when the two lists above were
				// skipped.
				mView.setIntegralRule(items.getIntegralRule());
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
}
