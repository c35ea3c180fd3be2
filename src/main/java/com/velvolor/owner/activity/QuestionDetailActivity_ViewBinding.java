/*
 * Connects the annotated fields of QuestionDetailActivity to views from its layout, sends clicks
 * on submit_txt to submit, and undoes both in unbind. The one-argument constructor searches from
 * the window's decor view, so the content view must already be set.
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

public class QuestionDetailActivity_ViewBinding implements Unbinder {
  private QuestionDetailActivity target;

  private View view2131689650;

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a wrong view type fails here instead of leaving
    // the field null.
    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mBaseLayout'", LinearLayout.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'mEmptyImg'", ImageView.class);
    target.mQuestionTitleTv = Utils.findRequiredViewAsType(source, R.id.question_title_tv, "field 'mQuestionTitleTv'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit_txt, "field 'mSubmitTxt' and method 'submit'");
    target.mSubmitTxt = Utils.castView(view, R.id.submit_txt, "field 'mSubmitTxt'", TextView.class);
    // The clicked view is kept so unbind can remove its listener. DebouncingOnClickListener drops
    // clicks that come in quick succession.
    view2131689650 = view;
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
    QuestionDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseLayout = null;
    target.mEmptyImg = null;
    target.mQuestionTitleTv = null;
    target.mTitleLayout = null;
    target.mSubmitTxt = null;

    view2131689650.setOnClickListener(null);
    view2131689650 = null;
  }
}
