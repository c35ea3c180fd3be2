/*
 * Connects FilmingActivity to its layout: it finds mListView and wires bar_set_img to publish, and
 * unbind undoes both.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.nordania.pulltorefresh.PullToRefreshListView;

public class FilmingActivity_ViewBinding implements Unbinder {
  private FilmingActivity target;

  private View view2131690077;

  @UiThread
  public FilmingActivity_ViewBinding(FilmingActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilmingActivity_ViewBinding(final FilmingActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.bar_set_img, "method 'publish'");
    view2131690077 = view;
    // The debouncing listener drops clicks that arrive too close together, so a double tap does
    // not open two publish screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmingActivity target = this.target;
    // A second unbind throws, so it may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    // Removing the listener drops the reference to target that the anonymous listener holds.
    view2131690077.setOnClickListener(null);
    view2131690077 = null;
  }
}
