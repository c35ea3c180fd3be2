/*
 * Loads a list of ConstantBean entries for an IConstantView through ConstantModel. It uses the
 * view's refresh callbacks, instead of the loading dialog, to mark the start of the request.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.ConstantModel;
import com.velvolor.owner.model.bean.ConstantBean;
import com.velvolor.owner.view.IConstantView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class ConstantPresenter implements IBasePresenter {
    private IConstantView mView;
    private ConstantModel mModel;

    public ConstantPresenter(IConstantView mView) {
        this.mView = mView;
        mModel = new ConstantModel();
    }

    /**
     * infoType and lastId go to the model unchanged; each success passes the whole received list
     * to setList, so merging pages with earlier results is left to the view.
     */
    public void requestAllList(final int infoType, String lastId) {
        mModel.requestList(infoType, lastId,
                new HttpRequestListener<List<ConstantBean>>() {
                    @Override
                    public void onPerExecute() {
                        mView.onStartRefresh();
                    }

                    @Override
                    public void onPostExecute() {
                        // Closes any loading dialog and ends the refresh state begun by
                        // onStartRefresh() in onPerExecute.
                        mView.cancelLoadingDialog();
                        mView.onCompleteRefresh();
                    }

                    @Override
                    public void onResponseError(int result, String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onTokenError(int result, String msg) {
                        mView.tokenError();
                    }

                    @Override
                    public void onNetworkError() {
                        mView.showNetErrorToast();
                    }

                    @Override
                    public void onResponseSuccess(int result, List<ConstantBean> bean) {
                        mView.setList(bean);
                    }
                });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
