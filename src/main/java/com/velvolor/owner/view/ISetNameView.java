/*
 * Single-callback contract signalling that a submission has succeeded.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface ISetNameView extends IBaseView {

   void submitSuccess();
}
