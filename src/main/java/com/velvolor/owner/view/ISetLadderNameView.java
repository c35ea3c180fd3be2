/*
 * Contract exposing one callback that reports a successful update.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface ISetLadderNameView extends IBaseView {

   void updateSuccess();
}
