/*
 * Shows the hotline list that CallPhonePresenter loads and dials the number of the tapped row.
 * onCreate sets up a pull-down list, makes the first load with requestList(true), and passes false
 * when the user pulls. The presenter answers through setList, which refills mList in place, and
 * through onRefreshComplete, which stops the spinner. A tap stores the row's number in mPhone and
 * then either calls at once or asks for CALL_PHONE. onRequestPermissionsResult dials that same
 * stored number once the permission is granted. mList is shared by PhoneAdapter and the click
 * handler.
 */
package com.velvolor.owner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.CallPhoneBean;
import com.velvolor.owner.presenter.CallPhonePresenter;
import com.velvolor.owner.view.ICallPhoneView;

import java.util.ArrayList;
import java.util.List;

/**
 * The property hotlines: a row dials its number once CALL_PHONE is granted (asked for first).
 */
public class CallPhoneActivity extends BaseActivity<CallPhonePresenter, ICallPhoneView> implements ICallPhoneView {

    /**
     * Request code that onRequestPermissionsResult compares against, so only this screen's
     * CALL_PHONE request leads to a call.
     */
    public static final int PERMISSION_PHONE = 273;

    /**
     * Final, so the adapter and the click handler always hold the same instance; setList clears
     * and refills it instead of replacing it.
     */
    private final List<CallPhoneBean> mList = new ArrayList<>();
    private PullToRefreshListView mListView;
    private BaseAdapter mAdapter;
    /**
     * Number of the last tapped row, kept so the call can still be placed after the asynchronous
     * permission dialog returns.
     */
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_phone);
        initTitleBar("便民电话");
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        // The list shows this view whenever the adapter reports zero rows.
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        // Only pull-down is enabled, so the pull-up callback below is left empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new PhoneAdapter();
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The number is saved before the permission check so both branches, and the later
                // permission result, dial the same row.
                mPhone = mList.get(position).getPhone();
                if (ContextCompat.checkSelfPermission(CallPhoneActivity.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    call();
                } else {
                    // The answer arrives asynchronously in onRequestPermissionsResult with
                    // PERMISSION_PHONE as its request code.
                    ActivityCompat.requestPermissions(CallPhoneActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_PHONE);
                }
            }
        });
        // The first load passes true; the pull-down passes false.
        mPresenter.requestList(true);
    }

    @Override
    protected Class<CallPhonePresenter> getPresenterClass() {
        return CallPhonePresenter.class;
    }

    @Override
    protected Class<ICallPhoneView> getViewClass() {
        return ICallPhoneView.class;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_PHONE) {
            // An empty grantResults array, which happens when the request is interrupted, is
            // handled like a refusal: only a toast, no call.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                showToast(getString(R.string.no_permission));
            }
        }
    }

    private void call() {
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE is needed. For example, a stored number 12345 becomes the URI tel:12345.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone)));
    }

    @Override
    public void setList(List<CallPhoneBean> list) {
        // Clearing and then adding keeps the adapter's list object, and notifyDataSetChanged
        // redraws the rows from it.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    /**
     * Reads mList directly; row ids are just positions, so they do not follow an item across
     * reloads.
     */
    class PhoneAdapter extends BaseAdapter {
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
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Inflates a row only when no recycled view is passed in; a recycled row is
                // rebound with this position's title and phone.
                view = LayoutInflater.from(CallPhoneActivity.this).inflate(R.layout.list_view_call_phone, parent, false);
            }
            ((TextView) view.findViewById(R.id.title_txt)).setText(mList.get(position).getTitle());
            ((TextView) view.findViewById(R.id.phone_txt)).setText(mList.get(position).getPhone());
            return view;
        }
    }
}
