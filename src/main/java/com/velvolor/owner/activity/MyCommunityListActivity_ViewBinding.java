/*
 * Binds MyCommunityListActivity's three tabs and the three pull-to-refresh lists, and sends taps
 * to the activity. Each tab has a text, an image and an enclosing RelativeLayout. Only the layouts
 * take taps, calling myJoin, myPublish and otherJoin, so a tap anywhere in a tab reaches its
 * handler. R.id.bar_set_img calls publish. Every lookup is required, and a missing or wrongly
 * typed view throws naming the field. unbind reverses all of it once.
 */
package com.velvolor.owner.activity;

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
import com.nordania.pulltorefresh.PullToRefreshListView;

public class MyCommunityListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind then fails at the null check.
   */
  private MyCommunityListActivity target;

  private View view2131689939;

  private View view2131689942;

  private View view2131689945;

  private View view2131690077;

  @UiThread
  public MyCommunityListActivity_ViewBinding(MyCommunityListActivity target) {
    // The one-argument form searches the window's decor view, so it needs the content view already
    // in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommunityListActivity_ViewBinding(final MyCommunityListActivity target, View source) {
    this.target = target;

    View view;
    // The tab's text and image are stored only; a tap on them is handled by the enclosing layout's
    // listener.
    target.myJoinTxt = Utils.findRequiredViewAsType(source, R.id.my_join_txt, "field 'myJoinTxt'", TextView.class);
    target.myJoinImg = Utils.findRequiredViewAsType(source, R.id.my_join_img, "field 'myJoinImg'", ImageView.class);
    // A single lookup fills myJoinLayout and attaches the myJoin handler, so the field and the
    // click always refer to the same view.
    view = Utils.findRequiredView(source, R.id.my_join_layout, "field 'myJoinLayout' and method 'myJoin'");
    target.myJoinLayout = Utils.castView(view, R.id.my_join_layout, "field 'myJoinLayout'", RelativeLayout.class);
    view2131689939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myJoin();
      }
    });
    // Same shape for the publish tab: text and image stored, layout clickable.
    target.myPublishTxt = Utils.findRequiredViewAsType(source, R.id.my_publish_txt, "field 'myPublishTxt'", TextView.class);
    target.myPublishImg = Utils.findRequiredViewAsType(source, R.id.my_publish_img, "field 'myPublishImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.my_publish_layout, "field 'myPublishLayout' and method 'myPublish'");
    target.myPublishLayout = Utils.castView(view, R.id.my_publish_layout, "field 'myPublishLayout'", RelativeLayout.class);
    view2131689942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myPublish();
      }
    });
    // Same shape for the third tab, whose layout calls otherJoin.
    target.otherJoinTxt = Utils.findRequiredViewAsType(source, R.id.other_join_txt, "field 'otherJoinTxt'", TextView.class);
    target.otherJoinImg = Utils.findRequiredViewAsType(source, R.id.other_join_img, "field 'otherJoinImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.other_join_layout, "field 'otherJoinLayout' and method 'otherJoin'");
    target.otherJoinLayout = Utils.castView(view, R.id.other_join_layout, "field 'otherJoinLayout'", RelativeLayout.class);
    view2131689945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherJoin();
      }
    });
    // One list per tab; the activity decides which one is shown.
    target.mJoinListView = Utils.findRequiredViewAsType(source, R.id.list_view_join, "field 'mJoinListView'", PullToRefreshListView.class);
    target.mPublishListView = Utils.findRequiredViewAsType(source, R.id.list_view_publish, "field 'mPublishListView'", PullToRefreshListView.class);
    target.otherJoinListView = Utils.findRequiredViewAsType(source, R.id.list_view_other, "field 'otherJoinListView'", PullToRefreshListView.class);
    // This view has no field in the activity, so it is kept in view2131690077 for unbind.
    view = Utils.findRequiredView(source, R.id.bar_set_img, "method 'publish'");
    view2131690077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommunityListActivity target = this.target;
    // The check and the reset make unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve fields set in the constructor are returned to null.
    target.myJoinTxt = null;
    target.myJoinImg = null;
    target.myJoinLayout = null;
    target.myPublishTxt = null;
    target.myPublishImg = null;
    target.myPublishLayout = null;
    target.otherJoinTxt = null;
    target.otherJoinImg = null;
    target.otherJoinLayout = null;
    target.mJoinListView = null;
    target.mPublishListView = null;
    target.otherJoinListView = null;

    // The four views that received listeners are detached and released last.
    view2131689939.setOnClickListener(null);
    view2131689939 = null;
    view2131689942.setOnClickListener(null);
    view2131689942 = null;
    view2131689945.setOnClickListener(null);
    view2131689945 = null;
    view2131690077.setOnClickListener(null);
    view2131690077 = null;
  }
}
