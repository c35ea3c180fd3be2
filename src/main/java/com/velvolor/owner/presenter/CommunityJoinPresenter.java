/*
 * Sends the number, activityId and mobile of a join through one CommunityJoinModel, either as a
 * direct join or as a WeChat or Alipay order request. Each listener shows the loading dialog in
 * onPerExecute only when needLoading is true, but cancels it in onPostExecute in every case.
 * Errors are routed the same way in all three: the server message as a toast, tokenError() for
 * token failures and the network toast for network failures. clear() cancels pending model
 * requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CommunityJoinModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.view.ICommunityJoinView;
import com.velvolor.owner.web.HttpRequestListener;

public class CommunityJoinPresenter implements IBasePresenter {
    private ICommunityJoinView mView;
    private CommunityJoinModel mModel;

    public CommunityJoinPresenter(ICommunityJoinView mView) {
        this.mView = mView;
        mModel = new CommunityJoinModel();
    }

    /**
     * Arguments reach the model in the order number, activityId, mobile, without validation here.
     */
    public void joinOther(int number, int activityId, String mobile, final boolean needLoading) {
        mModel.joinOther(number, activityId, mobile, new HttpRequestListener<String>() {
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

            // The parameter is named bean but carries the raw String response, which is not used;
            // only joinSuccess() is called.
            @Override
            public void onResponseSuccess(int result, String bean) {
                mView.joinSuccess();
            }
        });
    }

    /**
     * Takes the same three values as joinOther; on success the WxBean is passed to
     * createWxOrderSuccess so the view receives the order data.
     */
    public void createWxOrderOther(int number, int activityId, String mobile, final boolean needLoading) {
        mModel.createWxOrderOther(number, activityId, mobile, new HttpRequestListener<WxBean>() {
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
            public void onResponseSuccess(int result, WxBean bean) {
                mView.createWxOrderSuccess(bean);
            }
        });
    }

    /**
     * Alipay twin of createWxOrderOther, delivering the AliBean to createAliOrderSuccess.
     */
    public void createAliOrderOther(int number, int activityId, String mobile, final boolean needLoading) {
        mModel.createAliOrderOther(number, activityId, mobile, new HttpRequestListener<AliBean>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            // Dismisses the dialog even when needLoading kept it from being shown.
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
            public void onResponseSuccess(int result, AliBean bean) {
                mView.createAliOrderSuccess(bean);
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
