/*
 * Shows two FaceFragment pages, created with "type" 1 and 2, in a NoScrollViewPager that has
 * setNoScroll(true) applied. Tapping one of the two header layouts changes the page. faceMine and
 * faceFami each set the selected state of both headers, show one indicator view and hide the
 * other, then move the pager to page 0 or 1. The activity is paired with FirstTabPresenter and
 * IFirstTabView, but every view callback is empty, so nothing the presenter reports changes this
 * screen.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.fragment.FaceFragment;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.model.bean.FaceBean;
import com.velvolor.owner.model.bean.KeyListBean;
import com.velvolor.owner.model.bean.NoticeListBean;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.presenter.FirstTabPresenter;
import com.velvolor.owner.view.IFirstTabView;
import com.velvolor.owner.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FaceActivity extends BaseActivity<FirstTabPresenter, IFirstTabView> implements IFirstTabView {
	@BindView(R.id.ll_face_mine)
	LinearLayout mLLfaceMine;
	@BindView(R.id.ll_face_fami)
	LinearLayout mLLfaceFami;
	@BindView(R.id.view1)
	View view1;
	@BindView(R.id.view2)
	View view2;
	/**
	 * Found with findViewById in onCreate rather than bound, so it is null until then.
	 */
	private NoScrollViewPager scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face);
		initTitleBar(R.string.face);
		ButterKnife.bind(this);

		scrollview = (NoScrollViewPager) findViewById(R.id.scrollView);
		scrollview.setNoScroll(true);
		// Final so the anonymous adapter can capture it; list order equals page index.
		final List<FaceFragment> fragments = new ArrayList<>();

		FaceFragment fragment = new FaceFragment();
		Bundle bundle=new Bundle();
		// The first page, shown by faceMine, gets type 1; the second, shown by faceFami, gets type
		// 2.
		bundle.putInt("type",1);
		fragment.setArguments(bundle);
		fragments.add(fragment);


		fragment = new FaceFragment();
		bundle=new Bundle();
		bundle.putInt("type",2);
		fragment.setArguments(bundle);
		fragments.add(fragment);

		// getItem returns these prebuilt instances, so each page is created once here and not by
		// the adapter.
		scrollview.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				return fragments.get(i);
			}

			@Override
			public int getCount() {
				return fragments == null ? 0 : fragments.size();
			}
		});
		// The start state repeats faceMine, so the screen opens on the first page with its
		// indicator showing.
		mLLfaceMine.setSelected(true);
		mLLfaceFami.setSelected(false);
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.GONE);
		scrollview.setCurrentItem(0);
	}

	@Override
	protected Class<FirstTabPresenter> getPresenterClass() {
		return FirstTabPresenter.class;
	}

	@Override
	protected Class<IFirstTabView> getViewClass() {
		return IFirstTabView.class;
	}

	@OnClick(R.id.ll_face_mine)
	public void faceMine() {
		mLLfaceMine.setSelected(true);
		mLLfaceFami.setSelected(false);
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.GONE);
		scrollview.setCurrentItem(0);
	}

	@OnClick(R.id.ll_face_fami)
	public void faceFami() {
		// The selected states and indicator views are set in pairs, so exactly one header appears
		// active at a time.
		mLLfaceFami.setSelected(true);
		mLLfaceMine.setSelected(false);
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.VISIBLE);
		scrollview.setCurrentItem(1);
	}

	/**
	 * The callbacks from here to the end are left empty, so presenter results are dropped on this
	 * screen.
	 */
	@Override
	public void setAutoPicList(List<AutoPicBean> list) {

	}

	@Override
	public void setNoticeList(List<NoticeListBean> list) {

	}

	@Override
	public void setStoreList(List<StoreListBean> list) {

	}

	@Override
	public void onRefreshComplete() {

	}

	@Override
	public void setCommunityList(List<CommunityDetailBean> communityDetailList) {

	}

	@Override
	public void setOpenDoorInfo(KeyListBean items) {

	}

	@Override
	public void setHouseKeepingUrl(String items) {

	}

	@Override
	public void loginUncleSuccess() {

	}

	@Override
	public void setFace(List<FaceBean> items) {

	}
}
