/*
 * Backs a repair detail screen with three calls to RepairDetailModel: loading the detail for an
 * infoId and infoType pair, changing its status, and posting a star rating with text. Every call
 * shows the loading dialog at the start and dismisses it in onPostExecute. Response errors become
 * toasts and token errors go to tokenError. Only requestDetail carries data back; the two write
 * calls report success through separate view methods and drop the response string.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.RepairDetailModel;
import com.velvolor.owner.model.bean.RepairDetailBean;
import com.velvolor.owner.view.IRepairDetailView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * @ClassName RepairDetailPresenter
 */
public class RepairDetailPresenter implements IBasePresenter {

    private IRepairDetailView mView;
    private RepairDetailModel mModel;

    public RepairDetailPresenter(IRepairDetailView view) {
        mView = view;
        mModel = new RepairDetailModel();
    }

    /**
     * infoId and infoType are passed together. The returned bean goes straight to initUI without a
     * null check.
     */
    public void requestDetail(int infoId, int infoType) {
        mModel.requestDetail(infoId, infoType, new HttpRequestListener<RepairDetailBean>() {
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
            public void onResponseSuccess(int requestCode, RepairDetailBean repairDetailBean) {
                mView.initUI(repairDetailBean);
            }
        });
    }

    /**
     * The status value is sent unchanged. Success calls cancelSuccess whatever status was sent.
     */
    public void change(int infoId, int infoType, int status) {
        mModel.change(infoId, infoType, status, new HttpRequestListener<String>() {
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
                mView.cancelSuccess();
            }
        });
    }

    /**
     * stars and content are forwarded as given; this presenter checks no range for stars and no
     * length for content.
     */
    public void comment(int repairId, int stars, String content) {
        mModel.comment(repairId, stars, content, new HttpRequestListener<String>() {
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
                mView.commentSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
