/*
 * Fetches the group-buy listings and shows them in the view's list, with the usual loading dialog,
 * toast and token-error handling; clear() cancels the model's requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.GroupBuyModel;
import com.velvolor.owner.model.bean.GroupBuyListBean;
import com.velvolor.owner.view.IGroupBuyView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class GroupBuyPresenter implements IBasePresenter{

	private IGroupBuyView mView;
	private GroupBuyModel mModel;
	
	public GroupBuyPresenter(IGroupBuyView view) {
		this.mView = view;
		mModel = new GroupBuyModel();
	}

	public void requestGroupBuyList() {
		mModel.requestGroupBuy(new HttpRequestListener<List<GroupBuyListBean>>() {

			@Override
			public void onPerExecute() {
				mView.showLoadingDialog();
			}

			@Override
			public void onResponseSuccess(int start, List<GroupBuyListBean> items) {
				// Only a non-empty list reaches setListView; a null or empty result leaves any
				// earlier rows unchanged.
				if(items!=null && items.size()>0){
					mView.setListView(items);
				}
			}

			@Override
			public void onResponseError(int errorNo, String errorMsg) {
				mView.showToast(errorMsg);
			}

			@Override
			public void onNetworkError() {
				mView.showNetErrorToast();
			}

			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
			}

			@Override
			public void onTokenError(int errorCode, String errorMsg) {
				mView.tokenError();
			}
		});
	}
	
	@Override
	public void clear() {
		mModel.cancelRequest();
	}
}
