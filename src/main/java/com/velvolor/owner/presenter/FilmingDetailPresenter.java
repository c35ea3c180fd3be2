/*
 * Keeps a view and a FilmingDetailModel but makes no calls on either; clear leaves the model
 * untouched, so nothing is cancelled.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.FilmingDetailModel;
import com.velvolor.owner.view.IFilmingDetailView;

public class FilmingDetailPresenter implements IBasePresenter {

    private IFilmingDetailView mView;
    private FilmingDetailModel mModel;

    public FilmingDetailPresenter(IFilmingDetailView view) {
        mView = view;
        mModel = new FilmingDetailModel();
    }

    @Override
    public void clear() {

    }
}
