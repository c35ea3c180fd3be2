/*
 * Drives the mount detail (挂牌详情) screen: it loads a detail record by id and can change its state,
 * each through the model with a loading dialog around the request. Error handling is the same for
 * both: server messages appear as toasts, and token and network failures go to their own view
 * hooks. A loaded MountDetailBean is passed to initUI, and a successful change is reported through
 * cancelSuccess. clear() cancels the model's request.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.MountDetailModel;
import com.velvolor.owner.model.bean.MountDetailBean;
import com.velvolor.owner.view.IMountDetailView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * 挂牌详情Presenter
 */
public class MountDetailPresenter implements IBasePresenter {

    private IMountDetailView mView;
    private MountDetailModel mModel;

    public MountDetailPresenter(IMountDetailView view) {
        mView = view;
        mModel = new MountDetailModel();
    }

    /**
     * 请求详情数据
     */
    public void requestDetail(int infoId) {
        // infoId is forwarded as is, and each successful call runs initUI again with the bean just
        // returned.
        mModel.requestDetail(infoId, new HttpRequestListener<MountDetailBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String result) {
                mView.showToast(result);
            }

            @Override
            public void onTokenError(int errorCode, String result) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int errorCode, MountDetailBean items) {
                mView.initUI(items);
            }
        });
    }

    /**
     * 撤消挂牌
     */
    public void change(int id, int mark, int type) {
        // id, mark and type go to the model unchanged, and their meaning is defined there.
        // Although the method is named change, success is reported only through cancelSuccess, and
        // the response string is dropped.
        mModel.change(id, mark, type, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String result) {
                mView.showToast(result);
            }

            @Override
            public void onTokenError(int errorCode, String result) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int errorCode, String items) {
                mView.cancelSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

}
