/*
 * Connects a question-detail view to QuestionDetailModel for three requests: loading the question
 * items for an id, submitting an answer string for that id, and fetching the answers already
 * submitted. Each request passes an anonymous HttpRequestListener whose callbacks drive the view.
 * The loading dialog is shown in onPerExecute and dismissed in onPostExecute, response errors
 * become toasts, network failures show the network message, and token failures go to tokenError.
 * The view and model are set once in the constructor, and clear forwards to the model's
 * cancelRequest.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.QuestionDetailModel;
import com.velvolor.owner.model.bean.AskBean;
import com.velvolor.owner.view.IQuestionDetailView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * @ClassName QuestionDetailPresenter
 * @Description 评价列表Presenter
 */
public class QuestionDetailPresenter implements IBasePresenter {

    private IQuestionDetailView mView;
    private QuestionDetailModel mModel;

    public QuestionDetailPresenter(IQuestionDetailView view) {
        mView = view;
        mModel = new QuestionDetailModel();
    }

    /**
     * Fetches the item list for the given id. initUI runs only when the list is non-null and holds
     * at least one item, so a null or empty result leaves the view unchanged and shows no message.
     */
    public void requestInfo(int id) {
        mModel.requestInfo(id, new HttpRequestListener<List<AskBean>>() {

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
            public void onResponseSuccess(int requestCode, List<AskBean> items) {
                if (items != null && items.size() > 0) {
                    mView.initUI(items);
                }
            }
        });
    }

    /**
     * Sends the caller-built contentArr string with the id. The response string is ignored and
     * only submitSuccess is signalled.
     */
    public void submit(String contentArr, int id) {
        mModel.submit(contentArr, id, new HttpRequestListener<String>() {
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

    /**
     * Loads the answers already recorded for the id through requestsubmitted. On success it first
     * shows a fixed toast, then hands the list to the view's submitted method with no null or
     * empty check, unlike requestInfo.
     */
    public void submitted(int id) {

        mModel.requestsubmitted(id, new HttpRequestListener<List<AskBean>>() {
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
            public void onResponseSuccess(int requestCode, List<AskBean> askBeanList) {
                mView.showToast("您已评价，点击标题可查看统计数据");
                mView.submitted(askBeanList);
            }
        });
    }

    /**
     * Delegates to the model's cancelRequest. The view reference is kept.
     */
    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
