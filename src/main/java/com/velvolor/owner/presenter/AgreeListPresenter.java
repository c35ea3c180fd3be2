/*
 * Pages through NewsListBean items for IAgreeListView and keeps the next page number in pageNo.
 * Page one replaces the view's list and later pages are appended, and pageNo advances only after a
 * non-empty page arrives. A refresh calls resetPageNo and then requestAgreeList, while loading
 * more calls requestAgreeList alone. updateStatus sends a separate update for one item and shows
 * no dialog when it starts.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.AgreeListModel;
import com.velvolor.owner.model.bean.NewsListBean;
import com.velvolor.owner.view.IAgreeListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class AgreeListPresenter implements IBasePresenter {
    private IAgreeListView mView;
    private AgreeListModel mModel;

    public AgreeListPresenter(IAgreeListView view) {
        this.mView = view;
        mModel = new AgreeListModel();
    }

    /**
     * A fixed page size of 8, sent with every list request.
     */
    private int pageSize = 8;
    /**
     * The 1-based number of the next page to fetch. It is read when the request is built, so two
     * overlapping calls ask for the same page.
     */
    private int pageNo = 1;

    /**
     * Call this before a refresh. Without it, requestAgreeList fetches the following page and
     * appends it instead of replacing the list.
     */
    public void resetPageNo() {
        pageNo = 1;
    }


    public void requestAgreeList(final boolean needLoading) {
        // pageSize and pageNo are passed by value, so later changes to pageNo do not affect a
        // request already sent.
        mModel.requestAgreeList(pageSize, pageNo, new HttpRequestListener<List<NewsListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onResponseSuccess(int code, List<NewsListBean> items) {
                // A null or empty page leaves pageNo as it is, so scrolling again asks for the
                // same page; an empty first page empties the list.
                if (items != null && items.size() > 0) {
                    // For example, after a reset pageNo 1 leads to setList and pageNo becomes 2.
                    // The next call then sends 2, appends the items, and moves pageNo to 3.
                    if (pageNo == 1) {
                        mView.setList(items);
                    } else {
                        mView.appendList(items);
                    }
                    pageNo += 1;
                } else if (pageNo == 1 && items != null) {
                    mView.setList(items);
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
                mView.onRefreshComplete();
            }

            @Override
            public void onTokenError(int code, String result) {
                mView.tokenError();
            }
        });


    }


    /**
     * userId and snsId go straight to the model. A successful update leaves the view as it is;
     * only errors and token failures reach it.
     */
    public void updateStatus(int userId, final int snsId) {
        mModel.updateStatus(userId, snsId, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onResponseSuccess(int code, String items) {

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
                mView.onRefreshComplete();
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
