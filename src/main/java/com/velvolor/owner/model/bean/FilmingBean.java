/*
 * Wraps a single list of FilmingListBean entries behind a getter and setter, storing and returning
 * the caller's list reference unchanged.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class FilmingBean {

    private List<FilmingListBean> listBeen;

    public List<FilmingListBean> getListBeen() {
        return listBeen;
    }

    public void setListBeen(List<FilmingListBean> listBeen) {
        this.listBeen = listBeen;
    }
}
