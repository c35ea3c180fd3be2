/*
 * Connects MyFollowListActivity's bound fields and its type() handler to views in a layout, and
 * undoes that on unbind. The constructor finds each required view by id, casts it, and attaches a
 * debouncing click listener that calls type() to both the type text and the arrow image. Those two
 * views are kept so that unbind can detach their listeners later. unbind clears the target's
 * fields and the listeners.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.nordania.pulltorefresh.PullToRefreshListView;

public class MyFollowListActivity_ViewBinding implements Unbinder {
  private MyFollowListActivity target;

  private View view2131689952;

  private View view2131689953;

  @UiThread
  public MyFollowListActivity_ViewBinding(MyFollowListActivity target) {
    // With no source view given, the activity's decor view is searched, so binding must come after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFollowListActivity_ViewBinding(final MyFollowListActivity target, View source) {
    this.target = target;

    View view;
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'mNumTv'", TextView.class);
    // Fails if the id is missing, and the description names both the field and the method for that
    // error.
    view = Utils.findRequiredView(source, R.id.type_tv, "field 'mTypeTv' and method 'type'");
    target.mTypeTv = Utils.castView(view, R.id.type_tv, "field 'mTypeTv'", TextView.class);
    view2131689952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_img, "field 'mArrowImg' and method 'type'");
    target.mArrowImg = Utils.castView(view, R.id.arrow_img, "field 'mArrowImg'", ImageView.class);
    view2131689953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowListActivity target = this.target;
    // Nulling target right after the check makes unbind one-shot: a second call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumTv = null;
    target.mTypeTv = null;
    target.mArrowImg = null;
    target.mListView = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131689952.setOnClickListener(null);
    view2131689952 = null;
    view2131689953.setOnClickListener(null);
    view2131689953 = null;
  }
}
