/*
 * Connects AskActivity to its layout. The constructor looks up the required views by id, assigns
 * them to the activity's fields, and wires the submit text to call submit through a debouncing
 * click listener. unbind clears those fields and the listener, and it can run only once.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class AskActivity_ViewBinding implements Unbinder {
  private AskActivity target;

  private View submitView;

  @UiThread
  public AskActivity_ViewBinding(AskActivity target) {
    // With no source view given, the lookup runs over the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskActivity_ViewBinding(final AskActivity target, View source) {
    this.target = target;

    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mBaseLayout'", LinearLayout.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'mEmptyImg'", ImageView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    // One view serves both as the mSubmitTxt field and as the click target for submit.
    View view = Utils.findRequiredView(source, R.id.submit_txt, "field 'mSubmitTxt' and method 'submit'");
    target.mSubmitTxt = Utils.castView(view, R.id.submit_txt, "field 'mSubmitTxt'", TextView.class);
    submitView = view;
    // The debouncing listener calls submit only through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AskActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseLayout = null;
    target.mEmptyImg = null;
    target.mTitleLayout = null;
    target.mSubmitTxt = null;

    // Detaching the listener stops later taps from calling submit on the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
