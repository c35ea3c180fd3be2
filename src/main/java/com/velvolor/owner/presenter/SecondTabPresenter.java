/*
 * Loads the community tab's pages through CommunityModel, five items per request, and drives both
 * a banner and a paged list on ISecondTabView. pageNo holds the next page to fetch: resetPageNo
 * sets it back to 1 for a refresh, and each non-empty page advances it, so calling requestList
 * repeatedly loads successive pages. A successful response also clears the global
 * AppInfo.FLAG_SECOND_TAB.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CommunityModel;
import com.velvolor.owner.model.bean.CommunityFragmentBean;
import com.velvolor.owner.view.ISecondTabView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * @ClassName SecondTabPresenter
 * @Description 主页第二个tab-社区列表Presenter
 */
public class SecondTabPresenter implements IBasePresenter {

    private ISecondTabView mView;
    private CommunityModel mModel;
    /**
     * Page size sent with every request.
     */
    private int pageSize = 5;
    /**
     * Next page to request, starting at 1. Only a non-empty list advances it.
     */
    private int pageNo = 1;

    public SecondTabPresenter(ISecondTabView view) {
        mView = view;
        mModel = new CommunityModel();
    }

    /**
     * Call this before requestList to reload from the first page; the next non-empty result then
     * replaces the list instead of being appended.
     */
    public void resetPageNo() {
        pageNo = 1;
    }

    public void requestList(final boolean needLoading) {
        mModel.requestList(pageSize, pageNo, new HttpRequestListener<CommunityFragmentBean>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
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
            public void onResponseSuccess(int requestCode, CommunityFragmentBean communityFragmentBean) {
                // Cleared on every successful response, even when the page is empty.
                AppInfo.FLAG_SECOND_TAB = false;
                // The banner is updated only when the response has at least one picture; otherwise
                // the previous banner stays.
                if (communityFragmentBean.getPicList() != null && communityFragmentBean.getPicList().size() != 0) {
                    mView.initAutoPic(communityFragmentBean.getPicList());
                }
                if (communityFragmentBean.getListBean() != null && communityFragmentBean.getListBean().size() != 0) {
                    // Page 1 replaces the list and later pages append to it. For example, after
                    // pages 1 and 2 load, pageNo is 3 and the next non-empty result is appended.
                    if (pageNo == 1) {
                        mView.setList(communityFragmentBean.getListBean());
                    } else {
                        mView.appendList(communityFragmentBean.getListBean());
                    }
                    pageNo++;
                } else if (pageNo == 1 && communityFragmentBean.getListBean() != null) {
                    mView.setList(communityFragmentBean.getListBean());
                }
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
