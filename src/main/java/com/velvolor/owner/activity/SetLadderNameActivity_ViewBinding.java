/*
 * Binds SetLadderNameActivity's name field, delete icon, save text and root layout from the given
 * view tree, sending save_txt clicks to save and layout clicks to cancelKeyBoard. unbind reverses
 * the assignments and listeners and throws if called twice. It must be built on the UI thread
 * after the content view is set.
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

public class SetLadderNameActivity_ViewBinding implements Unbinder {
  private SetLadderNameActivity target;

  /**
   * Both View fields exist only so unbind can remove the listeners set in the constructor.
   */
  private View saveTxtView;

  private View layoutView;

  @UiThread
  public SetLadderNameActivity_ViewBinding(SetLadderNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLadderNameActivity_ViewBinding(final SetLadderNameActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is absent or has another type.
    target.mName = Utils.findRequiredViewAsType(source, R.id.nick_name_txt, "field 'mName'", EditText.class);
    target.mDeleteImg = Utils.findRequiredViewAsType(source, R.id.nick_name_delete_img, "field 'mDeleteImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save_txt, "field 'mSave' and method 'save'");
    target.mSave = Utils.castView(view, R.id.save_txt, "field 'mSave'", TextView.class);
    saveTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // Looked up uncast first because the same view is stored in mLayout and also receives the
    // click handler.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLadderNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mDeleteImg = null;
    target.mSave = null;
    target.mLayout = null;

    // The listeners hold target, so they are cleared before the references are dropped.
    saveTxtView.setOnClickListener(null);
    saveTxtView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
