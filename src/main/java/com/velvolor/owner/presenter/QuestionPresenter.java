/*
 * Loads the question list through QuestionModel and relays the outcome to IQuestionView. A loading
 * dialog spans the request, error text and network failures become toasts, a token failure goes to
 * tokenError, and the list goes to onSuccessList. Both collaborators are final and set once in the
 * constructor.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.QuestionModel;
import com.velvolor.owner.model.bean.QuestionListBean;
import com.velvolor.owner.view.IQuestionView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * @ClassName QuestionPresenter
 */
public class QuestionPresenter implements IBasePresenter {

    private final IQuestionView mView;
    private final QuestionModel mModel;

    /**
     * Forwards to the model's cancelRequest.
     */
    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    public QuestionPresenter(IQuestionView view) {
        mView = view;
        mModel = new QuestionModel();
    }

    public void requestList() {
        mModel.requestList(new HttpRequestListener<List<QuestionListBean>>() {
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
            public void onResponseSuccess(int requestCode, List<QuestionListBean> items) {
                // The list is passed as received, including null or empty, so the view has to
                // handle those cases.
                mView.onSuccessList(items);
            }
        });
    }

}
