/*
 * Creates a WeChat Pay or Alipay order for a chosen group-buy item. Both methods pass the Context,
 * the GroupBuyListBean, contact fields, type and pushId straight to GroupBuyDetailModel. Each
 * result goes to IGroupBuyDetailSecondView through the same listener pattern: a loading dialog
 * around the request, and a server-message toast, token handling or a network toast on failure.
 * clear() cancels the model's requests.
 */
package com.velvolor.owner.presenter;

import android.content.Context;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.GroupBuyDetailModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.GroupBuyListBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.view.IGroupBuyDetailSecondView;
import com.velvolor.owner.web.HttpRequestListener;

public class GroupBuyDetailSecondPresenter implements IBasePresenter {

	private IGroupBuyDetailSecondView mView;
	private GroupBuyDetailModel mModel;

	public GroupBuyDetailSecondPresenter(IGroupBuyDetailSecondView view) {
		this.mView = view;
		mModel = new GroupBuyDetailModel();
	}

	/**
	 * Takes phone before name and passes them on in that order; both are Strings, so swapping them
	 * at a call site still compiles and sends wrong data.
	 */
	public void createWechatOrder(Context context, GroupBuyListBean bean, String phone, String name,
								  String address, int type, String pushId) {
		mModel.createWechatOrder(context, bean, phone, name, address,
				type, pushId, new HttpRequestListener<WxBean>() {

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
					public void onResponseSuccess(int start, WxBean items) {
						// The WxBean reaches the view unchanged; the view handles everything that
						// follows order creation.
						mView.createWxOrderSuccess(items);
					}
				});
	}

	/**
	 * Same argument order as createWechatOrder (phone, then name), and the same rule about keeping
	 * the two Strings apart.
	 */
	public void createAlipayOrder(Context context, GroupBuyListBean bean, String phone, String name,
								  String address, int type, String pushId) {
		mModel.createAlipayOrder(context, bean, phone, name, address, type,
				pushId, new HttpRequestListener<AliBean>() {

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
					public void onResponseSuccess(int start, AliBean items) {
						// The AliBean reaches the view unchanged through createAliOrderSuccess.
						mView.createAliOrderSuccess(items);
					}
				});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
}
