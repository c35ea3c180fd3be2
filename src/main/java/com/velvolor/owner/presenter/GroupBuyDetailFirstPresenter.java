/*
 * Loads one group-buy detail by numeric id, fills the view's image pager and main UI, and keeps
 * the response so getBean() can later hand out its inner GroupBuyListBean.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.GroupBuyDetailModel;
import com.velvolor.owner.model.bean.GroupBuyDetailFirstBean;
import com.velvolor.owner.model.bean.GroupBuyListBean;
import com.velvolor.owner.view.IGroupBuyDetailFirstView;
import com.velvolor.owner.web.HttpRequestListener;

public class GroupBuyDetailFirstPresenter implements IBasePresenter {

	private IGroupBuyDetailFirstView mView;
	private GroupBuyDetailModel mModel;
	/**
	 * Null until the first successful response, and replaced by each later one.
	 */
	private GroupBuyDetailFirstBean bean;

	/**
	 * Precondition: a requestDetailInfo call must already have succeeded; before that bean is null
	 * and this throws NullPointerException.
	 */
	public GroupBuyListBean getBean() {
		return bean.getBean();
	}

	public GroupBuyDetailFirstPresenter(IGroupBuyDetailFirstView view) {
		this.mView = view;
		mModel = new GroupBuyDetailModel();
	}

	public void requestDetailInfo(int id) {
		mModel.requestFirs(id, new HttpRequestListener<GroupBuyDetailFirstBean>() {

			@Override
			public void onPerExecute() {
				mView.showLoadingDialog();
			}

			@Override
			public void onResponseSuccess(int start,GroupBuyDetailFirstBean bean) {
				// The pager is set up only for a non-null, non-empty URL list; initUI runs either
				// way.
				if (bean.getUrls() != null && bean.getUrls().size() > 0) {
					mView.initViewPager(bean.getUrls());
				}
				mView.initUI(bean);
				// Stored after initUI, so a getBean() call made from inside initUI would still see
				// the previous response, or null on the first load.
				GroupBuyDetailFirstPresenter.this.bean = bean;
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
