/*
 * Lists the user's elevator keys in a pull-to-refresh list, where each key can be renamed or
 * deleted and a new one applied for. LadderListPresenter loads the list and answers through
 * requestSuccess, completeRefresh and deleteSuccess. mList is the one store that LadderAdapter
 * reads, so every answer edits it in place and then notifies the adapter. Rename opens
 * SetLadderNameActivity with the row's bean, and the list is fetched again in onResume when the
 * user returns. Delete asks for confirmation first and passes the row position through, so
 * deleteSuccess can drop that same row.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.velvolor.owner.model.bean.LadderListBean;
import com.velvolor.owner.presenter.LadderListPresenter;
import com.velvolor.owner.view.ILadderListView;
import com.velvolor.owner.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * My elevator keys: floor, call type, QR password and validity of each; rename, delete, apply.
 */
public class LadderListActivity extends BaseActivity<LadderListPresenter, ILadderListView> implements ILadderListView {

    private PullToRefreshListView mListView;
    /**
     * Shared with the adapter and final, so it is cleared and refilled in place rather than
     * replaced; the adapter always reads this same list.
     */
    private final List<LadderListBean> mList = new ArrayList<>();
    private LadderAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ladder_list);
        initTitleBar("梯控钥匙");
        initSettingTxt("申请钥匙");
        // Opens LadderKeyApplyActivity without waiting for a result; the reload in onResume picks
        // up any change on return.
        findViewById(R.id.bar_set_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LadderListActivity.this, LadderKeyApplyActivity.class));
            }
        });
        findViewById(R.id.refresh_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh text passes true while a pull passes false; the flag goes to the
                // presenter unchanged.
                mPresenter.requestList(true);
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        // Only pulling from the top is enabled, which is why onPullUpToRefresh is left empty.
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
        mAdapter = new LadderAdapter();
        mListView.setAdapter(mAdapter);
    }

    /** Reloads on every return, so a new name shows at once. */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.requestList(false);
    }

    @Override
    public void requestSuccess(List<LadderListBean> list) {
        // Clearing before adding makes each answer replace the whole list; an empty answer leaves
        // mList empty.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess(int deletePosition) {
        // deletePosition is the row index captured when the delete button was bound, carried
        // through confirmDelete and the presenter.
        mList.remove(deletePosition);
        mAdapter.notifyDataSetChanged();
        showToast("删除成功");
    }

    @Override
    public void completeRefresh() {
        // Stops the pull-to-refresh indicator started by onPullDownToRefresh.
        mListView.onRefreshComplete();
    }

    private void confirmDelete(final LadderListBean bean, final int position) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("确定删除该梯控钥匙吗?");
        dialog.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onOk() {
                // Only OK sends the delete, with the key's id and its row; cancel does nothing.
                mPresenter.deleteKey(bean.getId(), position);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    protected Class<LadderListPresenter> getPresenterClass() {
        return LadderListPresenter.class;
    }

    @Override
    protected Class<ILadderListView> getViewClass() {
        return ILadderListView.class;
    }

    class LadderAdapter extends BaseAdapter {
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only a missing one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(LadderListActivity.this).inflate(R.layout.list_view_ladder_list, parent, false);
            }
            final LadderListBean bean = mList.get(position);
            ((TextView) convertView.findViewById(R.id.name_txt)).setText(TextUtils.isEmpty(bean.getName()) ? "梯控钥匙" : bean.getName());
            ((TextView) convertView.findViewById(R.id.floor_txt)).setText("楼层：" + bean.getFloor());
            ((TextView) convertView.findViewById(R.id.call_type_txt)).setText("呼梯方式：" + bean.getCalltype());
            ((TextView) convertView.findViewById(R.id.qr_txt)).setText("二维码密码：" + bean.getQrpasswd());
            ((TextView) convertView.findViewById(R.id.date_txt)).setText("有效期至：" + bean.getEndtime());
            // Listeners are set again on every bind, so a recycled row never keeps the previous
            // key's bean or position.
            convertView.findViewById(R.id.rename_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LadderListActivity.this, SetLadderNameActivity.class)
                            .putExtra(SetLadderNameActivity.KEY_BEAN, bean));
                }
            });
            convertView.findViewById(R.id.delete_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(bean, position);
                }
            });
            return convertView;
        }
    }
}
