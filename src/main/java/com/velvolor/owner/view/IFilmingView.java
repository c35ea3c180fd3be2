/*
 * View contract for a FilmingListBean list where setList replaces the contents, appendList adds
 * more, and a callback ends the refresh.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.FilmingListBean;

import java.util.List;

public interface IFilmingView extends IBaseView {
    void setList(List<FilmingListBean> list);

    void appendList(List<FilmingListBean> list);

    void onRefreshComplete();
}
