/*
 * Wires AboutActivity's two text fields and its phone and update rows to the layout, and undoes
 * that wiring on unbind. The one-argument constructor searches the window's decor view. Both row
 * clicks go through debounced listeners that call callPhone and checkVersion.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View phoneLayoutView;
  private View updateLayoutView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail if an id is missing or the view has the wrong type, so the layout
    // must contain these views.
    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.version_txt, "field 'mVersionTxt'", TextView.class);
    target.mPhoneTxt = Utils.findRequiredViewAsType(source, R.id.phone_txt, "field 'mPhoneTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_phone_layout, "method 'callPhone'");
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_layout, "method 'checkVersion'");
    updateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws because target is cleared just below; the row views are kept only so
    // that their click listeners can be removed here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTxt = null;
    target.mPhoneTxt = null;

    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    updateLayoutView.setOnClickListener(null);
    updateLayoutView = null;
  }
}
