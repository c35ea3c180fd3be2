/*
 * Loads notices in pages of five for an INoticeListView and marks single notices as read. pageNo
 * is state shared between calls: resetPageNo() sets it back to 1 before a refresh.
 * requestNoticeList() replaces the list on page 1 or appends on later pages, and it advances
 * pageNo only when a page comes back non-empty. readDetail() sends a read request and ignores
 * every outcome.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.NoticeListModel;
import com.velvolor.owner.model.bean.NoticeListBean;
import com.velvolor.owner.view.INoticeListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class NoticeListPresenter implements IBasePresenter{
    private INoticeListView mView;
    private NoticeListModel mModel;
    /**
     * Page size is sent with each request, and pageNo counts from 1.
     */
    private int pageSize = 5;
    private int pageNo = 1;
    public NoticeListPresenter(INoticeListView mView){
        this.mView= mView;
        mModel = new NoticeListModel();
    }
    /**
     * Call this before requestNoticeList for a refresh, so the next result replaces the list
     * instead of being appended.
     */
    public void resetPageNo() {
        pageNo = 1;
    }

    /**
     * needLoading only decides whether the dialog shows. The page requested is whatever pageNo
     * holds when the call is made. Example: after two non-empty pages pageNo is 3, so the next
     * call asks for page 3 and its items are appended.
     */
    public void requestNoticeList(final boolean needLoading) {
        mModel.noticeList(pageSize, pageNo, new HttpRequestListener<List<NoticeListBean>>() {
            @Override
            public void onPerExecute() {
                if(needLoading){
                    mView.showLoadingDialog();
                }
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
            public void onResponseSuccess(int code, List<NoticeListBean> items) {
                // An empty or null page leaves pageNo unchanged, so repeated load-more at the end
                // keeps asking for the same page; an empty first page empties the list.
                if (items != null && items.size() > 0) {
                    if (pageNo == 1) {
                        mView.setList(items);
                    } else {
                        mView.appendList(items);
                    }
                    pageNo++;
                } else if (pageNo == 1 && items != null) {
                    mView.setList(items);
                }
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * All six callbacks are empty, so this request gives the view no loading dialog, no error
     * toast and no token handling.
     */
    public void readDetail(int noticeId) {
        mModel.readNotice(noticeId, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onPostExecute() {

            }

            @Override
            public void onResponseError(int code, String desc) {

            }

            @Override
            public void onTokenError(int code, String desc) {

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onResponseSuccess(int code, String items) {

            }
        });
    }
}
