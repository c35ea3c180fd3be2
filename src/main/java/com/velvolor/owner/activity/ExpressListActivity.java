/*
 * Shows a pull-to-refresh list of parcels, split into two tabs by pickup status. The current tab
 * is held in mType, which is passed to the presenter's requestList on start, on pull-down and
 * whenever the tab changes. The presenter answers through setList, onRefreshStart and
 * onRefreshComplete. setList refills mList, which the inner adapter reads directly, so the rows
 * always match the last reply. Tapping a row opens ExpressDetailActivity with that row's bean
 * under "key_bean".
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.ExpressDetailBean;
import com.velvolor.owner.presenter.ExpressListPresenter;
import com.velvolor.owner.view.IExpressListView;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ExpressListActivity extends BaseActivity<ExpressListPresenter, IExpressListView> implements IExpressListView {
	@BindView(R.id.not_take_txt)
	TextView mNotTakeTxt;
	@BindView(R.id.not_take_img)
	ImageView mNotTakeImg;
	@BindView(R.id.not_take_layout)
	RelativeLayout mNotTakeLayout;
	@BindView(R.id.has_take_txt)
	TextView mHasTakeTxt;
	@BindView(R.id.has_take_img)
	ImageView mHasTakeImg;
	@BindView(R.id.has_take_layout)
	RelativeLayout mHasTakeLayout;
	@BindView(R.id.list_view)
	PullToRefreshListView mListView;

	/**
	 * Status codes passed to requestList; mType always holds one of these two.
	 */
	public static final int TYPE_NOT_TAKE = 1;//未取件
	public static final int TYPE_HAS_TAKE = 2;//已取件
	/**
	 * The tab handlers compare against this value, so a tap on the tab already selected does
	 * nothing.
	 */
	private int mType = TYPE_NOT_TAKE;
	private ExpressListAdapter mAdapter;
	/**
	 * Shared with the adapter and never reassigned, only cleared and refilled, so the adapter
	 * always reads the current data.
	 */
	private List<ExpressDetailBean> mList = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_list);
		// Must follow setContentView, because the bound views are looked up in the content just
		// set, and must precede initListView, which uses mListView.
		ButterKnife.bind(this);
		initTitleBar("快递服务");

		initListView();
		// First load is for the default TYPE_NOT_TAKE tab.
		mPresenter.requestList(mType, true);
	}

	private void initListView() {
		// Inflated with no parent; the list shows this view whenever the adapter count is zero.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		mListView.setEmptyView(emptyView);

		// Only pulling from the start is enabled, so refreshes come only through
		// onPullDownToRefresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reloads whichever tab mType currently names.
				mPresenter.requestList(mType, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		mAdapter = new ExpressListAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected Class<ExpressListPresenter> getPresenterClass() {
		return ExpressListPresenter.class;
	}

	@Override
	protected Class<IExpressListView> getViewClass() {
		return IExpressListView.class;
	}

	@Override
	public void setList(List<ExpressDetailBean> list) {
		// Clearing before adding replaces the old rows instead of appending to them; an empty
		// reply leaves the list empty and shows the empty view.
		mList.clear();
		mList.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefreshStart() {
		mListView.setRefreshing(true);
	}

	@Override
	public void onRefreshComplete() {
		mListView.onRefreshComplete();
	}

	/**
	 * Highlights this tab, dims the other, stores the new type and reloads; skipped when this tab
	 * is already active.
	 */
	@OnClick(R.id.not_take_layout)
	public void notTake() {
		if(mType != TYPE_NOT_TAKE) {
			mNotTakeTxt.setTextColor(ContextCompat.getColor(this, (R.color.color_theme)));
			mNotTakeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_activity_background));
			mNotTakeImg.setVisibility(View.VISIBLE);

			mHasTakeTxt.setTextColor(ContextCompat.getColor(this, (R.color.color_txt_2)));
			mHasTakeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
			mHasTakeImg.setVisibility(View.GONE);

			// mType is updated before the request, so a later pull-down reloads the same tab.
			mType = TYPE_NOT_TAKE;
			mPresenter.clear();
			mPresenter.requestList(mType, true);
		}
	}

	/**
	 * Mirror of notTake for the picked-up tab.
	 */
	@OnClick(R.id.has_take_layout)
	public void hasTake() {
		if(mType != TYPE_HAS_TAKE) {
			mHasTakeTxt.setTextColor(ContextCompat.getColor(this, (R.color.color_theme)));
			mHasTakeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_activity_background));
			mHasTakeImg.setVisibility(View.VISIBLE);

			mNotTakeTxt.setTextColor(ContextCompat.getColor(this, (R.color.color_txt_2)));
			mNotTakeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
			mNotTakeImg.setVisibility(View.GONE);

			mType = TYPE_HAS_TAKE;
			mPresenter.clear();
			mPresenter.requestList(mType, true);
		}
	}

	/**
	 * Reads mList by position, so getCount and getItem follow whatever setList last stored.
	 */
	class ExpressListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when the list has none to recycle; recycled rows reuse the
			// holder stored in their tag.
			if(convertView == null) {
				convertView = LayoutInflater.from(ExpressListActivity.this).inflate(R.layout.list_view_express, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			initItem(holder, position);
			return convertView;
		}

		private void initItem(final ViewHolder holder, int position) {
			final ExpressDetailBean bean = mList.get(position);
			// The listener is set on every bind because a recycled row would otherwise still open
			// the bean it showed before.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ExpressListActivity.this, ExpressDetailActivity.class);
					// putExtra with an object compiles only for Serializable or Parcelable values,
					// so ExpressDetailBean is one of these.
					intent.putExtra("key_bean", bean);
					startActivity(intent);
				}
			});
			holder.name.setText("收 件 人：" + bean.getExpressName());
			holder.expressNo.setText("运单号码：" + bean.getExpressCode());
			holder.phone.setText("联系电话：" + bean.getExpressPhone());
			// The region comes from the stored user's village, so every row shows the same value.
			holder.region.setText(AppInfo.getUserBean(ExpressListActivity.this).getVillageName());
			holder.time.setText(bean.getTime());
		}
	}

	/**
	 * Caches the child views once per inflated row so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		private LinearLayout layout;
		private TextView name, expressNo, phone, region, time;

		public ViewHolder(View view) {
			layout = (LinearLayout) view.findViewById(R.id.layout);
			name = (TextView) view.findViewById(R.id.name_txt);
			expressNo = (TextView) view.findViewById(R.id.number_txt);
			phone = (TextView) view.findViewById(R.id.phone_txt);
			region = (TextView) view.findViewById(R.id.region_txt);
			time = (TextView) view.findViewById(R.id.time_txt);
		}


	}
}
