/*
 * Connects GoodsDetailActivity's annotated fields and click methods to the views of its layout.
 * The constructor looks up every required view under the given root, casts it to the field's type
 * and sets debounced click listeners that call the activity's tab, comment and submit methods. The
 * clickable views are also kept here, so unbind can detach their listeners, clear the activity's
 * view fields and drop the activity reference. After unbind the binding cannot be used again.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.nordania.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private GoodsDetailActivity target;

  /**
   * These views are kept only so that unbind can remove the click listeners set on them.
   */
  private View goodsContentView;
  private View goodsCommentView;
  private View commentLayout1View;
  private View commentLayout2View;
  private View payView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Binding against the window's decor view lets every view in the activity's content be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field, so a layout change fails at bind time instead of later as a null.
    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mBaseLayout'", LinearLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'mEmptyImg'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", PullToRefreshScrollView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mGoodsTitleTxt = Utils.findRequiredViewAsType(source, R.id.goods_title_txt, "field 'mGoodsTitleTxt'", TextView.class);
    target.mGoodsPriceTxt = Utils.findRequiredViewAsType(source, R.id.price_txt, "field 'mGoodsPriceTxt'", TextView.class);
    target.mGoodsLabelTxt = Utils.findRequiredViewAsType(source, R.id.label_txt, "field 'mGoodsLabelTxt'", TextView.class);
    target.mTotalMoneyTxt = Utils.findRequiredViewAsType(source, R.id.total_price_txt, "field 'mTotalMoneyTxt'", TextView.class);
    // A view that is both a field and a click target is looked up once, then cast and given its
    // listener.
    View view = Utils.findRequiredView(source, R.id.goods_content_txt, "field 'mGoodsContentTxt' and method 'goods_content'");
    target.mGoodsContentTxt = Utils.castView(view, R.id.goods_content_txt, "field 'mGoodsContentTxt'", TextView.class);
    goodsContentView = view;
    // The debounced listener ignores further clicks until the current one has been handled, so a
    // fast double tap cannot switch tabs or start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goods_content();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_comment_txt, "field 'mGoodsCommentTxt' and method 'goods_comment'");
    target.mGoodsCommentTxt = Utils.castView(view, R.id.goods_comment_txt, "field 'mGoodsCommentTxt'", TextView.class);
    goodsCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goods_comment();
      }
    });
    target.mCursor = Utils.findRequiredViewAsType(source, R.id.cursor_layout, "field 'mCursor'", LinearLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
    target.mGoodsImgLayout = Utils.findRequiredViewAsType(source, R.id.good_img_layout, "field 'mGoodsImgLayout'", LinearLayout.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'mCommentLayout'", LinearLayout.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
    target.mNickNameTxt = Utils.findRequiredViewAsType(source, R.id.nick_name_txt, "field 'mNickNameTxt'", TextView.class);
    target.mCommentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'mCommentTxt'", TextView.class);
    target.mCommentStatusTxt = Utils.findRequiredViewAsType(source, R.id.comment_status_txt, "field 'mCommentStatusTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_layout1, "field 'mCommentLayout1' and method 'comments'");
    target.mCommentLayout1 = Utils.castView(view, R.id.comment_layout1, "field 'mCommentLayout1'", LinearLayout.class);
    commentLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comments();
      }
    });
    // comment_layout2 has no field; it only shares the comments handler with comment_layout1.
    view = Utils.findRequiredView(source, R.id.comment_layout2, "method 'comments'");
    commentLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comments();
      }
    });
    // pay_txt likewise only sends its clicks to submit.
    view = Utils.findRequiredView(source, R.id.pay_txt, "method 'submit'");
    payView = view;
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
    GoodsDetailActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are set to null, so any later callback that touches them throws
    // NullPointerException.
    target.mBaseLayout = null;
    target.mBottomLayout = null;
    target.mEmptyImg = null;
    target.mScrollView = null;
    target.mBanner = null;
    target.mGoodsTitleTxt = null;
    target.mGoodsPriceTxt = null;
    target.mGoodsLabelTxt = null;
    target.mTotalMoneyTxt = null;
    target.mGoodsContentTxt = null;
    target.mGoodsCommentTxt = null;
    target.mCursor = null;
    target.mContentLayout = null;
    target.mContentTxt = null;
    target.mGoodsImgLayout = null;
    target.mCommentLayout = null;
    target.mHeadImg = null;
    target.mNickNameTxt = null;
    target.mCommentTxt = null;
    target.mCommentStatusTxt = null;
    target.mCommentLayout1 = null;

    // The listeners are removed because each one captures the activity, which would otherwise stay
    // reachable from its views.
    goodsContentView.setOnClickListener(null);
    goodsContentView = null;
    goodsCommentView.setOnClickListener(null);
    goodsCommentView = null;
    commentLayout1View.setOnClickListener(null);
    commentLayout1View = null;
    commentLayout2View.setOnClickListener(null);
    commentLayout2View = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
