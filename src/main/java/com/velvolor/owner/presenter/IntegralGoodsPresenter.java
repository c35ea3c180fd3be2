/*
 * Holds only a reference to its view; it makes no requests, and clear() does nothing.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.view.IIntegerGoodsView;

public class IntegralGoodsPresenter implements IBasePresenter{

	private IIntegerGoodsView mView;

	public IntegralGoodsPresenter(IIntegerGoodsView view) {
		this.mView = view;
	}

	@Override
	public void clear() {

	}

}
