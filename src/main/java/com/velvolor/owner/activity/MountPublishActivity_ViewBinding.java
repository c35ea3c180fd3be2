/*
 * Fills MountPublishActivity's form fields by id: an input and a clear icon each for name, region,
 * room, area, phone, company, start time, end time and deposit, plus the remark input, the grid
 * view and the submit text. It also wires four click handlers: layout to cancelKeyBoard, the two
 * time inputs to startTime and endTime, and submit_txt to submit. Each lookup throws with the
 * field's description if its id is missing or has another view type, so the layout must hold every
 * one of these views. unbind clears target first and then releases every field and listener.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class MountPublishActivity_ViewBinding implements Unbinder {
  private MountPublishActivity target;

  /**
   * Views that received click handlers are kept here, because unbind must still reach them after
   * the activity's fields are set to null.
   */
  private View view2131689641;

  private View view2131689729;

  private View view2131689731;

  private View view2131689650;

  @UiThread
  public MountPublishActivity_ViewBinding(MountPublishActivity target) {
    // Searches the whole window, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MountPublishActivity_ViewBinding(final MountPublishActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the description names both, so an
    // error message points at either use.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", RelativeLayout.class);
    view2131689641 = view;
    // ButterKnife's debouncing listener ignores a repeat tap that comes before the next frame, so
    // a quick double tap calls cancelKeyBoard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEdit'", EditText.class);
    target.mNameDeleteImg = Utils.findRequiredViewAsType(source, R.id.name_delete_img, "field 'mNameDeleteImg'", ImageView.class);
    target.mRegionEdit = Utils.findRequiredViewAsType(source, R.id.region_edit, "field 'mRegionEdit'", EditText.class);
    target.mRegionDeleteImg = Utils.findRequiredViewAsType(source, R.id.region_delete_img, "field 'mRegionDeleteImg'", ImageView.class);
    target.mRoomEdit = Utils.findRequiredViewAsType(source, R.id.room_edit, "field 'mRoomEdit'", EditText.class);
    target.mRoomDeleteImg = Utils.findRequiredViewAsType(source, R.id.room_delete_img, "field 'mRoomDeleteImg'", ImageView.class);
    target.mAreaEdit = Utils.findRequiredViewAsType(source, R.id.area_edit, "field 'mAreaEdit'", EditText.class);
    target.mAreaDeleteImg = Utils.findRequiredViewAsType(source, R.id.area_delete_img, "field 'mAreaDeleteImg'", ImageView.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mPhoneDeleteImg = Utils.findRequiredViewAsType(source, R.id.phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
    target.mCompanyEdit = Utils.findRequiredViewAsType(source, R.id.company_edit, "field 'mCompanyEdit'", EditText.class);
    target.mCompanyDeleteImg = Utils.findRequiredViewAsType(source, R.id.company_delete_img, "field 'mCompanyDeleteImg'", ImageView.class);
    // The start time input is stored like the other inputs and is also clickable; a tap calls
    // startTime.
    view = Utils.findRequiredView(source, R.id.start_time_edit, "field 'mStartTimeEdit' and method 'startTime'");
    target.mStartTimeEdit = Utils.castView(view, R.id.start_time_edit, "field 'mStartTimeEdit'", EditText.class);
    view2131689729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTime();
      }
    });
    target.mStartTimeDeleteImg = Utils.findRequiredViewAsType(source, R.id.start_time_delete_img, "field 'mStartTimeDeleteImg'", ImageView.class);
    // Wired the same way as the start time input, but a tap calls endTime.
    view = Utils.findRequiredView(source, R.id.end_time_edit, "field 'mEndTimeEdit' and method 'endTime'");
    target.mEndTimeEdit = Utils.castView(view, R.id.end_time_edit, "field 'mEndTimeEdit'", EditText.class);
    view2131689731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTime();
      }
    });
    target.mEndTimeDeleteImg = Utils.findRequiredViewAsType(source, R.id.end_time_delete_img, "field 'mEndTimeDeleteImg'", ImageView.class);
    target.mDepositEdit = Utils.findRequiredViewAsType(source, R.id.deposit_edit, "field 'mDepositEdit'", EditText.class);
    target.mDepositDeleteImg = Utils.findRequiredViewAsType(source, R.id.deposit_delete_img, "field 'mDepositDeleteImg'", ImageView.class);
    // The remark input and the grid view are looked up without a clear icon or a click handler.
    target.mRemarkEdit = Utils.findRequiredViewAsType(source, R.id.remark_edit, "field 'mRemarkEdit'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    // Submitting goes only through this view's click; the activity's submit method runs on the
    // main thread.
    view = Utils.findRequiredView(source, R.id.submit_txt, "field 'mSubmitTxt' and method 'submit'");
    target.mSubmitTxt = Utils.castView(view, R.id.submit_txt, "field 'mSubmitTxt'", TextView.class);
    view2131689650 = view;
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
    MountPublishActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, in the same order.
    target.mLayout = null;
    target.mNameEdit = null;
    target.mNameDeleteImg = null;
    target.mRegionEdit = null;
    target.mRegionDeleteImg = null;
    target.mRoomEdit = null;
    target.mRoomDeleteImg = null;
    target.mAreaEdit = null;
    target.mAreaDeleteImg = null;
    target.mPhoneEdit = null;
    target.mPhoneDeleteImg = null;
    target.mCompanyEdit = null;
    target.mCompanyDeleteImg = null;
    target.mStartTimeEdit = null;
    target.mStartTimeDeleteImg = null;
    target.mEndTimeEdit = null;
    target.mEndTimeDeleteImg = null;
    target.mDepositEdit = null;
    target.mDepositDeleteImg = null;
    target.mRemarkEdit = null;
    target.mGridView = null;
    target.mSubmitTxt = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131689729.setOnClickListener(null);
    view2131689729 = null;
    view2131689731.setOnClickListener(null);
    view2131689731 = null;
    view2131689650.setOnClickListener(null);
    view2131689650 = null;
  }
}
