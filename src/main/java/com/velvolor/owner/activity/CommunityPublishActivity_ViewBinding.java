/*
 * Wires a CommunityPublishActivity's annotated fields and click handlers to the views in its
 * layout, and undoes that wiring on unbind. The constructor looks up each required view by
 * resource id under the given root, casts it to the field's declared type and stores it on the
 * target. Five of those views also get a debouncing click listener that forwards to a method on
 * the target. Those five views are kept in this object's own fields so unbind can detach their
 * listeners. unbind may run only once, and afterwards every bound field on the target is null.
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
import com.velvolor.owner.widget.gifView.GifView;

public class CommunityPublishActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is what marks the
   * bindings as already cleared.
   */
  private CommunityPublishActivity target;

  /**
   * Each of these view fields holds one clicked view, assigned once in the binding constructor and
   * kept only so unbind can remove its listener.
   */
  private View view2131689641;

  private View view2131689729;

  private View view2131689731;

  private View view2131689764;

  private View view2131689650;

  @UiThread
  public CommunityPublishActivity_ViewBinding(CommunityPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityPublishActivity_ViewBinding(final CommunityPublishActivity target, View source) {
    this.target = target;

    View view;
    // The root layout is fetched untyped first so that the same View instance can be cast into
    // mLayout and also given the click listener.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    view2131689641 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished with the
    // current one, so a quick double tap calls cancelKeyBoard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
    target.mGifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifView'", GifView.class);
    target.mRegionEt = Utils.findRequiredViewAsType(source, R.id.region_edit, "field 'mRegionEt'", EditText.class);
    target.mRegionDeleteImg = Utils.findRequiredViewAsType(source, R.id.region_delete_img, "field 'mRegionDeleteImg'", ImageView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'mContentEt'", EditText.class);
    target.mContentDeleteImg = Utils.findRequiredViewAsType(source, R.id.content_delete_img, "field 'mContentDeleteImg'", ImageView.class);
    target.mRemarkEt = Utils.findRequiredViewAsType(source, R.id.remark_edit, "field 'mRemarkEt'", EditText.class);
    target.mRemarkDeleteImg = Utils.findRequiredViewAsType(source, R.id.remark_delete_img, "field 'mRemarkDeleteImg'", ImageView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEt'", EditText.class);
    target.mNameDeleteImg = Utils.findRequiredViewAsType(source, R.id.name_delete_img, "field 'mNameDeleteImg'", ImageView.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEt'", EditText.class);
    target.mPhoneDeleteImg = Utils.findRequiredViewAsType(source, R.id.phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", EditText.class);
    target.mTitleDeleteImg = Utils.findRequiredViewAsType(source, R.id.title_delete_img, "field 'mTitleDeleteImg'", ImageView.class);
    // Tapping the start-time field calls startActTime rather than only focusing the EditText; it
    // is bound the same way as mLayout, as field plus listener.
    view = Utils.findRequiredView(source, R.id.start_time_edit, "field 'mStartTimeEdit' and method 'startActTime'");
    target.mStartTimeEdit = Utils.castView(view, R.id.start_time_edit, "field 'mStartTimeEdit'", EditText.class);
    view2131689729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startActTime();
      }
    });
    target.mStartTimeDeleteImg = Utils.findRequiredViewAsType(source, R.id.start_time_delete_img, "field 'mStartTimeDeleteImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.end_time_edit, "field 'mEndTimeEdit' and method 'endActTime'");
    target.mEndTimeEdit = Utils.castView(view, R.id.end_time_edit, "field 'mEndTimeEdit'", EditText.class);
    view2131689731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endActTime();
      }
    });
    target.mEndTimeDeleteImg = Utils.findRequiredViewAsType(source, R.id.end_time_delete_img, "field 'mEndTimeDeleteImg'", ImageView.class);
    // mEndEdit is a separate field from mEndTimeEdit, and its clicks go to endTime, not
    // endActTime.
    view = Utils.findRequiredView(source, R.id.end_edit, "field 'mEndEdit' and method 'endTime'");
    target.mEndEdit = Utils.castView(view, R.id.end_edit, "field 'mEndEdit'", EditText.class);
    view2131689764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTime();
      }
    });
    target.mEndDeleteImg = Utils.findRequiredViewAsType(source, R.id.end_delete_img, "field 'mEndDeleteImg'", ImageView.class);
    target.mLimitNumEdit = Utils.findRequiredViewAsType(source, R.id.number_edit, "field 'mLimitNumEdit'", EditText.class);
    target.mLimitNumDeleteImg = Utils.findRequiredViewAsType(source, R.id.number_delete_img, "field 'mLimitNumDeleteImg'", ImageView.class);
    target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'mAddressEdit'", EditText.class);
    target.mAddressDeleteImg = Utils.findRequiredViewAsType(source, R.id.address_delete_img, "field 'mAddressDeleteImg'", ImageView.class);
    target.mPriceEdit = Utils.findRequiredViewAsType(source, R.id.price_edit, "field 'mPriceEdit'", EditText.class);
    target.mPriceDeleteImg = Utils.findRequiredViewAsType(source, R.id.price_delete_img, "field 'mPriceDeleteImg'", ImageView.class);
    // The submit text view is both stored on the activity and made clickable, and each debounced
    // tap calls submit.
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
    CommunityPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references into the view tree; any later use
    // of these fields in the activity sees null.
    target.mLayout = null;
    target.mHeadImg = null;
    target.mGifView = null;
    target.mRegionEt = null;
    target.mRegionDeleteImg = null;
    target.mContentEt = null;
    target.mContentDeleteImg = null;
    target.mRemarkEt = null;
    target.mRemarkDeleteImg = null;
    target.mGridView = null;
    target.mNameEt = null;
    target.mNameDeleteImg = null;
    target.mPhoneEt = null;
    target.mPhoneDeleteImg = null;
    target.mTitleEdit = null;
    target.mTitleDeleteImg = null;
    target.mStartTimeEdit = null;
    target.mStartTimeDeleteImg = null;
    target.mEndTimeEdit = null;
    target.mEndTimeDeleteImg = null;
    target.mEndEdit = null;
    target.mEndDeleteImg = null;
    target.mLimitNumEdit = null;
    target.mLimitNumDeleteImg = null;
    target.mAddressEdit = null;
    target.mAddressDeleteImg = null;
    target.mPriceEdit = null;
    target.mPriceDeleteImg = null;
    target.mSubmitTxt = null;

    // Removing each listener breaks the link from the view back to an anonymous listener that
    // holds the target, and then the stored view itself is released.
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131689729.setOnClickListener(null);
    view2131689729 = null;
    view2131689731.setOnClickListener(null);
    view2131689731 = null;
    view2131689764.setOnClickListener(null);
    view2131689764 = null;
    view2131689650.setOnClickListener(null);
    view2131689650 = null;
  }
}
