/*
 * Drives the first tab: it loads the home page data, door-opening keys, a housekeeping URL, the
 * uncle user id and the face list through one HomeModel, and uploads a picture or records an
 * entry. Each request has its own listener that maps errors to toasts, token failure to tokenError
 * and network failure to showNetErrorToast. Every request shares the one model, so clear cancels
 * through that single instance. requestInfo also clears the shared AppInfo.FLAG_FIRST_TAB flag
 * once data arrives.
 */
package com.velvolor.owner.presenter;

import android.content.Context;

import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.HomeModel;
import com.velvolor.owner.model.bean.FaceBean;
import com.velvolor.owner.model.bean.KeyListBean;
import com.velvolor.owner.model.bean.MainBean;
import com.velvolor.owner.view.IFirstTabView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class FirstTabPresenter implements IBasePresenter {

    private IFirstTabView mView;
    private HomeModel mModel;

    /**
     * The model is created here, one per presenter, and is never replaced.
     */
    public FirstTabPresenter(IFirstTabView view) {
        mView = view;
        mModel = new HomeModel();
    }

    /**
     * needLoading controls only the dialog at the start; onPostExecute both cancels the dialog and
     * ends the pull-to-refresh.
     */
    public void requestInfo(boolean needLoading) {
        mModel.requestInfo(new HttpRequestListener<MainBean>() {
            @Override
            public void onPerExecute() {
                if (needLoading) mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
            }

            @Override
            public void onResponseError(int code, String desc) {
                mView.showToast(desc);
            }

            @Override
            public void onTokenError(int code, String desc) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int code, MainBean items) {
                // Reset as soon as any successful response arrives, before the sections are
                // checked, so even an empty payload clears it.
                AppInfo.FLAG_FIRST_TAB = false;
                // The picture carousel is updated only for a non-empty list, while the notice,
                // community and store lists are passed on whenever non-null, empty included; an
                // empty picture list keeps the old carousel.
                if (items.getPicList() != null && items.getPicList().size() > 0) {
                    mView.setAutoPicList(items.getPicList());
                }
                if (items.getNoticeList() != null) {
                    mView.setNoticeList(items.getNoticeList());
                }
                if (items.getCommunityDetailList() != null) {
                    mView.setCommunityList(items.getCommunityDetailList());
                }
                if (items.getStoreList() != null) {
                    mView.setStoreList(items.getStoreList());
                }
            }
        });
    }

    /**
     * Runs without a dialog, and the whole KeyListBean goes to the view unfiltered.
     */
    public void requestOpenDoorInfo() {
        mModel.requestOpenDoorInfo(new HttpRequestListener<KeyListBean>() {
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onPostExecute() {

            }

            @Override
            public void onResponseError(int code, String desc) {
                mView.showToast(desc);
            }

            @Override
            public void onTokenError(int code, String desc) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int code, KeyListBean items) {
                mView.setOpenDoorInfo(items);
            }
        });
    }

    /**
     * Hands the URL string to the view as received; no dialog wraps this call.
     */
    public void requestHouseKeepingUrl() {
        mModel.requestHouseKeepingUrl(new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
            }

            @Override
            public void onPostExecute() {
            }

            @Override
            public void onResponseError(int code, String desc) {
                mView.showToast(desc);
            }

            @Override
            public void onTokenError(int code, String desc) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int code, String items) {
                mView.setHouseKeepingUrl(items);
            }
        });
    }

    /**
     * Same flow as the fifth tab's version: the returned string is dropped and the view is only
     * told that the call succeeded.
     */
    public void requestUncleUserId(Context context) {
        mModel.requestUncleUserId(context, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onPostExecute() {
            }

            @Override
            public void onResponseError(int code, String desc) {
                mView.showToast(desc);
            }

            @Override
            public void onTokenError(int code, String desc) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int code, String items) {
                mView.loginUncleSuccess();
            }
        });
    }

    /**
     * Passes the values straight to HomeModel.recode with no listener, so the view hears neither
     * success nor failure from this call.
     */
    public void recode(int id, int s_num, String s_id) {
        mModel.recode(id, s_num, s_id);
    }


    /**
     * The Context is handed to the model; the dialog is shown for the whole request and the face
     * list goes to setFace as returned.
     */
    public void hasFace(Context activity) {
        mModel.hasFace(activity, new HttpRequestListener<List<FaceBean>>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int code, String desc) {
                mView.showToast(desc);
            }

            @Override
            public void onTokenError(int code, String desc) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int code, List<FaceBean> items) {
                mView.setFace(items);
            }
        });
    }


    /**
     * All six arguments go to HomeModel.upPic unchanged; the response object is ignored and
     * success only ends the view's refresh through onRefreshComplete.
     */
    public void upPic(String mPath, String s_id, String doorName, String uncleUserId, int num, Context activity) {
        mModel.upPic(mPath, s_id, doorName, uncleUserId, num, activity, new HttpRequestListener<Object>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int code, String desc) {
                mView.showToast(desc);
            }

            @Override
            public void onTokenError(int code, String desc) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int code, Object items) {
                mView.onRefreshComplete();
            }
        });
    }

    @Override
    public void clear() {
        // Every request above goes through this one mModel, so this is the only cancel the
        // presenter has.
        mModel.cancelRequest();
    }

}
