/*
 * Pages through the community activity list for an ICommunityListView and keeps the current page
 * number between calls. requestList asks CommunityListModel for pageSize items of page pageNo. A
 * non-empty reply replaces the list when it is page 1 and is appended otherwise, and then pageNo
 * advances. resetPageNo() restarts paging from the first page.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CommunityListModel;
import com.velvolor.owner.model.bean.CommunityActivitiesListBean;
import com.velvolor.owner.view.ICommunityListView;
import com.velvolor.owner.web.HttpRequestListener;

public class CommunityListPresenter implements IBasePresenter {
    /**
     * Fixed at five items per page; nothing here changes it.
     */
    private int pageSize = 5;
    /**
     * One-based index of the next page to fetch; it moves forward only after a page with at least
     * one item arrives.
     */
    private int pageNo = 1;
    private ICommunityListView mView;
    private CommunityListModel mModel;

    public CommunityListPresenter(ICommunityListView mView) {
        this.mView = mView;
        mModel = new CommunityListModel();
    }

    /**
     * Call this before requestList to reload from the top; the next non-empty reply then goes to
     * setList instead of appendList.
     */
    public void resetPageNo() {
        this.pageNo = 1;
    }

    public void requestList(final boolean needLoading) {
        mModel.requestList(pageSize,
                pageNo,
                new HttpRequestListener<CommunityActivitiesListBean>() {
                    @Override
                    public void onPerExecute() {
                        if (needLoading) {
                            mView.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        mView.cancelLoadingDialog();
                        // Refresh completion is signalled from onPostExecute, together with
                        // closing the dialog, rather than only on success.
                        mView.onRefreshComplete();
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
                        if (bean.getPicList() != null && bean.getPicList().size() != 0) {

                        }
                        if (bean.getCommunityDetailList() != null && bean.getCommunityDetailList().size() != 0) {
                            if (pageNo == 1) {
                                mView.setList(bean.getCommunityDetailList());
                            } else {
                                mView.appendList(bean.getCommunityDetailList());
                            }
                            // Example: the first call fetches page 1 with five items and sets the
                            // list, and pageNo becomes 2; the next call appends page 2; if page 3
                            // comes back empty, pageNo stays 3, so a later call asks for page 3
                            // again.
                            pageNo++;
                        } else if (pageNo == 1 && bean.getCommunityDetailList() != null) {
                            // An empty first page clears the items left from before the refresh.
                            mView.setList(bean.getCommunityDetailList());
                        }
                    }
                });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
