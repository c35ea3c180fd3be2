/*
 * Connects the views of a comment screen's layout to fields of a CommentActivity, and routes
 * clicks on the layout, ten rating images and a submit view to the activity's handler methods. The
 * constructor does all the binding at once. It looks up each view by resource id under a source
 * view, stores typed references in the activity and installs click listeners. The binder keeps its
 * own reference to each view that got a listener, so that unbind can detach it later. Calls belong
 * on the UI thread.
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

/**
 * Implementing Unbinder lets whoever holds this instance release every binding it made through a
 * single unbind call.
 */
public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity being bound. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private CommentActivity target;

  /**
   * Each View field here holds a view that received a click listener. It is kept only so unbind
   * can remove that listener. Views bound purely as fields need no such reference.
   */
  private View layoutView;

  private View speedStart1View;

  private View speedStart2View;

  private View speedStart3View;

  private View speedStart4View;

  private View speedStart5View;

  private View serviceStart1View;

  private View serviceStart2View;

  private View serviceStart3View;

  private View serviceStart4View;

  private View serviceStart5View;

  private View commitView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // The window's decor view is the lookup root, so the activity's layout must already be in
    // place. Otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source hierarchy. The description
    // string names the field and the method, so the error message says which binding failed.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    // castView throws if the found view is not a LinearLayout. A change to the view type in the
    // layout must be matched by the activity field's type.
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    layoutView = view;
    // DebouncingOnClickListener drops debounced clicks that arrive before the main thread has
    // finished with the previous one. A fast double tap therefore calls cancelKeyBoard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    // The store image and title are bound as typed fields only, with no listener, so unbind needs
    // no reference to them.
    target.mStoreImg = Utils.findRequiredViewAsType(source, R.id.store_img, "field 'mStoreImg'", ImageView.class);
    target.mStoreTitleTxt = Utils.findRequiredViewAsType(source, R.id.store_title_txt, "field 'mStoreTitleTxt'", TextView.class);
    // Each of the five speed images goes through the same steps: find, cast, store, then attach a
    // listener. Each one maps to its own handler, so a tap on speed_start3 calls speedStart3.
    view = Utils.findRequiredView(source, R.id.speed_start1, "field 'mSpeedImg1' and method 'speedStart1'");
    target.mSpeedImg1 = Utils.castView(view, R.id.speed_start1, "field 'mSpeedImg1'", ImageView.class);
    speedStart1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speedStart1();
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_start2, "field 'mSpeedImg2' and method 'speedStart2'");
    target.mSpeedImg2 = Utils.castView(view, R.id.speed_start2, "field 'mSpeedImg2'", ImageView.class);
    speedStart2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speedStart2();
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_start3, "field 'mSpeedImg3' and method 'speedStart3'");
    target.mSpeedImg3 = Utils.castView(view, R.id.speed_start3, "field 'mSpeedImg3'", ImageView.class);
    speedStart3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speedStart3();
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_start4, "field 'mSpeedImg4' and method 'speedStart4'");
    target.mSpeedImg4 = Utils.castView(view, R.id.speed_start4, "field 'mSpeedImg4'", ImageView.class);
    speedStart4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speedStart4();
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_start5, "field 'mSpeedImg5' and method 'speedStart5'");
    target.mSpeedImg5 = Utils.castView(view, R.id.speed_start5, "field 'mSpeedImg5'", ImageView.class);
    speedStart5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speedStart5();
      }
    });
    target.mSpeedDescTxt = Utils.findRequiredViewAsType(source, R.id.speed_desc_txt, "field 'mSpeedDescTxt'", TextView.class);
    // The service row repeats the speed row's pattern, with serviceStart1 through serviceStart5
    // and its own description text.
    view = Utils.findRequiredView(source, R.id.service_start1, "field 'mServiceImg1' and method 'serviceStart1'");
    target.mServiceImg1 = Utils.castView(view, R.id.service_start1, "field 'mServiceImg1'", ImageView.class);
    serviceStart1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceStart1();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_start2, "field 'mServiceImg2' and method 'serviceStart2'");
    target.mServiceImg2 = Utils.castView(view, R.id.service_start2, "field 'mServiceImg2'", ImageView.class);
    serviceStart2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceStart2();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_start3, "field 'mServiceImg3' and method 'serviceStart3'");
    target.mServiceImg3 = Utils.castView(view, R.id.service_start3, "field 'mServiceImg3'", ImageView.class);
    serviceStart3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceStart3();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_start4, "field 'mServiceImg4' and method 'serviceStart4'");
    target.mServiceImg4 = Utils.castView(view, R.id.service_start4, "field 'mServiceImg4'", ImageView.class);
    serviceStart4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceStart4();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_start5, "field 'mServiceImg5' and method 'serviceStart5'");
    target.mServiceImg5 = Utils.castView(view, R.id.service_start5, "field 'mServiceImg5'", ImageView.class);
    serviceStart5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceStart5();
      }
    });
    target.mServiceDescTxt = Utils.findRequiredViewAsType(source, R.id.service_desc_txt, "field 'mServiceDescTxt'", TextView.class);
    target.mGoodsLayout = Utils.findRequiredViewAsType(source, R.id.goods_layout, "field 'mGoodsLayout'", LinearLayout.class);
    // The submit view is bound only to the commit handler. No activity field receives it, so its
    // listener removal is its only cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.bar_set_txt, "method 'commit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A second call finds the target already null and throws, so unbind must be called exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set. Any later use of them in the activity sees null
    // instead of a view from the bound hierarchy.
    target.mLayout = null;
    target.mStoreImg = null;
    target.mStoreTitleTxt = null;
    target.mSpeedImg1 = null;
    target.mSpeedImg2 = null;
    target.mSpeedImg3 = null;
    target.mSpeedImg4 = null;
    target.mSpeedImg5 = null;
    target.mSpeedDescTxt = null;
    target.mServiceImg1 = null;
    target.mServiceImg2 = null;
    target.mServiceImg3 = null;
    target.mServiceImg4 = null;
    target.mServiceImg5 = null;
    target.mServiceDescTxt = null;
    target.mGoodsLayout = null;

    // Removing each listener cuts the path from the view back to the activity through the
    // anonymous listener. After that, the binder's own reference is dropped.
    layoutView.setOnClickListener(null);
    layoutView = null;
    speedStart1View.setOnClickListener(null);
    speedStart1View = null;
    speedStart2View.setOnClickListener(null);
    speedStart2View = null;
    speedStart3View.setOnClickListener(null);
    speedStart3View = null;
    speedStart4View.setOnClickListener(null);
    speedStart4View = null;
    speedStart5View.setOnClickListener(null);
    speedStart5View = null;
    serviceStart1View.setOnClickListener(null);
    serviceStart1View = null;
    serviceStart2View.setOnClickListener(null);
    serviceStart2View = null;
    serviceStart3View.setOnClickListener(null);
    serviceStart3View = null;
    serviceStart4View.setOnClickListener(null);
    serviceStart4View = null;
    serviceStart5View.setOnClickListener(null);
    serviceStart5View = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
