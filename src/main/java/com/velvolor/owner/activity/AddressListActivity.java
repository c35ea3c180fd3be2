/*
 * Shows the user's addresses in a list that is refreshed by pulling down, with a delete action on
 * each row and a button that opens AddressAddActivity. The presenter fills the list through
 * setList and ends a pull through onRefreshComplete. Both onResume and a successful delete ask it
 * to load again. Rows are drawn from mList, which setList refills in place, and a row tap only
 * does something in select mode.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.presenter.AddressListPresenter;
import com.velvolor.owner.view.IAddressListView;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's shipping addresses. key_type 0 shows them (delete, add); key_type 10 also returns the
 * tapped address under key_address_bean with RESULT_OK. The list reloads on every resume.
 */
public class AddressListActivity extends BaseActivity<AddressListPresenter, IAddressListView> implements IAddressListView {

    public static final String KEY_TYPE = "key_type";
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_SELECT = 10;
    public static final String KEY_ADDRESS_BEAN = "key_address_bean";

    @BindView(R.id.list_view)
    PullToRefreshListView mListView;

    /**
     * The adapter reads this list directly. setList refills it rather than replacing the
     * reference, so the adapter keeps seeing current data.
     */
    private final List<AddressListBean> mList = new ArrayList<>();
    private AddressListAdapter mAdapter;
    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        // With no extra given, the screen opens in show mode.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_SHOW);
        initTitleBar(mType == TYPE_SELECT ? "选择收货地址" : "收货地址");
        // Inflated without a parent; PullToRefreshListView moves it into the list's frame, and the
        // list shows it whenever the adapter is empty.
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull passes false while onResume and deleteSuccess pass true; the presenter
                // decides what that flag changes.
                mPresenter.requestAddressList(false);
            }

            // Left empty because PULL_FROM_START never lets a pull from the end begin.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new AddressListAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so onCreate makes no separate first request.
        mPresenter.requestAddressList(true);
    }

    @Override
    protected Class<AddressListPresenter> getPresenterClass() {
        return AddressListPresenter.class;
    }

    @Override
    protected Class<IAddressListView> getViewClass() {
        return IAddressListView.class;
    }

    @Override
    public void setList(List<AddressListBean> list) {
        // The adapter must be notified after the list changes. Otherwise ListView can throw
        // IllegalStateException when its cached count no longer matches the adapter.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void deleteSuccess() {
        showToast("删除成功");
        mPresenter.requestAddressList(true);
    }

    @OnClick(R.id.add_layout)
    public void addAddress() {
        startActivity(new Intent(this, AddressAddActivity.class));
    }

    private void select(AddressListBean bean) {
        // The caller receives the bean under KEY_ADDRESS_BEAN in its onActivityResult with
        // RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra(KEY_ADDRESS_BEAN, bean));
        finish();
        initFinishActivityAnimation();
    }

    private void confirmDelete(final AddressListBean bean) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("确认删除该地址?");
        dialog.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                // Only OK sends the delete. On success the presenter calls deleteSuccess, which
                // shows a toast and loads the list again.
                mPresenter.deleteAddress(bean.getId());
            }
        });
        dialog.show();
    }

    class AddressListAdapter extends BaseAdapter {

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
            // The position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old views. Every text, the marker and both listeners are
            // set on each call, so no state from a previous address carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(AddressListActivity.this).inflate(R.layout.list_view_address, parent, false);
            }
            final AddressListBean bean = mList.get(position);
            ((TextView) convertView.findViewById(R.id.name_txt)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.phone_txt)).setText(bean.getPhone());
            ((TextView) convertView.findViewById(R.id.address_txt)).setText(bean.getAddress());
            // The marker is shown only for the address whose isNow is true.
            convertView.findViewById(R.id.now_txt).setVisibility(bean.isNow() ? View.VISIBLE : View.GONE);
            // In show mode the listener is cleared, so tapping the row does nothing. In select
            // mode the tap returns this row's bean.
            convertView.findViewById(R.id.layout).setOnClickListener(mType != TYPE_SELECT ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(bean);
                }
            });
            // Delete is offered in both modes and always asks for confirmation first.
            convertView.findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(bean);
                }
            });
            return convertView;
        }
    }
}
