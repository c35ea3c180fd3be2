/*
 * A model that issues no requests, so its cancelRequest does nothing.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;

public class FilmingDetailModel extends BaseModel {

    @Override
    public void cancelRequest() {
    }
}
