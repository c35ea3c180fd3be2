/*
 * Publishes a new community activity by passing ten form values through CommunityPublishModel and
 * telling the ICommunityPublishView when it is accepted. A loading dialog brackets the request.
 * Errors become a toast, a tokenError() call or the network toast, and clear() cancels the request
 * in flight.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CommunityPublishModel;
import com.velvolor.owner.view.ICommunityPublishView;
import com.velvolor.owner.web.HttpRequestListener;

public class CommunityPublishPresenter implements IBasePresenter {
    private ICommunityPublishView mView;
    private CommunityPublishModel mModel;

    public CommunityPublishPresenter(ICommunityPublishView mView) {
        this.mView = mView;
        mModel = new CommunityPublishModel();
    }

    /**
     * Values are forwarded in the same order and without checks; joinNum is the only numeric
     * field, while the times and the amount travel as strings.
     */
    public void submit(String title, String startTime, String endTime, String limitTime, String pic,
                       int joinNum, String activityDetails, String activityLocation, String advanceTips, String amount) {
        mModel.submit(title, startTime, endTime, limitTime, pic, joinNum,
                activityDetails, activityLocation, advanceTips, amount,
                new HttpRequestListener<String>() {
                    @Override
                    public void onPerExecute() {
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onPostExecute() {
                        mView.cancelLoadingDialog();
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
                    public void onResponseSuccess(int result, String s) {
                        // The returned string is ignored; the view only learns that the submit
                        // succeeded.
                        mView.submitSuccess();
                    }
                });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
