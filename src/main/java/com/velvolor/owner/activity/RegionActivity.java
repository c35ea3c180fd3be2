/*
 * Lets the user pick a residential area within a district passed in by the previous screen, and
 * returns it as the activity result. onCreate loads an unfiltered list for the area name. Typing a
 * keyword enables the search button, and pulling down reloads either the keyword-filtered list or
 * the full one. The presenter fills the list through setList and ends the refresh state through
 * refreshComplete. Tapping a row sends the chosen KeyValueBean back under key_bean_region and
 * closes the screen.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.presenter.RegionPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IRegionView;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class RegionActivity extends BaseActivity<RegionPresenter, IRegionView>
    implements IRegionView {

    /**
     * Intent keys for the KeyValueBean extras a caller passes in. The area extra must be present,
     * because its name titles the screen and drives every request.
     */
    public static final String KEY_BEAN_PROVINCE = "key_bean_province";
    public static final String KEY_BEAN_CITY = "key_bean_city";
    public static final String KEY_BEAN_AREA = "key_bean_area";
    @BindView(R.id.edit)
    EditText mEdit;
    @BindView(R.id.delete_img)
    ImageView mDeleteImg;
    @BindView(R.id.select_layout)
    RelativeLayout mSelectLayout;
    @BindView(R.id.list_view)
    PullToRefreshListView mListView;

    private KeyValueBean mProvinceBean;
    private KeyValueBean mCityBean;
    private KeyValueBean mAreaBean;

    /**
     * ProvinceAdapter reads this list directly, so setList refills this same instance instead of
     * replacing it.
     */
    private List<KeyValueBean> mList = new ArrayList<>();
    private ProvinceAdapter mAdapter = new ProvinceAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        ButterKnife.bind(this);

        mProvinceBean = (KeyValueBean) getIntent().getSerializableExtra(KEY_BEAN_PROVINCE);
        mCityBean = (KeyValueBean) getIntent().getSerializableExtra(KEY_BEAN_CITY);
        mAreaBean = (KeyValueBean) getIntent().getSerializableExtra(KEY_BEAN_AREA);
        initTitleBar(mAreaBean.getName());

        mEdit.setHint("请输入小区名称");
        initEditText(mEdit, mDeleteImg);

        initListView();
        // The first request has no keyword: it passes 0 and an empty string, the same values the
        // pull-down path sends when the field is empty.
        mListView.setRefreshing(true);
        mPresenter.requestRegion(0, mAreaBean.getName(), "", false);
    }

    /**
     * The delete icon shows only while the field has focus and holds text. Every edit also re-runs
     * initBtn. The delete icon empties the field through setText, which passes through
     * afterTextChanged and so hides the icon and disables the search button.
     */
    private void initEditText(final EditText edit, final ImageView deleteImg) {
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!StringUtil.isNull(edit.getText().toString())) {
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.isNull(edit.getText().toString())) {
                    if (edit.isFocused()) {
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
                initBtn();
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });
    }

    /**
     * The search button is greyed out and unclickable while the field is empty, matching the check
     * in search.
     */
    private void initBtn() {
        if (StringUtil.isNull(mEdit.getText().toString())) {
            mSelectLayout.setBackgroundResource(R.drawable.common_btn_unable_shape);
            mSelectLayout.setClickable(false);
        } else {
            mSelectLayout.setBackgroundResource(R.drawable.common_btn_selector);
            mSelectLayout.setClickable(true);
        }
    }

    private void initListView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mListView.setEmptyView(emptyView);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh is empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A non-empty keyword sends 1 with the text; otherwise the full list is requested,
                // as on start.
                if (!StringUtil.isNull(mEdit.getText().toString())) {
                    mPresenter.requestRegion(1, mAreaBean.getName(), mEdit.getText().toString(), false);
                } else {
                    mPresenter.requestRegion(0, mAreaBean.getName(), "", false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new ProvinceAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected Class<RegionPresenter> getPresenterClass() {
        return RegionPresenter.class;
    }

    @Override
    protected Class<IRegionView> getViewClass() {
        return IRegionView.class;
    }

    @Override
    public void setList(List<KeyValueBean> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComplete() {
        mListView.onRefreshComplete();
    }

    @OnClick(R.id.select_layout)
    public void search() {
        if (!StringUtil.isNull(mEdit.getText().toString())) {
            hintKbTwo();
            mListView.setRefreshing(true);
            mPresenter.requestRegion(1, mAreaBean.getName(), mEdit.getText().toString(), false);
        }
    }


    /**
     * Shows mList as rows of a name and a fixed icon, reusing row views through a ViewHolder kept
     * in the view's tag.
     */
    class ProvinceAdapter extends BaseAdapter {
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
            if (convertView == null) {
                convertView = LayoutInflater.from(RegionActivity.this).inflate(R.layout.list_view_province, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            initItem(position, holder);
            return convertView;
        }

        /**
         * The click listener is set again on every bind, because a recycled row must return the
         * bean now at its position, not the one it first showed.
         */
        private void initItem(int position, ViewHolder holder) {
            final KeyValueBean bean = mList.get(position);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent();
                    i.putExtra("key_bean_region", bean);
                    RegionActivity.this.setResult(RESULT_OK, i);
                    RegionActivity.this.finish();
                    RegionActivity.this.initFinishActivityAnimation();
                }
            });
            holder.txt.setText(bean.getName());
            holder.img.setImageResource(R.mipmap.icon_resquarters1);
        }
    }

    /**
     * Caches a row's child views, so getView calls findViewById only when it inflates a new row.
     */
    class ViewHolder {
        RelativeLayout layout;
        TextView txt;
        ImageView img;

        public ViewHolder(View v) {
            this.layout = (RelativeLayout) v.findViewById(R.id.layout);
            this.txt = (TextView) v.findViewById(R.id.txt);
            this.img = (ImageView) v.findViewById(R.id.img);
        }
    }
}
