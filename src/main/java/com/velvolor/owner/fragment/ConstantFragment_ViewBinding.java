/*
 * Connects ConstantFragment's annotated fields and click methods to the views of the given layout.
 * The constructor looks up each id in source, where Utils.findRequiredView throws if an id is
 * missing, and casts each view to its field's type. It also sets DebouncingOnClickListener
 * handlers that call cancelKeyBoard for layout and select for select_layout. unbind reverses this:
 * it nulls the fragment's fields, removes both click listeners and drops its own references.
 */
package com.velvolor.owner.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.nordania.pulltorefresh.PullToRefreshListView;

public class ConstantFragment_ViewBinding implements Unbinder {
  private ConstantFragment target;

  /**
   * Kept only so that unbind can remove the click listeners set on these views.
   */
  private View layoutView;
  private View selectLayoutView;

  @UiThread
  public ConstantFragment_ViewBinding(final ConstantFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    layoutView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap calls
    // cancelKeyBoard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
    target.mDeleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'mDeleteImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_layout, "field 'mSelectLayout' and method 'select'");
    target.mSelectLayout = Utils.castView(view, R.id.select_layout, "field 'mSelectLayout'", RelativeLayout.class);
    selectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstantFragment target = this.target;
    // target also serves as the bound flag: null means unbind already ran, and a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mEdit = null;
    target.mDeleteImg = null;
    target.mSelectLayout = null;
    target.mListView = null;

    // Removing the listeners drops the references through which these views reach the fragment.
    layoutView.setOnClickListener(null);
    layoutView = null;
    selectLayoutView.setOnClickListener(null);
    selectLayoutView = null;
  }
}
