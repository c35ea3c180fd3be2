/*
 * onCreate reads the URL list and start index from the intent and feeds them to a state pager
 * adapter that builds one fragment per URL. A page-change listener keeps the "n/total" label in
 * step with the selected page. Closing on tap is wired when each fragment attaches, not when
 * getItem creates it.
 */
package com.velvolor.owner.widget.showPictures;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.velvolor.owner.R;
import com.velvolor.owner.fragment.HomeViewPagerItemFragment;

import java.util.ArrayList;

/**
 * Full-screen pictures (key_pic_list), one HomeViewPagerItemFragment a page, opened at key_index;
 * swipe between them, tap one to close. The pager is the "shareName" element of the starters'
 * transition.
 */
public class ShowPicListActivity extends FragmentActivity {

    public static final String KEY_PIC_LIST = "key_pic_list";
    public static final String KEY_INDEX = "key_index";

    private ArrayList<String> mPics;
    private TextView mIndexTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic_list);
        mPics = getIntent().getStringArrayListExtra(KEY_PIC_LIST);
        // A missing extra becomes an empty list, so the adapter and the label never dereference
        // null.
        if (mPics == null) {
            mPics = new ArrayList<>();
        }
        mIndexTxt = (TextView) findViewById(R.id.index_txt);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        ViewCompat.setTransitionName(pager, "shareName");
        // A state adapter keeps only the saved state of pages that are off screen, rather than
        // whole fragments.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // The URL travels in the fragment's arguments, so it is still there when the
                // fragment is recreated.
                args.putString(HomeViewPagerItemFragment.KEY_URL, mPics.get(position));
                HomeViewPagerItemFragment fragment = new HomeViewPagerItemFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return mPics.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        // Passing false jumps straight to the page without scrolling through the ones before it.
        pager.setCurrentItem(index, false);
        // For index 0 the pager is already on that page and reports no change, so the label is set
        // directly.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Positions are 0-based and the label is 1-based: position 2 of 5 pictures shows "3/5".
        mIndexTxt.setText((position + 1) + "/" + mPics.size());
    }

    /** Also reached by pages the pager restores itself. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof HomeViewPagerItemFragment) {
            ((HomeViewPagerItemFragment) fragment).setmListener(new HomeViewPagerItemFragment.onPicClickListener() {
                @Override
                public void onPickClick() {
                    finish();
                }
            });
        }
    }
}
