/*
 * Connects HomeViewPagerItemFragment's two images and root view. Each image gets a debounced click
 * listener and a plain long-click listener, both forwarding to the fragment's A or B methods.
 * unbind() clears the three fields and removes both listeners from each image, and it throws on a
 * second call.
 */
package com.velvolor.owner.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class HomeViewPagerItemFragment_ViewBinding implements Unbinder {
  private HomeViewPagerItemFragment target;

  private View imgAView;
  private View imgBView;

  @UiThread
  public HomeViewPagerItemFragment_ViewBinding(final HomeViewPagerItemFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names the field and both methods, so a missing id produces an error that
    // lists all three.
    view = Utils.findRequiredView(source, R.id.home_view_pager_item_img, "field 'mImg', method 'clickPicA', and method 'longClickPicA'");
    target.mImg = Utils.castView(view, R.id.home_view_pager_item_img, "field 'mImg'", ImageView.class);
    imgAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicA();
      }
    });
    // The long-click listener is not debounced. It returns the fragment's result, which is true,
    // so the press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClickPicA();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_view_pager_item_imgB, "field 'mImgB', method 'clickPicB', and method 'longClickPicB'");
    target.mImgB = Utils.castView(view, R.id.home_view_pager_item_imgB, "field 'mImgB'", ImageView.class);
    imgBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicB();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClickPicB();
      }
    });
    // mRootView is looked up with no type check and no listener.
    target.mRootView = Utils.findRequiredView(source, R.id.home_view_pager_item_root_view, "field 'mRootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeViewPagerItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mImgB = null;
    target.mRootView = null;

    // Both listener kinds capture the fragment, so both are removed from each image before the
    // references are dropped.
    imgAView.setOnClickListener(null);
    imgAView.setOnLongClickListener(null);
    imgAView = null;
    imgBView.setOnClickListener(null);
    imgBView.setOnLongClickListener(null);
    imgBView = null;
  }
}
