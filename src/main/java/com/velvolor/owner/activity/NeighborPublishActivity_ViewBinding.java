/*
 * Connects NeighborPublishActivity's fields and click handlers to views in its layout and detaches
 * them again in unbind. The constructor looks up each required view by id, casts it to the field's
 * type and assigns it. It wires the background layout to cancelKeyBoard and the title-bar text to
 * submit through debouncing listeners. Both clicked views are kept in fields so unbind can remove
 * their listeners.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.velvolor.owner.widget.gifView.GifView;

public class NeighborPublishActivity_ViewBinding implements Unbinder {
  private NeighborPublishActivity target;

  private View view2131689641;

  private View view2131690078;

  @UiThread
  public NeighborPublishActivity_ViewBinding(NeighborPublishActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NeighborPublishActivity_ViewBinding(final NeighborPublishActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mLayout field and the cancelKeyBoard listener.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    view2131689641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
    target.mGifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifView'", GifView.class);
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'mContentEdit'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    // bar_set_txt is looked up only to attach submit; no field receives it.
    view = Utils.findRequiredView(source, R.id.bar_set_txt, "method 'submit'");
    view2131690078 = view;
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
    NeighborPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mHeadImg = null;
    target.mGifView = null;
    target.mContentEdit = null;
    target.mGridView = null;

    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131690078.setOnClickListener(null);
    view2131690078 = null;
  }
}
