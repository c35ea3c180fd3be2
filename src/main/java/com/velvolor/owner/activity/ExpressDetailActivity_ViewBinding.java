/*
 * Binds ten fields of an ExpressDetailActivity to views found by id and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any root view. Every lookup is required, so the searched layout must
 * hold each listed id with a matching view type. unbind may run only once.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class ExpressDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; setting it to null is what marks this binding as cleared.
   */
  private ExpressDetailActivity target;

  @UiThread
  public ExpressDetailActivity_ViewBinding(ExpressDetailActivity target) {
    // The decor view is the top of the window's view tree, so any id in the activity's content can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressDetailActivity_ViewBinding(ExpressDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mExpressNoEdit = Utils.findRequiredViewAsType(source, R.id.express_no_edit, "field 'mExpressNoEdit'", EditText.class);
    target.mExpressNameEdit = Utils.findRequiredViewAsType(source, R.id.express_name_edit, "field 'mExpressNameEdit'", EditText.class);
    target.mExpressPhoneEdit = Utils.findRequiredViewAsType(source, R.id.express_phone_edit, "field 'mExpressPhoneEdit'", EditText.class);
    target.mStatusEdit = Utils.findRequiredViewAsType(source, R.id.express_status_edit, "field 'mStatusEdit'", EditText.class);
    target.mTakeTimeEdit = Utils.findRequiredViewAsType(source, R.id.express_take_time_edit, "field 'mTakeTimeEdit'", EditText.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEdit'", EditText.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mAboutEdit = Utils.findRequiredViewAsType(source, R.id.about_edit, "field 'mAboutEdit'", EditText.class);
    target.mTimeEdit = Utils.findRequiredViewAsType(source, R.id.time_edit, "field 'mTimeEdit'", EditText.class);
    target.mPicLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'mPicLayout'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressDetailActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves no view references on the activity once it is unbound.
    target.mExpressNoEdit = null;
    target.mExpressNameEdit = null;
    target.mExpressPhoneEdit = null;
    target.mStatusEdit = null;
    target.mTakeTimeEdit = null;
    target.mNameEdit = null;
    target.mPhoneEdit = null;
    target.mAboutEdit = null;
    target.mTimeEdit = null;
    target.mPicLayout = null;
  }
}
