/*
 * View contract with a single callback signalling a successful submission.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface ICommentView extends IBaseView {
    void submitSuccess();
}
