/*
 * Binds FaceActivity's views: two LinearLayouts whose clicks call faceMine and faceFami through
 * DebouncingOnClickListener, plus two plain views. The binding keeps the target and the two
 * clickable views so that unbind can clear the activity's fields and remove the listeners; unbind
 * can run only once.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class FaceActivity_ViewBinding implements Unbinder {
  private FaceActivity target;

  private View view2131231001;

  private View view2131231002;

  @UiThread
  public FaceActivity_ViewBinding(FaceActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceActivity_ViewBinding(final FaceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing and puts this description in the message.
    view = Utils.findRequiredView(source, R.id.ll_face_mine, "field 'mLLfaceMine' and method 'faceMine'");
    target.mLLfaceMine = Utils.castView(view, R.id.ll_face_mine, "field 'mLLfaceMine'", LinearLayout.class);
    // Kept so that unbind can detach this listener.
    view2131231001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceMine();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_face_fami, "field 'mLLfaceFami' and method 'faceFami'");
    target.mLLfaceFami = Utils.castView(view, R.id.ll_face_fami, "field 'mLLfaceFami'", LinearLayout.class);
    view2131231002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceFami();
      }
    });
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbinding.
    target.mLLfaceMine = null;
    target.mLLfaceFami = null;
    target.view1 = null;
    target.view2 = null;

    view2131231001.setOnClickListener(null);
    view2131231001 = null;
    view2131231002.setOnClickListener(null);
    view2131231002 = null;
  }
}
