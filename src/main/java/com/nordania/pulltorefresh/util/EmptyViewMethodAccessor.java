package com.nordania.pulltorefresh.util;

import android.view.View;

/**
 * Exposes the {@link #setEmptyView(View)} and {@link #setEmptyViewInternal(View)} methods.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the empty view on the internal List View.
	 *
	 * @param emptyView - View to set
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Sets the empty view on the internal List View.
	 *
	 * @param emptyView - View to set
	 */
	public void setEmptyViewInternal(View emptyView);

}
