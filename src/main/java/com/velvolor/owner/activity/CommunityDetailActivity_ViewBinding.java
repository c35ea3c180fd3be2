/*
 * Binds a CommunityDetailActivity's views and click handlers from its layout, and later releases
 * them. The constructor looks up each view by id, stores it in the activity's fields, and attaches
 * debouncing listeners that forward clicks to join, share, back and otherJoin. The four clickable
 * views are also kept here so unbind can detach their listeners. unbind clears everything and may
 * run only once per binding; a second call throws IllegalStateException.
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

public class CommunityDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null as the sign that the bindings are already cleared.
   */
  private CommunityDetailActivity target;

  /**
   * Kept only so unbind can remove the listener; the same view also backs the activity's
   * mSubmitTxt field.
   */
  private View submitTxtView;

  private View shareImgView;

  private View backArrowImgView;

  private View otherJoinTxtView;

  @UiThread
  public CommunityDetailActivity_ViewBinding(CommunityDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityDetailActivity_ViewBinding(final CommunityDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, since each one is stored before the variable is
    // reassigned.
    View view;
    // Each required lookup throws, naming the quoted field, if the id is absent from the hierarchy
    // or the view is not the requested type.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", TextView.class);
    target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'mAddressEdit'", TextView.class);
    target.mStartTimeEdit = Utils.findRequiredViewAsType(source, R.id.start_time_edit, "field 'mStartTimeEdit'", TextView.class);
    target.mEndTimeEdit = Utils.findRequiredViewAsType(source, R.id.end_time_edit, "field 'mEndTimeEdit'", TextView.class);
    target.mEndEdit = Utils.findRequiredViewAsType(source, R.id.end_edit, "field 'mEndEdit'", TextView.class);
    target.mLimitNumEdit = Utils.findRequiredViewAsType(source, R.id.limit_num_edit, "field 'mLimitNumEdit'", TextView.class);
    target.mIntroduceEdit = Utils.findRequiredViewAsType(source, R.id.introduce_edit, "field 'mIntroduceEdit'", TextView.class);
    target.mInitiatorEdit = Utils.findRequiredViewAsType(source, R.id.initiator_txt, "field 'mInitiatorEdit'", TextView.class);
    target.mCurrentNum = Utils.findRequiredViewAsType(source, R.id.current_num, "field 'mCurrentNum'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_txt, "field 'mPriceTv'", TextView.class);
    target.headImg1 = Utils.findRequiredViewAsType(source, R.id.head_img1, "field 'headImg1'", ImageView.class);
    target.headImg2 = Utils.findRequiredViewAsType(source, R.id.head_img2, "field 'headImg2'", ImageView.class);
    target.headImg3 = Utils.findRequiredViewAsType(source, R.id.head_img3, "field 'headImg3'", ImageView.class);
    target.mJoinTxt = Utils.findRequiredViewAsType(source, R.id.join_num, "field 'mJoinTxt'", TextView.class);
    target.mJoinLayout = Utils.findRequiredViewAsType(source, R.id.join_layout, "field 'mJoinLayout'", LinearLayout.class);
    // One view is both the mSubmitTxt field and the join click target, so it is found once and
    // then cast, and its error text names both uses.
    view = Utils.findRequiredView(source, R.id.submit_txt, "field 'mSubmitTxt' and method 'join'");
    target.mSubmitTxt = Utils.castView(view, R.id.submit_txt, "field 'mSubmitTxt'", TextView.class);
    submitTxtView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls join only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
    target.mRefuseTxt = Utils.findRequiredViewAsType(source, R.id.refuse_edit, "field 'mRefuseTxt'", TextView.class);
    target.mRefuseLayout = Utils.findRequiredViewAsType(source, R.id.refuse_layout, "field 'mRefuseLayout'", LinearLayout.class);
    // share_img has no matching field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.share_img, "method 'share'");
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow_img, "method 'back'");
    backArrowImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.other_join_txt, "method 'otherJoin'");
    otherJoinTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherJoin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first, so this.target can be nulled before the activity's fields are
    // cleared.
    CommunityDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected along with the activity.
    target.titleTxt = null;
    target.mImg = null;
    target.mTitleEdit = null;
    target.mAddressEdit = null;
    target.mStartTimeEdit = null;
    target.mEndTimeEdit = null;
    target.mEndEdit = null;
    target.mLimitNumEdit = null;
    target.mIntroduceEdit = null;
    target.mInitiatorEdit = null;
    target.mCurrentNum = null;
    target.mPriceTv = null;
    target.headImg1 = null;
    target.headImg2 = null;
    target.headImg3 = null;
    target.mJoinTxt = null;
    target.mJoinLayout = null;
    target.mSubmitTxt = null;
    target.mRefuseTxt = null;
    target.mRefuseLayout = null;

    // The anonymous listeners hold the activity, so they are removed before the view references
    // are dropped.
    submitTxtView.setOnClickListener(null);
    submitTxtView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    backArrowImgView.setOnClickListener(null);
    backArrowImgView = null;
    otherJoinTxtView.setOnClickListener(null);
    otherJoinTxtView = null;
  }
}
