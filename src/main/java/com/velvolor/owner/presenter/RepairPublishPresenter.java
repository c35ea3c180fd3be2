/*
 * Supports publishing a repair request in two steps through RepairPublishModel. requestType
 * fetches the selectable categories as key/value pairs, then submit sends the filled-in form. The
 * view needs the category list before it can supply infoTypeId for submit, but the presenter does
 * not enforce that order. Both calls share the same dialog and error handling.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.RepairPublishModel;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.view.IRepairPublishView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * @ClassName RepairPublishPresenter
 */
public class RepairPublishPresenter implements IBasePresenter {

    private IRepairPublishView mView;
    private RepairPublishModel mModel;

    public RepairPublishPresenter(IRepairPublishView view) {
        mView = view;
        mModel = new RepairPublishModel();
    }

    /**
     * type selects which category list the model asks for. The result goes to requestTypeSuccess
     * as received, with no null or empty check.
     */
    public void requestType(int type) {
        mModel.requestType(type, new HttpRequestListener<List<KeyValueBean>>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String errorText) {
                mView.showToast(errorText);
            }

            @Override
            public void onTokenError(int errorCode, String errorText) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int requestCode, List<KeyValueBean> items) {
                mView.requestTypeSuccess(items);
            }
        });
    }

    /**
     * All seven form values go to the model in the same order. array is a String built by the
     * caller. Only submitSuccess is reported back.
     */
    public void submit(int type, int infoTypeId, String content, String requirement, String linkName, String phoneNumber, String array) {
        mModel.submit(type, infoTypeId, content, requirement, linkName, phoneNumber, array, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String errorText) {
                mView.showToast(errorText);
            }

            @Override
            public void onTokenError(int errorCode, String errorText) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int requestCode, String items) {
                mView.submitSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
