/*
 * Submits a rating for an order through CommentModel and reports the outcome to an ICommentView; a
 * loading dialog surrounds the request, and clear() cancels it.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CommentModel;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.view.ICommentView;
import com.velvolor.owner.web.HttpRequestListener;

public class CommentPresenter implements IBasePresenter {
    private ICommentView mView;
    private CommentModel mModel;

    public CommentPresenter(ICommentView mView) {
        this.mView = mView;
        mModel = new CommentModel();
    }

    /**
     * The model takes the order first and the two scores after, so its argument order differs from
     * this method's; the scores are passed without range checks.
     */
    public void commit(int speedScore, int qualityScore, OrderListBean orderListBean) {
        mModel.publish(orderListBean, speedScore, qualityScore, new HttpRequestListener<String>() {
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
                // A fixed confirmation toast is shown first, then submitSuccess() lets the view
                // react; the response string itself is not used.
                mView.showToast("发表成功");
                mView.submitSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
