/*
 * Fetches the detail records of one group buy by its tuanSn string and passes them to the view's
 * initFirth, with the usual dialog, toast and token handling.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.GroupBuyDetailModel;
import com.velvolor.owner.model.bean.GroupBuyDetailBean;
import com.velvolor.owner.view.IGroupBuyDetailThirdView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class GroupBuyDetailThirdPresenter implements IBasePresenter{
	
	private IGroupBuyDetailThirdView mView;
	private GroupBuyDetailModel mModel;
	
	public GroupBuyDetailThirdPresenter(IGroupBuyDetailThirdView mView){
		this.mView = mView;
		mModel = new GroupBuyDetailModel();
	}
	
	/**
	 * tuanSn is forwarded as is; this presenter does no null or empty check on it.
	 */
	public void requestDetail(String tuanSn){
		mModel.requestDetail(tuanSn, new HttpRequestListener<List<GroupBuyDetailBean>>() {
			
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
			public void onResponseSuccess(int start, List<GroupBuyDetailBean> items) {
				// For a null or empty list the view is not called at all, so earlier content stays
				// on screen and only the closing dialog signals that the request ended.
				if(items!=null &&items.size()>0){
					mView.initFirth(items);
				}
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
	
	
}
