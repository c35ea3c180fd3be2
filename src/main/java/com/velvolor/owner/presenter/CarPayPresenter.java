/*
 * Drives the car payment screen: each public method passes its arguments to a CarPayModel request
 * along with an anonymous HttpRequestListener whose callbacks report back to the ICarPayView.
 * Every listener shows the loading dialog in onPerExecute and cancels it in onPostExecute. It
 * shows the server's desc as a toast on a response error, calls tokenError on a token error and
 * showNetErrorToast on a network error. Only the success callback differs between requests. The
 * view and model are set once in the constructor, and clear hands cancellation to the model's
 * cancelRequest.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CarPayModel;
import com.velvolor.owner.model.bean.CarPayOrderBean;
import com.velvolor.owner.view.ICarPayView;
import com.velvolor.owner.web.HttpRequestListener;

public class CarPayPresenter implements IBasePresenter {
	private ICarPayView mView;
	/**
	 * Created in the constructor and never replaced, so every request from this presenter goes
	 * through the same model instance, and clear cancels through that same instance.
	 */
	private CarPayModel mModel;
	
	public CarPayPresenter(ICarPayView mView) {
		this.mView = mView;
		this.mModel = new CarPayModel();
	}
	
	/**
	 * Starts an Ali order for the given name, phone and carCard; the CarPayOrderBean the model
	 * returns goes straight to createAliOrderSuccess without being inspected here.
	 */
	public void createAliOrder(String name, String phone, String carCard) {
		mModel.createAliOrder(name, phone, carCard, new HttpRequestListener<CarPayOrderBean>() {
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
				// The server's desc text is shown unchanged, and the numeric code is not used.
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
			public void onResponseSuccess(int code, CarPayOrderBean items) {
				mView.createAliOrderSuccess(items); 
			}
		});
	}
	
	/**
	 * Same flow as createAliOrder, but it goes through the model's createWxOrder and sends success
	 * to createWxOrderSuccess.
	 */
	public void createWxOrder(String name, String phone, String carCard) {
		mModel.createWxOrder(name, phone, carCard, new HttpRequestListener<CarPayOrderBean>() {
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
			public void onResponseSuccess(int code, CarPayOrderBean items) {
				mView.createWxOrderSuccess(items); 
			}
		});
	}
	
	/**
	 * Reports the paid orderNo to the model; the String body of the reply is ignored, and the view
	 * is only told that paySuccess happened.
	 */
	public void paySuccess(String orderNo) {
		mModel.paySuccess(orderNo, new HttpRequestListener<String>() {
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
				mView.paySuccess();
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
	
	/**
	 * Fetches an order for carNo through the model's testGetOrder and hands it to
	 * createOrderSuccess, a different view callback from the Ali and Wx paths.
	 */
	public void testGetOrder(String carNo) {
		mModel.testGetOrder(carNo, new HttpRequestListener<CarPayOrderBean>() {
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
			public void onResponseSuccess(int code, CarPayOrderBean items) {
				mView.createOrderSuccess(items);
			}
		});
	}
	
	public void testNotice(String orderNo) {
		mModel.testNotice(orderNo, new HttpRequestListener<String>() {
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
				// Success shows a fixed toast text; the reply body is not used.
				mView.showToast("通知捷顺开道闸接口成功");
			}
		});
	}

}
