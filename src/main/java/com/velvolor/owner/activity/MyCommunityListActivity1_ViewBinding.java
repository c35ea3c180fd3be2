/*
 * Binds MyCommunityListActivity1's two tab texts, cursor layout and ViewPager by id. Taps on the
 * join text go to JoinTv, taps on the publish text go to PublishTv, and taps on R.id.bar_set_img
 * go to publish. A missing or wrongly typed view throws with the field's name. unbind releases
 * fields and listeners and may run only once.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class MyCommunityListActivity1_ViewBinding implements Unbinder {
  private MyCommunityListActivity1 target;

  private View view2131689940;

  private View view2131689943;

  private View view2131690077;

  @UiThread
  public MyCommunityListActivity1_ViewBinding(MyCommunityListActivity1 target) {
    // Uses the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommunityListActivity1_ViewBinding(final MyCommunityListActivity1 target, View source) {
    this.target = target;

    View view;
    // The tab texts are both fields and click targets, so one lookup fills mJoinTv and wires
    // JoinTv.
    view = Utils.findRequiredView(source, R.id.my_join_txt, "field 'mJoinTv' and method 'JoinTv'");
    target.mJoinTv = Utils.castView(view, R.id.my_join_txt, "field 'mJoinTv'", TextView.class);
    view2131689940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.JoinTv();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_publish_txt, "field 'mPublishTv' and method 'PublishTv'");
    target.mPublishTv = Utils.castView(view, R.id.my_publish_txt, "field 'mPublishTv'", TextView.class);
    view2131689943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PublishTv();
      }
    });
    // The cursor layout and the pager are only stored; no click handler is attached to them.
    target.mCursor = Utils.findRequiredViewAsType(source, R.id.cursor_layout, "field 'mCursor'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    // Only a method is bound to this view, so it is kept only in view2131690077, for unbind.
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
    MyCommunityListActivity1 target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJoinTv = null;
    target.mPublishTv = null;
    target.mCursor = null;
    target.mViewPager = null;

    // Listeners are removed from the three clickable views before their references are dropped.
    view2131689940.setOnClickListener(null);
    view2131689940 = null;
    view2131689943.setOnClickListener(null);
    view2131689943 = null;
    view2131690077.setOnClickListener(null);
    view2131690077 = null;
  }
}
