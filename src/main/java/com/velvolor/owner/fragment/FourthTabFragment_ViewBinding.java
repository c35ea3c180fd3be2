/*
 * Connects FourthTabFragment's layout to its fields and handlers. region_tv, arrow_img, follow_tv
 * and all_tv each fill a field and get a debounced click listener. The cursor views and the pager
 * fill fields only. set_img only forwards clicks to publish(). unbind() clears the eight fields
 * and detaches the five listeners, and a second call throws.
 */
package com.velvolor.owner.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class FourthTabFragment_ViewBinding implements Unbinder {
  /**
   * A null value marks cleared bindings and makes unbind() throw.
   */
  private FourthTabFragment target;

  private View regionTvView;
  private View arrowImgView;
  private View followTvView;
  private View allTvView;
  private View setImgView;

  @UiThread
  public FourthTabFragment_ViewBinding(final FourthTabFragment target, View source) {
    this.target = target;

    View view;
    // region_tv and arrow_img both forward to region(), so tapping the label or the arrow has the
    // same effect.
    view = Utils.findRequiredView(source, R.id.region_tv, "field 'mRegionTv' and method 'region'");
    target.mRegionTv = Utils.castView(view, R.id.region_tv, "field 'mRegionTv'", TextView.class);
    regionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.region();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_img, "field 'mArrowImg' and method 'region'");
    target.mArrowImg = Utils.castView(view, R.id.arrow_img, "field 'mArrowImg'", ImageView.class);
    arrowImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.region();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_tv, "field 'mFollowTv' and method 'followTv'");
    target.mFollowTv = Utils.castView(view, R.id.follow_tv, "field 'mFollowTv'", TextView.class);
    followTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followTv();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_tv, "field 'mAllTv' and method 'allTv'");
    target.mAllTv = Utils.castView(view, R.id.all_tv, "field 'mAllTv'", TextView.class);
    allTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allTv();
      }
    });
    // mCursor, mCursorLeft, mCursorRight and mViewPager get no listener, so unbind() only sets
    // them to null.
    target.mCursor = Utils.findRequiredViewAsType(source, R.id.cursor_layout, "field 'mCursor'", LinearLayout.class);
    target.mCursorLeft = Utils.findRequiredViewAsType(source, R.id.cursor_left, "field 'mCursorLeft'", TextView.class);
    target.mCursorRight = Utils.findRequiredViewAsType(source, R.id.cursor_right, "field 'mCursorRight'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    // set_img calls publish(), so the id and the handler name differ. setImgView is the only
    // reference to this view.
    view = Utils.findRequiredView(source, R.id.set_img, "method 'publish'");
    setImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
  }

  /**
   * The same one-shot contract as the other binders applies here: the first call clears
   * everything, and later calls throw IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    FourthTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegionTv = null;
    target.mArrowImg = null;
    target.mFollowTv = null;
    target.mAllTv = null;
    target.mCursor = null;
    target.mCursorLeft = null;
    target.mCursorRight = null;
    target.mViewPager = null;

    // Each listener captures the fragment, so removing them here stops the views from keeping it
    // reachable.
    regionTvView.setOnClickListener(null);
    regionTvView = null;
    arrowImgView.setOnClickListener(null);
    arrowImgView = null;
    followTvView.setOnClickListener(null);
    followTvView = null;
    allTvView.setOnClickListener(null);
    allTvView = null;
    setImgView.setOnClickListener(null);
    setImgView = null;
  }
}
