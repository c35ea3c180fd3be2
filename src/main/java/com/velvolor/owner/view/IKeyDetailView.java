/*
 * Declares no members of its own, so an implementer needs only IBaseView's.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface IKeyDetailView extends IBaseView {

}
