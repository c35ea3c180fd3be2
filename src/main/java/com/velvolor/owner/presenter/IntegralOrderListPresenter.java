/*
 * Loads the integral order list into the view and ends the refresh state when the request
 * finishes. No loading dialog is opened, and clear() cancels the model's requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.IntegralOrderListModel;
import com.velvolor.owner.model.bean.IntegralOrderListBean;
import com.velvolor.owner.view.IIntegralOrderListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class IntegralOrderListPresenter implements IBasePresenter {

	private IIntegralOrderListView mView;
	private IntegralOrderListModel mModel;

	public IntegralOrderListPresenter(IIntegralOrderListView view) {
		this.mView = view;
		mModel = new IntegralOrderListModel();
	}

	public void requestList() {
		mModel.requestList(new HttpRequestListener<List<IntegralOrderListBean>>() {

			// Opens no loading dialog, though onPostExecute still calls cancelLoadingDialog.
			@Override
			public void onPerExecute() {

			}

			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
				// Runs after both success and failure, so the refresh indicator always stops.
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
			public void onResponseSuccess(int start,
					List<IntegralOrderListBean> items) {
				// No null or empty check here, so setList must accept a null or empty list.
				mView.setList(items);
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
}
