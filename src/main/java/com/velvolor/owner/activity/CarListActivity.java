/*
 * Lists the user's registered cars from CarListPresenter and links to car registration, fee
 * payment and payment history. onCreate wires the three buttons and a pull-down list, then loads
 * with requestList(true); a pull passes false. The presenter fills mList through setList and stops
 * the spinner through onRefreshComplete. Registration is started for a result, and
 * onActivityResult reloads only when it returns RESULT_OK. The adapter colours each row's status
 * text by its numeric car status.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.CarListBean;
import com.velvolor.owner.presenter.CarListPresenter;
import com.velvolor.owner.view.ICarListView;

import java.util.ArrayList;
import java.util.List;

/**
 * My registered cars. The title bar's "登记车辆" registers another (CarRequestActivity, the
 * list reloads on its RESULT_OK); the bottom buttons open the temporary parking fee
 * (CarPayActivity) and its payment history (CarPayHistoryListActivity).
 */
public class CarListActivity extends BaseActivity<CarListPresenter, ICarListView> implements ICarListView {

    /**
     * Request code for the registration screen; onActivityResult ignores any other code.
     */
    public static final int REQUEST_CODE_ADD = 1;

    /**
     * Shared with CarAdapter; setList refills it in place so the adapter keeps the same reference.
     */
    private final List<CarListBean> mList = new ArrayList<>();
    private PullToRefreshListView mListView;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        initTitleBar("我的车辆");
        initSettingTxt("登记车辆");
        // Started for a result so a successful registration can trigger a reload here.
        findViewById(R.id.bar_set_txt).setOnClickListener(
                v -> startActivityForResult(new Intent(this, CarRequestActivity.class), REQUEST_CODE_ADD));
        findViewById(R.id.pay_txt).setOnClickListener(v -> startActivity(new Intent(this, CarPayActivity.class)));
        findViewById(R.id.history_txt).setOnClickListener(
                v -> startActivity(new Intent(this, CarPayHistoryListActivity.class)));
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        // Pull-down only; the pull-up callback stays empty.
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
        mAdapter = new CarAdapter();
        mListView.setAdapter(mAdapter);
        // The first load passes true; the pull-down passes false.
        mPresenter.requestList(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed. Leaving the registration screen with Back gives the default
        // RESULT_CANCELED, and the list is not reloaded.
        if (requestCode == REQUEST_CODE_ADD && resultCode == RESULT_OK) {
            // Reloads with the same flag as the first load.
            mPresenter.requestList(true);
        }
    }

    @Override
    protected Class<CarListPresenter> getPresenterClass() {
        return CarListPresenter.class;
    }

    @Override
    protected Class<ICarListView> getViewClass() {
        return ICarListView.class;
    }

    @Override
    public void setList(List<CarListBean> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    /**
     * Binds one CarListBean per row from mList; getItemId returns the position.
     */
    class CarAdapter extends BaseAdapter {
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
                view = LayoutInflater.from(CarListActivity.this).inflate(R.layout.list_view_car_list, parent, false);
            }
            // The fields below are joined by string concatenation (name and phone with two spaces,
            // region and location likewise, the validity dates in one line), so a null field
            // prints as "null".
            CarListBean bean = mList.get(position);
            ((TextView) view.findViewById(R.id.car_no_txt)).setText(bean.getCarNo());
            ((TextView) view.findViewById(R.id.name_txt)).setText(bean.getUserName() + "  " + bean.getPhone());
            ((TextView) view.findViewById(R.id.region_txt)).setText(bean.getRegion() + "  " + bean.getCarLocation());
            ((TextView) view.findViewById(R.id.time_txt)).setText("有效期：" + bean.getStartTime() + " 至 " + bean.getEndTime());
            TextView status = (TextView) view.findViewById(R.id.status_txt);
            status.setText(bean.getCarStatusStr());
            // Status 1 gets the theme colour and 2 gets red; any other value, including 0 or an
            // unknown code, gets color_random4.
            status.setTextColor(ContextCompat.getColor(CarListActivity.this,
                    bean.getCarStatus() == 1 ? R.color.color_theme : bean.getCarStatus() == 2 ? R.color.color_red : R.color.color_random4));
            return view;
        }
    }
}
