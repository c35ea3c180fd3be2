package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class MainActivity_ViewBinding
        implements Unbinder {

    private MainActivity target;
    private View view2131689913;
    private View view2131689916;
    private View view2131689919;
    private View view2131689923;
    private View view2131689926;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.mFirstImg = Utils.findRequiredViewAsType(source, R.id.first_img, "field 'mFirstImg'", ImageView.class);
        target.mSecondImg = Utils.findRequiredViewAsType(source, R.id.second_img, "field 'mSecondImg'", ImageView.class);
        target.mThirdImg = Utils.findRequiredViewAsType(source, R.id.third_img, "field 'mThirdImg'", ImageView.class);
        target.mFourthImg = Utils.findRequiredViewAsType(source, R.id.fourth_img, "field 'mFourthImg'", ImageView.class);
        target.mFifthImg = Utils.findRequiredViewAsType(source, R.id.fifth_img, "field 'mFifthImg'", ImageView.class);
        target.mFirstText = Utils.findRequiredViewAsType(source, R.id.first_txt, "field 'mFirstText'", TextView.class);
        target.mSecondText = Utils.findRequiredViewAsType(source, R.id.second_txt, "field 'mSecondText'", TextView.class);
        target.mThirdText = Utils.findRequiredViewAsType(source, R.id.third_txt, "field 'mThirdText'", TextView.class);
        target.mNewsCount = Utils.findRequiredViewAsType(source, R.id.unread_count_txt, "field 'mNewsCount'", TextView.class);
        target.mFourthText = Utils.findRequiredViewAsType(source, R.id.fourth_txt, "field 'mFourthText'", TextView.class);
        target.mFifthText = Utils.findRequiredViewAsType(source, R.id.fifth_txt, "field 'mFifthText'", TextView.class);

        view2131689913 = Utils.findRequiredView(source, R.id.tab_layout_1, "method 'clickHome'");
        view2131689913.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickHome();
            }
        });
        view2131689916 = Utils.findRequiredView(source, R.id.tab_layout_2, "method 'clickRegion'");
        view2131689916.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickRegion();
            }
        });
        view2131689919 = Utils.findRequiredView(source, R.id.tab_layout_3, "method 'clickKey'");
        view2131689919.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickKey();
            }
        });
        view2131689923 = Utils.findRequiredView(source, R.id.tab_layout_4, "method 'clickNeighbor'");
        view2131689923.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickNeighbor();
            }
        });
        view2131689926 = Utils.findRequiredView(source, R.id.tab_layout_5, "method 'clickMine'");
        view2131689926.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickMine();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFirstImg = null;
        target.mSecondImg = null;
        target.mThirdImg = null;
        target.mFourthImg = null;
        target.mFifthImg = null;
        target.mFirstText = null;
        target.mSecondText = null;
        target.mThirdText = null;
        target.mNewsCount = null;
        target.mFourthText = null;
        target.mFifthText = null;

        view2131689913.setOnClickListener(null);
        view2131689913 = null;
        view2131689916.setOnClickListener(null);
        view2131689916 = null;
        view2131689919.setOnClickListener(null);
        view2131689919 = null;
        view2131689923.setOnClickListener(null);
        view2131689923 = null;
        view2131689926.setOnClickListener(null);
        view2131689926 = null;
    }
}
