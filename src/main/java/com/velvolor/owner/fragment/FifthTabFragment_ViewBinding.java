/*
 * Connects FifthTabFragment's @BindView fields and @OnClick methods to the views of the inflated
 * layout. The constructor looks up each id in source and assigns the typed view fields on the
 * fragment. It also attaches to each clickable view a debouncing listener that forwards to the
 * matching handler, and keeps that view in a field of this class. unbind reverses both steps, so
 * the constructor must run first and unbind only once.
 */
package com.velvolor.owner.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.velvolor.owner.widget.pullZoom.PullZoomScrollView;

/**
 * Handed back to the fragment as its Unbinder; holding target is what lets unbind reach the
 * fragment's fields.
 */
public class FifthTabFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null marks the bindings as already
   * released.
   */
  private FifthTabFragment target;

  /**
   * Each of these fields keeps one clicked view so unbind can remove its listener; the head_img
   * view is held here as well as in mHeadImg.
   */
  private View view2131689706;

  private View view2131690138;

  private View view2131690142;

  private View view2131690144;

  private View view2131690145;

  private View view2131690146;

  private View view2131689709;

  private View view2131690149;

  private View view2131690150;

  private View view2131690151;

  private View view2131690152;

  private View view2131690153;

  private View view2131689867;

  private View view2131690156;

  private View view2131690147;

  /**
   * Holds filming_layout, which is bound last in the constructor and released last in unbind.
   */
  private View viewFilming;

  /**
   * Must run on the UI thread. Each required lookup throws, quoting the given description, if its
   * id is absent from source, so the layout must contain every id listed here.
   */
  @UiThread
  public FifthTabFragment_ViewBinding(final FifthTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class, so a widget of a different type fails
    // here rather than at first use.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", PullZoomScrollView.class);
    target.mBgImgLayout = Utils.findRequiredViewAsType(source, R.id.bg_img_layout, "field 'mBgImgLayout'", RelativeLayout.class);
    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'mBgImg'", ImageView.class);
    // head_img is looked up once and then cast, because the same view serves both as a field and
    // as a click source for setting.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'mHeadImg' and method 'setting'");
    target.mHeadImg = Utils.castView(view, R.id.head_img, "field 'mHeadImg'", ImageView.class);
    view2131689706 = view;
    // The listeners capture target, so while they are attached the fragment stays reachable from
    // its views; unbind detaches them for that reason.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    target.mRegionTxt = Utils.findRequiredViewAsType(source, R.id.region_txt, "field 'mRegionTxt'", TextView.class);
    target.mPhoneTxt = Utils.findRequiredViewAsType(source, R.id.phone_txt, "field 'mPhoneTxt'", TextView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'mNameTxt'", TextView.class);
    target.mIntegralTxt = Utils.findRequiredViewAsType(source, R.id.integral_txt, "field 'mIntegralTxt'", TextView.class);
    // set_img has no field, only the click, and forwards to the same setting handler as the
    // avatar.
    view = Utils.findRequiredView(source, R.id.set_img, "method 'setting'");
    view2131690138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_layout, "method 'notice'");
    view2131690142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notice();
      }
    });
    view = Utils.findRequiredView(source, R.id.repair_layout, "method 'repair'");
    view2131690144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repair();
      }
    });
    view = Utils.findRequiredView(source, R.id.advice_layout, "method 'advice'");
    view2131690145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advice();
      }
    });
    view = Utils.findRequiredView(source, R.id.key_layout, "method 'myKey'");
    view2131690146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_layout, "method 'myAddress'");
    view2131689709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_layout, "method 'myOrder'");
    view2131690149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.express_layout, "method 'myExpress'");
    view2131690150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myExpress();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_layout, "method 'myCar'");
    view2131690151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.mount_layout, "method 'myMount'");
    view2131690152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myMount();
      }
    });
    view = Utils.findRequiredView(source, R.id.community_layout, "method 'myCommunity'");
    view2131690153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCommunity();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_buy_layout, "method 'group'");
    view2131689867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.group();
      }
    });
    // This click goes to dailyCleaning, whose last step is a presenter request rather than a new
    // screen.
    view = Utils.findRequiredView(source, R.id.daily_cleaning_layout, "method 'dailyCleaning'");
    view2131690156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyCleaning();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_follow_layout, "method 'myFollow'");
    view2131690147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myFollow();
      }
    });
    // filming_layout is bound after my_follow_layout; its holder field is named differently from
    // the others but is handled the same way.
    view = Utils.findRequiredView(source, R.id.filming_layout, "method 'myFilming'");
    viewFilming = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myFilming();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FifthTabFragment target = this.target;
    // A second call throws instead of repeating the work, since the fields below would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest, so a repeated call stops at the check above.
    this.target = null;

    // Nulling the view fields lets the views be collected while the fragment object itself lives
    // on.
    target.mScrollView = null;
    target.mBgImgLayout = null;
    target.mBgImg = null;
    target.mHeadImg = null;
    target.mRegionTxt = null;
    target.mPhoneTxt = null;
    target.mNameTxt = null;
    target.mIntegralTxt = null;

    // Each click listener is removed before its holder is dropped, breaking the link from the view
    // back to the fragment.
    view2131689706.setOnClickListener(null);
    view2131689706 = null;
    view2131690138.setOnClickListener(null);
    view2131690138 = null;
    view2131690142.setOnClickListener(null);
    view2131690142 = null;
    view2131690144.setOnClickListener(null);
    view2131690144 = null;
    view2131690145.setOnClickListener(null);
    view2131690145 = null;
    view2131690146.setOnClickListener(null);
    view2131690146 = null;
    view2131689709.setOnClickListener(null);
    view2131689709 = null;
    view2131690149.setOnClickListener(null);
    view2131690149 = null;
    view2131690150.setOnClickListener(null);
    view2131690150 = null;
    view2131690151.setOnClickListener(null);
    view2131690151 = null;
    view2131690152.setOnClickListener(null);
    view2131690152 = null;
    view2131690153.setOnClickListener(null);
    view2131690153 = null;
    view2131689867.setOnClickListener(null);
    view2131689867 = null;
    view2131690156.setOnClickListener(null);
    view2131690156 = null;
    view2131690147.setOnClickListener(null);
    view2131690147 = null;
    viewFilming.setOnClickListener(null);
    viewFilming = null;
  }
}
