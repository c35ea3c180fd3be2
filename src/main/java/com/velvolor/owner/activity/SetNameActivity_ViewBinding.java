/*
 * Connects SetNameActivity's annotated fields and click methods to views found under a source
 * view, and undoes that in unbind. The one-argument constructor uses the activity's decor view as
 * the source. The layout and submit views are kept in view2131689641 and view2131689702 so unbind
 * can detach their listeners. Each click on them goes through a DebouncingOnClickListener to
 * cancelKeyBoard or submit. A second call to unbind throws IllegalStateException because the first
 * call clears target.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class SetNameActivity_ViewBinding implements Unbinder {
  private SetNameActivity target;

  private View view2131689641;

  private View view2131689702;

  @UiThread
  public SetNameActivity_ViewBinding(SetNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNameActivity_ViewBinding(final SetNameActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing, the lookup fails with an error that includes the description string.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    view2131689641 = view;
    // The debouncing listener drops a click that arrives before the previous one's reset runs, so
    // a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEdit'", EditText.class);
    target.mDeleteImg = Utils.findRequiredViewAsType(source, R.id.name_delete_img, "field 'mDeleteImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmitTxt' and method 'submit'");
    target.mSubmitTxt = Utils.castView(view, R.id.submit, "field 'mSubmitTxt'", TextView.class);
    view2131689702 = view;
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
    SetNameActivity target = this.target;
    // target is nulled first, and that is what makes a repeated unbind fail instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mNameEdit = null;
    target.mDeleteImg = null;
    target.mSubmitTxt = null;

    // Removes the listeners, which hold the activity, before the stored views are released.
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131689702.setOnClickListener(null);
    view2131689702 = null;
  }
}
