/*
 * Fills the eight view fields of FilmingDetailActivity from its layout and clears them again in
 * unbind.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class FilmingDetailActivity_ViewBinding implements Unbinder {
  private FilmingDetailActivity target;

  @UiThread
  public FilmingDetailActivity_ViewBinding(FilmingDetailActivity target) {
    // The root is the window's decor view, so setContentView must run before binding, as it does
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilmingDetailActivity_ViewBinding(FilmingDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, naming the
    // field in the message. So a layout without any of these ids fails at bind time, not at first
    // use.
    target.mResponseTxt = Utils.findRequiredViewAsType(source, R.id.response_txt, "field 'mResponseTxt'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", TextView.class);
    target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'mGridLayout'", GridLayout.class);
    target.regionTxt = Utils.findRequiredViewAsType(source, R.id.region_txt, "field 'regionTxt'", TextView.class);
    target.mTimeTxt = Utils.findRequiredViewAsType(source, R.id.time_txt, "field 'mTimeTxt'", TextView.class);
    target.mResponseContentTxt = Utils.findRequiredViewAsType(source, R.id.response_content_txt, "field 'mResponseContentTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmingDetailActivity target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object lives on. Any access
    // after this point sees null.
    target.mResponseTxt = null;
    target.headImg = null;
    target.nameTxt = null;
    target.mContentTxt = null;
    target.mGridLayout = null;
    target.regionTxt = null;
    target.mTimeTxt = null;
    target.mResponseContentTxt = null;
  }
}
