/*
 * Loads one community activity and lets the user join it, either directly or by creating a WeChat
 * or Alipay payment order, all through a single CommunityDetailModel. Every method takes a
 * needLoading flag that decides only whether onPerExecute opens the loading dialog; onPostExecute
 * calls cancelLoadingDialog() in every case. Response errors become a toast of the server message,
 * token errors call tokenError() and network errors show the network toast. Success payloads go to
 * distinct view methods, and clear() cancels the model's pending requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CommunityDetailModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.CommunityActivitiesListBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.view.ICommunityDetailView;
import com.velvolor.owner.web.HttpRequestListener;

public class CommunityDetailPresenter implements IBasePresenter {
    private ICommunityDetailView mView;
    private CommunityDetailModel mModel;

    public CommunityDetailPresenter(ICommunityDetailView mView) {
        this.mView = mView;
        mModel = new CommunityDetailModel();
    }

    /**
     * The activity id is the only request argument; needLoading is captured by the listener, so it
     * has to stay effectively final even without the final modifier used on the other methods.
     */
    public void requestDetailInfo(int id, boolean needLoading) {
        mModel.requestDetailInfo(id, new HttpRequestListener<CommunityActivitiesListBean>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                // Runs whether or not needLoading opened the dialog.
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
            public void onResponseSuccess(int result, CommunityActivitiesListBean bean) {
                // The reply reuses the activity-list bean type, and the view is updated only when
                // its detail list holds at least one entry; a null or empty list leaves the screen
                // unchanged and shows no message.
                if (bean.getCommunityDetailList() != null && bean.getCommunityDetailList().size() != 0) {
                    mView.setDetailInfo(bean);
                }
            }
        });
    }

    /**
     * id and num go to the model as given, and a success only calls joinSuccess(), ignoring the
     * returned string.
     */
    public void joinMine(int id, int num, final boolean needLoading) {
        mModel.joinMine(id, num, new HttpRequestListener<String>() {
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
            public void onResponseSuccess(int result, String s) {
                mView.joinSuccess();
            }
        });
    }

    /**
     * Takes the same arguments as joinMine, but the reply is a WxBean handed to
     * createWxOrderSuccess.
     */
    public void createWxOrderMine(int id, int num, final boolean needLoading) {
        mModel.createWxOrderMine(id, num, new HttpRequestListener<WxBean>() {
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
     * Alipay counterpart of createWxOrderMine; the AliBean result goes to createAliOrderSuccess.
     */
    public void createAliOrderMine(int id, int num, final boolean needLoading) {
        mModel.createAliOrderMine(id, num, new HttpRequestListener<AliBean>() {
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
