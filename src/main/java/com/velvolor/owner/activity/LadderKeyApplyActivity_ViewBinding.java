/*
 * Connects LadderKeyApplyActivity's annotated fields to views found by id, and routes clicks on
 * the background layout and the submit view to cancelKeyBoard and submit. The constructor must run
 * before the activity uses those fields. unbind undoes everything once, nulling the fields and
 * removing both click listeners.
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

public class LadderKeyApplyActivity_ViewBinding implements Unbinder {
  private LadderKeyApplyActivity target;

  private View view2131689641;

  private View view2131689702;

  @UiThread
  public LadderKeyApplyActivity_ViewBinding(LadderKeyApplyActivity target) {
    // The window's decor view is the root that all ids are looked up under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LadderKeyApplyActivity_ViewBinding(final LadderKeyApplyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    // Kept so unbind can remove the click listener later.
    view2131689641 = view;
    // A debouncing listener ignores a second click that arrives right after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEdit'", EditText.class);
    target.mNameDeleteImg = Utils.findRequiredViewAsType(source, R.id.name_delete_img, "field 'mNameDeleteImg'", ImageView.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mPhoneDeleteImg = Utils.findRequiredViewAsType(source, R.id.phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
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
    LadderKeyApplyActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mNameEdit = null;
    target.mNameDeleteImg = null;
    target.mPhoneEdit = null;
    target.mPhoneDeleteImg = null;
    target.mSubmitTxt = null;

    // Removing the listeners stops the views from keeping the activity reachable through these
    // callbacks.
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131689702.setOnClickListener(null);
    view2131689702 = null;
  }
}
