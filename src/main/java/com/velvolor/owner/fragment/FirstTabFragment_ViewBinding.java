/*
 * Connects FirstTabFragment to its inflated layout by looking up every view it needs by id.
 * Thirteen views are stored in the fragment's fields. Twenty-six clickable views get a listener
 * that forwards taps to a fragment method, and each of those views is also kept in a private field
 * of this class. The constructor does all the wiring in one pass on the UI thread. unbind() later
 * clears the fragment's fields and detaches every listener through the private fields, and it may
 * run only once.
 */
package com.velvolor.owner.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.velvolor.owner.widget.floatView.MoveScaleRotateView;
import com.velvolor.owner.widget.scrollView.ObservableScrollView;
import com.nordania.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;

public class FirstTabFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind() runs. A null value means the bindings are cleared, and
   * unbind() uses that to reject a second call.
   */
  private FirstTabFragment target;

  /**
   * Each of these fields keeps a view that got a click listener, so unbind() can remove it.
   * Several names do not follow the id: regionImgView holds rl_region, keFuLayoutView holds
   * constraint_call, communityTxtView holds community_img2, and storeTxtView and storeTxt2View
   * hold img2 and img3.
   */
  private View regionTxtView;
  private View communityMoreLayoutView;
  private View storeHeadLayoutView;
  private View storeHeadLayout2View;
  private View regionImgView;
  private View weiLayoutView;
  private View spiceLayoutView;
  private View houseworkLayoutView;
  private View keyListLayoutView;
  private View integralLayoutView;
  private View mountLayoutView;
  private View cardLayoutView;
  private View keFuLayoutView;
  private View groupBuyLayoutView;
  private View repairLayoutView;
  private View adviceLayoutView;
  private View askLayoutView;
  private View expressLayoutView;
  private View secondGoodsLayoutView;
  private View xunChuanLayoutView;
  private View dailyCleaningLayoutView;
  private View groupLadderLayoutView;
  private View communityTxtView;
  private View storeTxtView;
  private View storeTxt2View;
  private View faceListLayoutView;

  /**
   * source is the root of the fragment's inflated layout. ButterKnife's findRequiredView throws
   * IllegalStateException if an id is absent, and the message carries the description string.
   * Removing or renaming any id below in the layout therefore fails here as soon as the fragment
   * binds.
   */
  @UiThread
  public FirstTabFragment_ViewBinding(final FirstTabFragment target, View source) {
    this.target = target;

    // This one local is reused for every lookup that also needs a listener. The copy saved in the
    // matching private field is the reference unbind() relies on.
    View view;
    view = Utils.findRequiredView(source, R.id.region_txt, "field 'mRegionTxt' and method 'region'");
    // castView throws if the found view is not a TextView. The same object ends up both in the
    // fragment's field and in regionTxtView.
    target.mRegionTxt = Utils.castView(view, R.id.region_txt, "field 'mRegionTxt'", TextView.class);
    regionTxtView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes before its posted
    // re-enable has run, so a fast double tap reaches region() once. The anonymous class captures
    // target, which is why unbind() has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.region();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call. Views bound this way
    // get no listener, so no private field keeps them.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", PullToRefreshScrollView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mNoticeHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.notice_horizontal_scroll_view, "field 'mNoticeHorizontalScrollView'", HorizontalScrollView.class);
    target.mNoticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'mNoticeLayout'", LinearLayout.class);
    // community() is also bound to community_img2 below, so both views open the same handler.
    view = Utils.findRequiredView(source, R.id.community_more_layout, "field 'mCommunityMoreLayout' and method 'community'");
    target.mCommunityMoreLayout = Utils.castView(view, R.id.community_more_layout, "field 'mCommunityMoreLayout'", LinearLayout.class);
    communityMoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.community();
      }
    });
    // The check is against ObservableScrollView, so the element with id horizontal_scroll_view
    // must be that class or a subclass of it.
    target.mObservableScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'mObservableScrollView'", ObservableScrollView.class);
    target.mCommunityLayout = Utils.findRequiredViewAsType(source, R.id.community_layout, "field 'mCommunityLayout'", LinearLayout.class);
    target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'mBarLayout'", LinearLayout.class);
    // stores() is reached from four views: store_more_layout, store_more_layout2, img2 and
    // img3. Any change to it affects all of them.
    view = Utils.findRequiredView(source, R.id.store_more_layout, "field 'mStoreHeadLayout' and method 'stores'");
    target.mStoreHeadLayout = Utils.castView(view, R.id.store_more_layout, "field 'mStoreHeadLayout'", LinearLayout.class);
    storeHeadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stores();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_more_layout2, "field 'mStoreHeadLayout2' and method 'stores'");
    target.mStoreHeadLayout2 = Utils.castView(view, R.id.store_more_layout2, "field 'mStoreHeadLayout2'", LinearLayout.class);
    storeHeadLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stores();
      }
    });
    target.mStoreLayout = Utils.findRequiredViewAsType(source, R.id.store_layout, "field 'mStoreLayout'", LinearLayout.class);
    // mFloatView is the last field-only binding. The lookups that follow bind methods only.
    target.mFloatView = Utils.findRequiredViewAsType(source, R.id.float_view, "field 'mFloatView'", MoveScaleRotateView.class);
    // rl_region has no field on the fragment. It only forwards taps to region(), the same as
    // region_txt.
    view = Utils.findRequiredView(source, R.id.rl_region, "method 'region'");
    regionImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.region();
      }
    });
    // From here on, each constraint_* id is bound only to a method and sets no fragment field. The
    // private field is the only place that keeps the view.
    view = Utils.findRequiredView(source, R.id.constraint_wei, "method 'wei'");
    weiLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wei();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_spice, "method 'spice'");
    spiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.spice();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_housework, "method 'housework'");
    houseworkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.housework();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_key, "method 'keyList'");
    keyListLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keyList();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_integral, "method 'integral'");
    integralLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.integral();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_mount, "method 'mount'");
    mountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mount();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_card, "method 'card'");
    cardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.card();
      }
    });
    // The id and the method name differ here (constraint_call calls callPhone()), as they do for
    // constraint_ladder_control and ladderControl(). Search by id when renaming.
    view = Utils.findRequiredView(source, R.id.constraint_call, "method 'callPhone'");
    keFuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_buy, "method 'groupBuy'");
    groupBuyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupBuy();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_repair, "method 'repair'");
    repairLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repair();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_advice, "method 'advice'");
    adviceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advice();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_ask, "method 'ask'");
    askLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ask();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_express, "method 'express'");
    expressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.express();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_second_goods, "method 'secondGoods'");
    secondGoodsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondGoods();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_xunchuan, "method 'xunChuan'");
    xunChuanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xunChuan();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_daily_cleaning, "method 'dailyCleaning'");
    dailyCleaningLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyCleaning();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_ladder_control, "method 'ladderControl'");
    groupLadderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ladderControl();
      }
    });
    // community_img2 is kept in communityTxtView, and its handler is the same community() that
    // community_more_layout calls.
    view = Utils.findRequiredView(source, R.id.community_img2, "method 'community'");
    communityTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.community();
      }
    });
    // img2 and img3 are kept in storeTxtView and storeTxt2View.
    view = Utils.findRequiredView(source, R.id.img2, "method 'stores'");
    storeTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stores();
      }
    });
    view = Utils.findRequiredView(source, R.id.img3, "method 'stores'");
    storeTxt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stores();
      }
    });
    // constraint_face is the last binding and forwards to face(). If it throws, the fields
    // assigned above are left set on the fragment.
    view = Utils.findRequiredView(source, R.id.constraint_face, "method 'face'");
    faceListLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.face();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is set to null. That way the guard trips
    // on any later call while the fields below can still be cleared.
    FirstTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the thirteen field bindings are cleared here. Fragment code that reads these fields
    // after unbind() sees null.
    target.mRegionTxt = null;
    target.mScrollView = null;
    target.mBanner = null;
    target.mNoticeHorizontalScrollView = null;
    target.mNoticeLayout = null;
    target.mCommunityMoreLayout = null;
    target.mObservableScrollView = null;
    target.mCommunityLayout = null;
    target.mBarLayout = null;
    target.mStoreHeadLayout = null;
    target.mStoreHeadLayout2 = null;
    target.mStoreLayout = null;
    target.mFloatView = null;

    // Setting the listener to null drops the anonymous listener, which holds the fragment. Each
    // view is then set to null so this object also stops referencing it.
    regionTxtView.setOnClickListener(null);
    regionTxtView = null;
    communityMoreLayoutView.setOnClickListener(null);
    communityMoreLayoutView = null;
    storeHeadLayoutView.setOnClickListener(null);
    storeHeadLayoutView = null;
    storeHeadLayout2View.setOnClickListener(null);
    storeHeadLayout2View = null;
    regionImgView.setOnClickListener(null);
    regionImgView = null;
    weiLayoutView.setOnClickListener(null);
    weiLayoutView = null;
    spiceLayoutView.setOnClickListener(null);
    spiceLayoutView = null;
    houseworkLayoutView.setOnClickListener(null);
    houseworkLayoutView = null;
    keyListLayoutView.setOnClickListener(null);
    keyListLayoutView = null;
    integralLayoutView.setOnClickListener(null);
    integralLayoutView = null;
    mountLayoutView.setOnClickListener(null);
    mountLayoutView = null;
    cardLayoutView.setOnClickListener(null);
    cardLayoutView = null;
    keFuLayoutView.setOnClickListener(null);
    keFuLayoutView = null;
    groupBuyLayoutView.setOnClickListener(null);
    groupBuyLayoutView = null;
    repairLayoutView.setOnClickListener(null);
    repairLayoutView = null;
    adviceLayoutView.setOnClickListener(null);
    adviceLayoutView = null;
    askLayoutView.setOnClickListener(null);
    askLayoutView = null;
    expressLayoutView.setOnClickListener(null);
    expressLayoutView = null;
    secondGoodsLayoutView.setOnClickListener(null);
    secondGoodsLayoutView = null;
    xunChuanLayoutView.setOnClickListener(null);
    xunChuanLayoutView = null;
    dailyCleaningLayoutView.setOnClickListener(null);
    dailyCleaningLayoutView = null;
    groupLadderLayoutView.setOnClickListener(null);
    groupLadderLayoutView = null;
    communityTxtView.setOnClickListener(null);
    communityTxtView = null;
    storeTxtView.setOnClickListener(null);
    storeTxtView = null;
    storeTxt2View.setOnClickListener(null);
    storeTxt2View = null;
    faceListLayoutView.setOnClickListener(null);
    faceListLayoutView = null;
  }
}
