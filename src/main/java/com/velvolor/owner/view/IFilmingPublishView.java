/*
 * View contract with one callback signalling a successful publish submission.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface IFilmingPublishView extends IBaseView {
    void submitSuccess();
}
