/*
 * Holds only a reference to its view; it makes no requests, and clear() does nothing.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.view.IKeyDetailView;

public class KeyDetailPresenter implements IBasePresenter {

	private IKeyDetailView mView;

	public KeyDetailPresenter(IKeyDetailView view) {
		this.mView = view;
	}

	@Override
	public void clear() {
		
	}
}
