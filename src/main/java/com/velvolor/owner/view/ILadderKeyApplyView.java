/*
 * Contract exposing only a success callback for a submission.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface ILadderKeyApplyView extends IBaseView {

    void submitSuccess();
}
