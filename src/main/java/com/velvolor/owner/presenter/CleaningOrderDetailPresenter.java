/*
 * Feeds the cleaning order detail screen: requestDetail loads a CleaningOrderDetailBean for an id
 * into setDetail. createAlipayOrder and createWechatOrder ask CleaningOrderDetailModel for payment
 * data and return an AliBean or WxBean to createAliOrderSuccess or createWxOrderSuccess. Every
 * listener routes failures the same way (desc to a toast, token failures to tokenError, network
 * failures to showNetErrorToast) and cancels the loading dialog in onPostExecute. All requests go
 * through the single model built in the constructor, which clear cancels through cancelRequest.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CleaningOrderDetailModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.CleaningOrderDetailBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.view.ICleaningOrderDetailView;
import com.velvolor.owner.web.HttpRequestListener;

public class CleaningOrderDetailPresenter implements IBasePresenter {
	private ICleaningOrderDetailView mView;
	private CleaningOrderDetailModel mModel;
	
	public CleaningOrderDetailPresenter(ICleaningOrderDetailView mView) {
		this.mView = mView;
		this.mModel = new CleaningOrderDetailModel();
	}
	
	/**
	 * needLoading only gates showing the dialog; unlike the list presenters, there is no
	 * refresh-complete callback here.
	 */
	public void requestDetail(String id, final boolean needLoading) {
		mModel.requestDetail(id, new HttpRequestListener<CleaningOrderDetailBean>() {
			@Override
			public void onPerExecute() {
				if (needLoading) {
					mView.showLoadingDialog();
				}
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
			public void onResponseSuccess(int code, CleaningOrderDetailBean bean) {
				mView.setDetail(bean);
			}
		});
	}
	
	/**
	 * mTempId and pay_type go to the model unchanged; the dialog is shown regardless of any flag.
	 */
	public void createAlipayOrder(String mTempId, String pay_type) {
		mModel.createAlipayOrder(mTempId, pay_type, new HttpRequestListener<AliBean>() {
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
			public void onResponseSuccess(int code, AliBean items) {
				mView.createAliOrderSuccess(items);
			}
		});
	}
	
	/**
	 * Same flow as createAlipayOrder, but the reply is a WxBean and success goes to
	 * createWxOrderSuccess.
	 */
	public void createWechatOrder(String mTempId, String pay_type) {
		mModel.createWechatOrder(mTempId, pay_type, new HttpRequestListener<WxBean>() {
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
			public void onResponseSuccess(int code, WxBean items) {
				mView.createWxOrderSuccess(items);
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
	
}
