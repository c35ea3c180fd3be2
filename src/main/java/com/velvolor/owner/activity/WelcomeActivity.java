/*
 * Entry screen that picks one of two paths based on login state. Logged-out users get a four-page
 * swipeable intro with a dot indicator, and the last page has a control that opens MainActivity.
 * Logged-in users see a single splash layout and are sent to MainActivity after two seconds.
 * Either path calls finish, so pressing back does not return to this screen.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.presenter.WelcomePresenter;
import com.velvolor.owner.view.IWelcomeView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity<WelcomePresenter, IWelcomeView> implements IWelcomeView {

    /**
     * Set only on the logged-in path; it stays null during the intro.
     */
    private TextView mInTxt;

    /**
     * Runs the delayed redirect on the logged-in path; it stays null during the intro.
     */
    private Handler mHandler;

    /**
     * 分页器指示图标
     */
    private CirclePageIndicator mIndicator;

    /**
     * 分页器
     */
    private ViewPager mPager;

    /**
     * 欢迎页列表
     */
    private List<View> mViewList = new ArrayList<>();

    /**
     * PagerAdapter
     */
    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the list entry itself, so each page object is its own view
            // and identity is the correct match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page from the pager only. The view stays in mViewList, so
            // instantiateItem can add it back when the user swipes near that page again.
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // Runs before any layout is chosen, on both paths.
        AppInfo.refreshAllTab();

        bindView();
    }

    private void bindView() {
        // setContentView is called inside each branch, so each path sets its own layout.
        if(!AppInfo.isLogin(this)) {
            initWelcomePage();
        } else {
            initWelcome();
        }
    }

    private void initWelcomePage() {
        setContentView(R.layout.activity_welcome_page);

        mPager = (ViewPager) findViewById(R.id.welcome_view_pager);
        View v1 = LayoutInflater.from(this).inflate(R.layout.view_welcome_first_page, null);
        View v2 = LayoutInflater.from(this).inflate(R.layout.view_welcome_second_page, null);
        View v3 = LayoutInflater.from(this).inflate(R.layout.view_welcome_third_page, null);
        View v4 = LayoutInflater.from(this).inflate(R.layout.view_welcome_fouth_page, null);
        TextView txt = (TextView) v4.findViewById(R.id.in_txt);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });
        // The order of these adds sets the page order. The list is filled before setAdapter so the
        // pager sees all four pages from the start.
        mViewList.add(v1);
        mViewList.add(v2);
        mViewList.add(v3);
        mViewList.add(v4);
        mPager.setAdapter(mAdapter);

        mIndicator = (CirclePageIndicator) findViewById(R.id.welcome_indicator);
        // Attached after setAdapter, so the pager already has its four pages when the indicator is
        // linked.
        mIndicator.setViewPager(mPager);
    }

    private void initWelcome() {
        setContentView(R.layout.activity_welcome);

        mInTxt = (TextView) findViewById(R.id.in_txt);
        mInTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Posts the redirect to run 2000 ms later on the thread running onCreate. Calling finish
        // after startActivity removes the splash from the back stack.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected Class<WelcomePresenter> getPresenterClass() {
        return WelcomePresenter.class;
    }

    @Override
    protected Class<IWelcomeView> getViewClass() {
        return IWelcomeView.class;
    }
}
