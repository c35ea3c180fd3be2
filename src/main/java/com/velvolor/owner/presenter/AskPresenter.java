/*
 * Drives a questionnaire screen for IAskView through AskModel. requestInfo loads the questions,
 * submit sends the answers, and requestAskBarChartInfo loads AskBean items into the same initUI
 * call. Each of the three shows the loading dialog and cancels it in onPostExecute. They share one
 * model, so clear() cancels through it, and the presenter keeps no state of its own between calls.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.AskModel;
import com.velvolor.owner.model.bean.AskBean;
import com.velvolor.owner.view.IAskView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class AskPresenter implements IBasePresenter {
    private IAskView mView;
    private AskModel mModel;

    public AskPresenter(IAskView view) {
        this.mView = view;
        mModel = new AskModel();
    }

    /**
     * A null or empty question list is treated as a questionnaire that has already been answered,
     * not as an error.
     */
    public void requestInfo() {
        mModel.requestInfo(new HttpRequestListener<List<AskBean>>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onResponseSuccess(int code, List<AskBean> items) {
                if (items != null && items.size() > 0) {
                    mView.initUI(items);
                } else {
                    // submitSuccess is reused so the view takes the same path as after a real
                    // submission, followed by a fixed toast saying the questionnaire was already
                    // submitted.
                    mView.submitSuccess();
                    mView.showToast("您已提交过问卷");
                }
            }

            @Override
            public void onResponseError(int code, String result) {
                mView.showToast(result);
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onTokenError(int code, String result) {
                mView.tokenError();
            }
        });
    }

    /**
     * contentArr is a single string sent as-is. The presenter neither builds nor checks its
     * format, so the caller must encode all answers into it.
     */
    public void submit(String contentArr) {
        mModel.submit(contentArr, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onResponseSuccess(int code, String items) {
                // The response string is ignored; only success is signalled.
                mView.submitSuccess();

            }

            @Override
            public void onResponseError(int code, String result) {
                mView.showToast(result);
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onTokenError(int code, String result) {
                mView.tokenError();
            }
        });


    }


    /**
     * Unlike requestInfo, a null or empty list here does nothing: initUI is skipped and no message
     * is shown.
     */
    public void requestAskBarChartInfo() {
        mModel.requestAskBarChartInfo(new HttpRequestListener<List<AskBean>>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onResponseSuccess(int code, List<AskBean> items) {
                if (items != null && items.size() > 0) {
                    mView.initUI(items);
                }
            }

            @Override
            public void onResponseError(int code, String result) {
                mView.showToast(result);
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onTokenError(int code, String result) {
                mView.tokenError();
            }
        });
    }


    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
