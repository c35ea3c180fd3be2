/*
 * Pages two separate feeds, notices and news, through ThirdTabModel into IThirdTabView. Each feed
 * has its own page size and page number: page 1 replaces the view's list, later pages append to
 * it, and the number advances only after a non-empty page. A caller starts a refresh by calling
 * the matching reset method before the request, and loads more by calling the request alone.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.ThirdTabModel;
import com.velvolor.owner.model.bean.NewsListBean;
import com.velvolor.owner.model.bean.NoticeListBean;
import com.velvolor.owner.view.IThirdTabView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.ArrayList;
import java.util.List;

public class ThirdTabPresenter implements IBasePresenter {

    private IThirdTabView mView;
    private ThirdTabModel mModel;

    /**
     * Notices come 5 per page and news 8 per page; both page numbers start at 1 and are read by
     * the next request.
     */
    private int pageSizeNotice = 5;
    private int pageNoNotice = 1;

    private int pageSizeNews = 8;
    private int pageNoNews = 1;

    public ThirdTabPresenter(IThirdTabView view) {
        mView = view;
        mModel = new ThirdTabModel();
    }

    /**
     * Must run before a refresh request; otherwise the next notice response is appended as a later
     * page instead of replacing the list.
     */
    public void resetPageNoNotice(){
        pageNoNotice = 1;
    }

    public void resetPageNoNews(){
        pageNoNews = 1;
    }

    /**
     * 请求公告列表
     *
     */
    public void requestNoticeList(final boolean needLoading) {

        mModel.requestNoticeList(pageSizeNotice, pageNoNotice, new HttpRequestListener<List<NoticeListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading){
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
            }

            // Errors leave the page number unchanged, so a retry fetches the same page again.
            @Override
            public void onResponseError(int status, String errorDescription) {
                mView.showToast(errorDescription);
            }

            @Override
            public void onTokenError(int status, String errorDescription) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int status, List<NoticeListBean> items) {
                // Trace: page 1 returns 5 notices, the list is set and the page becomes 2; page 2
                // returns 3, which are appended, and the page becomes 3; page 3 returns none,
                // nothing changes and the page stays 3, so the next load-more asks for page 3
                // again.
                if (items != null && items.size() > 0) {
                    if (pageNoNotice == 1){
                        mView.setNoticeList(items);
                    }else {
                        mView.appendNoticeList(items);
                    }
                    pageNoNotice ++;
                } else if (pageNoNotice == 1) {
                    mView.setNoticeList(new ArrayList<NoticeListBean>());
                }
            }
        });
    }

    /**
     * 请求资讯列表
     *
     */
    public void requestNewsList(final boolean needLoading) {

        mModel.requestNewsList(pageSizeNews, pageNoNews, new HttpRequestListener<List<NewsListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading){
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
            }

            @Override
            public void onResponseError(int status, String errorDescription) {
                mView.showToast(errorDescription);
            }

            @Override
            public void onTokenError(int status, String errorDescription) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int status, List<NewsListBean> items) {
                // This shared static flag is cleared on every successful news response, empty or
                // not; notice responses leave it untouched.
                AppInfo.FLAG_THIRD_TAB = false;
                if (items != null && items.size() > 0) {
                    if (pageNoNews == 1){
                        mView.setNewsList(items);
                    }else {
                        mView.appendNewsList(items);
                    }
                    pageNoNews ++;
                } else if (pageNoNews == 1) {
                    // As with notices, an empty first page replaces the news shown with an empty
                    // list.
                    mView.setNewsList(new ArrayList<NewsListBean>());
                }
            }
        });
    }


    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
