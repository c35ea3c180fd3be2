/*
 * Connects RepairPublishActivity to its inflated layout. The constructor looks up each required
 * view by id, stores it in the activity's package-visible fields, and attaches click handlers that
 * forward to activity methods; unbind reverses all of this. Construction must run on the UI thread
 * once the content view exists, because a lookup fails for any view not yet in the hierarchy. The
 * six View fields exist only so unbind can detach the listeners it installed. A second unbind call
 * throws because the first one clears target.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class RepairPublishActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null state to detect a repeated call.
   */
  private RepairPublishActivity target;

  /**
   * Views that received a click listener are kept here so unbind can remove those listeners
   * without another lookup.
   */
  private View layoutView;

  private View typeEditView;

  private View submitTxtView;

  private View publicTypeImgView;

  private View personalTypeImgView;

  private View selectLayoutView;

  @UiThread
  public RepairPublishActivity_ViewBinding(RepairPublishActivity target) {
    // Searches from the window's decor view, so every bound id must be somewhere in the activity's
    // current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairPublishActivity_ViewBinding(final RepairPublishActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type, so a layout change that drops one of these ids breaks the screen as soon
    // as it binds.
    target.mAnimImg = Utils.findRequiredViewAsType(source, R.id.anim_img, "field 'mAnimImg'", ImageView.class);
    target.mTypeTypeImg = Utils.findRequiredViewAsType(source, R.id.type_type_img, "field 'mTypeTypeImg'", ImageView.class);
    // Lookup and cast are split here because the same view both fills mLayout and receives a click
    // handler; the uncast reference is kept in layoutView.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mRegionEdit = Utils.findRequiredViewAsType(source, R.id.region_edit, "field 'mRegionEdit'", EditText.class);
    target.mRegionDeleteImg = Utils.findRequiredViewAsType(source, R.id.region_delete_img, "field 'mRegionDeleteImg'", ImageView.class);
    // type_edit and select_layout both route to selectType, so tapping either view opens the same
    // selection.
    view = Utils.findRequiredView(source, R.id.type_edit, "field 'mTypeEdit' and method 'selectType'");
    target.mTypeEdit = Utils.castView(view, R.id.type_edit, "field 'mTypeEdit'", EditText.class);
    typeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType();
      }
    });
    target.mTypeDeleteImg = Utils.findRequiredViewAsType(source, R.id.type_delete_img, "field 'mTypeDeleteImg'", ImageView.class);
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'mContentEdit'", EditText.class);
    target.mContentDeleteImg = Utils.findRequiredViewAsType(source, R.id.content_delete_img, "field 'mContentDeleteImg'", ImageView.class);
    target.mDoEdit = Utils.findRequiredViewAsType(source, R.id.do_edit, "field 'mDoEdit'", EditText.class);
    target.mDoDeleteImg = Utils.findRequiredViewAsType(source, R.id.do_delete_img, "field 'mDoDeleteImg'", ImageView.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEdit'", EditText.class);
    target.mNameDeleteImg = Utils.findRequiredViewAsType(source, R.id.name_delete_img, "field 'mNameDeleteImg'", ImageView.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mPhoneDeleteImg = Utils.findRequiredViewAsType(source, R.id.phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
    // submit is reached only through this listener, and nothing here inspects the form before
    // calling it.
    view = Utils.findRequiredView(source, R.id.submit_txt, "field 'mSubmitTxt' and method 'submit'");
    target.mSubmitTxt = Utils.castView(view, R.id.submit_txt, "field 'mSubmitTxt'", TextView.class);
    submitTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    // public_type_img and personal_type_img are bound to mImg1/type1 and mImg2/type2 respectively;
    // the field names do not follow the ids, so go by this mapping when editing the layout.
    view = Utils.findRequiredView(source, R.id.public_type_img, "field 'mImg1' and method 'type1'");
    target.mImg1 = Utils.castView(view, R.id.public_type_img, "field 'mImg1'", ImageView.class);
    publicTypeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type1();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_type_img, "field 'mImg2' and method 'type2'");
    target.mImg2 = Utils.castView(view, R.id.personal_type_img, "field 'mImg2'", ImageView.class);
    personalTypeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type2();
      }
    });
    target.mTypeTxt1 = Utils.findRequiredViewAsType(source, R.id.type_txt1, "field 'mTypeTxt1'", TextView.class);
    target.mTypeTxt2 = Utils.findRequiredViewAsType(source, R.id.type_txt2, "field 'mTypeTxt2'", TextView.class);
    // select_layout has no field, only a click handler, which is why its description mentions just
    // the method.
    view = Utils.findRequiredView(source, R.id.select_layout, "method 'selectType'");
    selectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairPublishActivity target = this.target;
    // Guarding on target makes a second unbind fail loudly instead of running into the null fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the bound views be collected even if the activity object
    // outlives its window.
    target.mAnimImg = null;
    target.mTypeTypeImg = null;
    target.mLayout = null;
    target.mRegionEdit = null;
    target.mRegionDeleteImg = null;
    target.mTypeEdit = null;
    target.mTypeDeleteImg = null;
    target.mContentEdit = null;
    target.mContentDeleteImg = null;
    target.mDoEdit = null;
    target.mDoDeleteImg = null;
    target.mNameEdit = null;
    target.mNameDeleteImg = null;
    target.mPhoneEdit = null;
    target.mPhoneDeleteImg = null;
    target.mSubmitTxt = null;
    target.mGridView = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mTypeTxt1 = null;
    target.mTypeTxt2 = null;

    // The anonymous listeners capture target, so they are removed before the references are
    // dropped; otherwise each clickable view would keep the activity reachable.
    layoutView.setOnClickListener(null);
    layoutView = null;
    typeEditView.setOnClickListener(null);
    typeEditView = null;
    submitTxtView.setOnClickListener(null);
    submitTxtView = null;
    publicTypeImgView.setOnClickListener(null);
    publicTypeImgView = null;
    personalTypeImgView.setOnClickListener(null);
    personalTypeImgView = null;
    selectLayoutView.setOnClickListener(null);
    selectLayoutView = null;
  }
}
