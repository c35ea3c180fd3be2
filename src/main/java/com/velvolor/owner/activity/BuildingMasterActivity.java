/*
 * Switches between a ConstantFragment and a SpikeFragment that share one container, using two tab
 * labels. showTab shows one fragment and hides the other instead of replacing it, so both
 * fragments stay attached. onCreate attaches each fragment once and opens the first tab.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.fragment.ConstantFragment;
import com.velvolor.owner.fragment.SpikeFragment;
import com.velvolor.owner.presenter.BuildingMasterPresenter;
import com.velvolor.owner.view.IBuildingMasterView;

/**
 * 楼管家: two tabs, the housekeepers (ConstantFragment) and my chats (SpikeFragment). Opened after
 * the chat login.
 */
public class BuildingMasterActivity extends BaseActivity<BuildingMasterPresenter, IBuildingMasterView>
        implements IBuildingMasterView {

    /**
     * The index matches mTabs: 0 is ConstantFragment and 1 is SpikeFragment.
     */
    private final Fragment[] mFragments = new Fragment[2];
    private TextView[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_master);
        initTitleBar("楼管家");
        mTabs = new TextView[]{(TextView) findViewById(R.id.constant_tab_txt), (TextView) findViewById(R.id.spike_tab_txt)};
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            // After recreation the fragment manager has already restored the fragments tagged
            // "tab0" and "tab1". Looking them up reuses them, so no duplicates are stacked in the
            // container.
            mFragments[i] = manager.findFragmentByTag("tab" + i);
            if (mFragments[i] == null) {
                mFragments[i] = i == 0 ? new ConstantFragment() : new SpikeFragment();
                transaction.add(R.id.fragment_layout, mFragments[i], "tab" + i);
            }
            final int tab = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        // commitNow applies the additions at once, so the transaction in showTab works on
        // fragments that are already added.
        transaction.commitNow();
        // The first tab is shown on every create, including after recreation.
        showTab(0);
    }

    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab gets the theme color and the other gets the secondary text color.
            mTabs[i].setTextColor(getResources().getColor(i == tab ? R.color.color_theme : R.color.color_txt_2));
            if (i == tab) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commitNow();
    }

    @Override
    protected Class<BuildingMasterPresenter> getPresenterClass() {
        return BuildingMasterPresenter.class;
    }

    @Override
    protected Class<IBuildingMasterView> getViewClass() {
        return IBuildingMasterView.class;
    }
}
