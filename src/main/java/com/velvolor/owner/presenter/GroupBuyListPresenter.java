/*
 * Loads the group-buy order list and deletes a single order by its order number. After a delete it
 * calls requestList again, so the list on screen always comes from the server and is never edited
 * in place. Both requests share the view's loading dialog and error handling, and clear() cancels
 * the model's requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.GroupBuyListModel;
import com.velvolor.owner.model.bean.GroupBuyListBean;
import com.velvolor.owner.view.IGroupBuyListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class GroupBuyListPresenter implements IBasePresenter {

	private IGroupBuyListView mView;
	private GroupBuyListModel mModel;

	public GroupBuyListPresenter(IGroupBuyListView view) {
		this.mView = view;
		mModel = new GroupBuyListModel();
	}

	public void requestList() {
		mModel.requestList(new HttpRequestListener<List<GroupBuyListBean>>() {

			@Override
			public void onPerExecute() {
				mView.showLoadingDialog();
			}

			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
				// Stops the pull-to-refresh indicator on success and on failure alike, because it
				// is done here rather than in onResponseSuccess.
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
			public void onResponseSuccess(int start, List<GroupBuyListBean> items) {
				// A null list is skipped, but an empty one is passed on, so the view can clear its
				// rows.
				if (items != null) {
					mView.setList(items);
				}
			}
		});
	}

	public void deleteOrder(String orderSn) {
		// deleteOreder is the model's own method name.
		mModel.deleteOreder(orderSn, new HttpRequestListener<String>() {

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
				// Shows a success toast, then reloads the list; the reload opens its own loading
				// dialog and repeats the full request cycle.
				mView.showToast("删除成功");
				requestList();
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
}
