/*
 * Shows the user's cleaning addresses in a pull-to-refresh list and, when opened in select mode,
 * hands a tapped address back to the caller as the activity result. Loading is delegated to
 * CleaningAddressListPresenter, which reports back through setList and onRefreshComplete. The list
 * reloads on every resume, on pull-down and after a successful delete. Rows are drawn by an inner
 * adapter that reads the shared mList directly, so setList refills that list in place and then
 * notifies the adapter.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.CleaningAddressListBean;
import com.velvolor.owner.presenter.CleaningAddressListPresenter;
import com.velvolor.owner.view.ICleaningAddressListView;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class CleaningAddressListActivity extends BaseActivity<CleaningAddressListPresenter, ICleaningAddressListView> implements ICleaningAddressListView {

    /**
     * Intent extra read once in onCreate; only TYPE_SELECT changes behaviour, so a missing or
     * unrecognised value acts like TYPE_SHOW.
     */
    public static final String KEY_TYPE = "key_type";
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_SELECT = 10;

    @BindView(R.id.list_view)
    PullToRefreshListView mListView;

    private CleaningAddressListAdapter mAdapter;
    private int mType = TYPE_SHOW;
    /**
     * Owned by the activity and read by the adapter by position; it is refilled rather than
     * reassigned so the adapter always sees the current contents.
     */
    private List<CleaningAddressListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        initTitleBar("地址选择");
        initSettingTxt("添加");
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_SHOW);
        initListView();
    }


    private void initListView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mListView.setEmptyView(emptyView);
        // Only pulling down from the top is enabled, which is why the pull-up callback below can
        // stay empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes false, whereas the resume and post-delete reloads pass true.
                mPresenter.requestCleaningAddressList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new CleaningAddressListAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate requests nothing, so this also performs the first load; reloading here picks up
        // an address added in CleaningAddressAddActivity when the user comes back.
        mPresenter.requestCleaningAddressList(true);
    }

    @Override
    protected Class<CleaningAddressListPresenter> getPresenterClass() {
        return CleaningAddressListPresenter.class;
    }

    @Override
    protected Class<ICleaningAddressListView> getViewClass() {
        return ICleaningAddressListView.class;
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void setList(List<CleaningAddressListBean> list) {
        // Clearing before adding replaces the old rows; a null list would throw from addAll after
        // the old rows were already cleared.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess() {
        // The deleted row is not removed locally; the whole list is fetched again.
        mPresenter.requestCleaningAddressList(true);
    }

    @OnClick(R.id.add_layout)
    public void addAddress() {
        Intent intent = new Intent(this, CleaningAddressAddActivity.class);
        startActivity(intent);
    }

    /**
     * Item ids are simply positions, and getItem indexes mList directly, so a position outside the
     * current list throws.
     */
    class CleaningAddressListAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles row views: a fresh row is inflated once with its ViewHolder stored as the
            // tag, and later binds reuse both and only rebind data.
            if (convertView == null) {
                convertView = LayoutInflater.from(CleaningAddressListActivity.this).inflate(R.layout.list_view_cleaning_address, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            initItem(holder, position);
            return convertView;
        }

        private void initItem(ViewHolder holder, int position) {
            // Listeners are set again on every bind so a recycled row captures the bean of its
            // current position rather than the one it last showed.
            final CleaningAddressListBean bean = mList.get(position);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In show mode a tap on the row does nothing.
                    if (mType == TYPE_SELECT) {
                        Intent intent = new Intent();
                        // The selected bean travels back under this key with RESULT_OK; the caller
                        // must have started this screen for a result to receive it.
                        intent.putExtra("key_address_bean", bean);
                        setResult(RESULT_OK, intent);
                        finish();
                        initFinishActivityAnimation();
                    }
                }
            });
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion waits for confirmation: cancelling does nothing, and confirming
                    // asks the presenter to delete by the bean's address id, after which
                    // deleteSuccess triggers the reload.
                    CommonDialog dialog = new CommonDialog(CleaningAddressListActivity.this);
                    dialog.setContent("确认删除该地址?");
                    dialog.setListener(new CommonDialog.ClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            mPresenter.deleteAddress(bean.getAddressid());
                        }
                    });
                    dialog.show();
                }
            });
            holder.name.setText(bean.getName());
            holder.phone.setText(bean.getPhone());
            holder.address.setText(bean.getAddress());
        }
    }

    /**
     * Caches the child views of one row so getView does not look them up again when the row is
     * recycled.
     */
    class ViewHolder {
        LinearLayout deleteLayout, editLayout;
        RelativeLayout layout;
        TextView name, phone, address;

        public ViewHolder(View view) {
            deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);
            editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            name = (TextView) view.findViewById(R.id.name_txt);
            phone = (TextView) view.findViewById(R.id.phone_txt);
            address = (TextView) view.findViewById(R.id.address_txt);
        }

    }

}
