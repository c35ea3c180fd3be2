/*
 * Shows a searchable list of contacts, each row with an avatar, name, work number and region, and
 * opens a detail screen when a row is tapped. onCreateView binds the views, wires up the search
 * box and the list, then asks the presenter for the full list. The presenter answers through the
 * IConstantView methods setList, onStartRefresh and onCompleteRefresh. The search button calls
 * requestAllList(0, text) with the typed text, and so does a pull-down when the box has text; a
 * pull-down with an empty box, like the first load, calls requestAllList(1, null). mList is shared
 * state: setList refills it, and the inner adapter reads it directly for every row.
 */
package com.velvolor.owner.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.activity.ConstantDetailActivity;
import com.velvolor.owner.base.BaseFragment;
import com.velvolor.owner.model.bean.ConstantBean;
import com.velvolor.owner.presenter.ConstantPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IConstantView;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */

public class ConstantFragment extends BaseFragment<ConstantPresenter, IConstantView> implements IConstantView {

    /**
     * Bound by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind in
     * onDestroyView, so these fields can only be used between the two.
     */
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.edit)
    EditText mEdit;
    @BindView(R.id.delete_img)
    ImageView mDeleteImg;
    @BindView(R.id.select_layout)
    RelativeLayout mSelectLayout;
    @BindView(R.id.list_view)
    PullToRefreshListView mListView;
    private Unbinder unbinder;
    private ConstantAdapter mAdapter;
    /**
     * Backing data shared with ConstantAdapter; setList only refills it in place and never
     * replaces it, so the adapter always reads the current contents.
     */
    private List<ConstantBean> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from fragment_constant
        // are not applied; the container argument goes unused.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_constant,null);
        // Binding must come before initEditText and initListView, because both use the bound
        // fields.
        unbinder = ButterKnife.bind(this,view);
        initEditText(mEdit, mDeleteImg);
        initListView();
        // mPresenter comes from BaseFragment and must already exist here; this first load asks for
        // the whole list, with 1 and no name.
        mPresenter.requestAllList(1,null);
        return view;
    }

    /**
     * 初始化输入框
     * @param edit
     * @param delImg
     */
    private void initEditText(final EditText edit, final ImageView delImg) {
        //焦点变化时修改删除按钮
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gaining focus the icon appears only if there is text, and losing focus always
                // hides it, so the icon shows only while the box is focused and non-empty.
                if (b) {
                    if (!StringUtil.isNull(edit.getText().toString())){
                        delImg.setVisibility(View.VISIBLE);
                    }
                }else {
                    delImg.setVisibility(View.GONE);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the focus listener: text alone does not show the icon unless the
                // box has focus, but empty text hides it either way.
                if (!StringUtil.isNull(edit.getText().toString())){
                    if (edit.isFocused()){
                        delImg.setVisibility(View.VISIBLE);
                    }
                }else {
                    delImg.setVisibility(View.GONE);
                }
                // Runs on every edit, so the search button's enabled look follows the text.
                initBtn();
            }
        });
        delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides this icon and disables the
                // search button.
                edit.setText("");
            }
        });
    }

    /**
     * 根据输入内容更新查询按钮状态
     */
    private void initBtn() {
        // Only this method changes clickability, and it first runs on the first edit. Before that
        // edit the button keeps the state it had after binding, so select also checks for empty
        // text itself.
        if (StringUtil.isNull(mEdit.getText().toString())){
            mSelectLayout.setClickable(false);
            mSelectLayout.setBackgroundResource(R.drawable.common_btn_unable_shape);
        }else {
            mSelectLayout.setClickable(true);
            mSelectLayout.setBackgroundResource(R.drawable.common_btn_selector);
        }
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,null);
        mListView.setEmptyView(emptyView);
        // Only pulling from the start is enabled, so onPullDownToRefresh is the refresh path in
        // use.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down keeps the current filter: with typed text it repeats the name
                // search, otherwise it reloads the full list.
                if (StringUtil.isNull(mEdit.getText().toString())) {
                    mPresenter.requestAllList(1, null);
                }else {
                    mPresenter.requestAllList(0,mEdit.getText().toString());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mAdapter = new ConstantAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind call throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    protected Class<ConstantPresenter> getPresenterClass() {
        return ConstantPresenter.class;
    }

    @Override
    protected Class<IConstantView> getViewClass() {
        return IConstantView.class;
    }

    /**
     * 绑定列表
     * @param list
     */
    @Override
    public void setList(List<ConstantBean> list) {
        // Clears and refills the shared list in place; list must not be null, as addAll would
        // throw NullPointerException.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onStartRefresh() {
        mListView.setRefreshing(true);
    }

    @Override
    public void onCompleteRefresh() {
        mListView.onRefreshComplete();
    }

    /**
     * 按姓名查询
     */
    @OnClick(R.id.select_layout)
    public void select(){
        // Hides the keyboard before checking the text, so it closes even when the toast is shown.
        cancelKeyBoard();
        if (StringUtil.isNull(mEdit.getText().toString())){
            showToast("请输入姓名");
        }else {
            // Searches by the typed name, passing 0 as the first argument instead of the 1 used
            // for the full list.
            mPresenter.requestAllList(0,mEdit.getText().toString());
        }
    }

    /**
     * 点击空白处取消键盘
     */
    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses mLayout's window token, so this only works while the fragment's views are attached.
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }

    /**
     * 列表适配器
     */
    class ConstantAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id, since ConstantBean supplies no stable id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row creates its ViewHolder once and stores it in the tag,
            // and a reused row takes it back from there.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_constant, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // initItem rewrites every text, the image and the click listener, so a recycled row
            // shows nothing from its previous position.
            initItem(holder, position);
            return convertView;
        }

        /**
         * 初始化列表项
         * @param holder
         * @param position
         */
        private void initItem(ViewHolder holder, int position) {
            final ConstantBean bean = mList.get(position);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ConstantDetailActivity.class);
                    // Passes the whole bean under key_bean, so ConstantBean must be Serializable
                    // or Parcelable for this putExtra overload.
                    intent.putExtra("key_bean", bean);
                    startActivity(intent);
                }
            });
            // Loads the avatar as a circle and shows the default head while loading and on
            // failure; Glide replaces any earlier request on the same recycled ImageView.
            Glide.with(getActivity()).load(bean.getUrl()).transform(new GlideCircleTransform(getActivity())).placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default).into(holder.img);
            // Each text is a fixed label followed by the bean value; string concatenation turns a
            // null value into the text "null".
            holder.name.setText("管家姓名：" + bean.getName());
            holder.workNo.setText("管家工号：" + bean.getWorkNo());
            holder.region.setText("服务小区：" + bean.getRegion());
        }
    }

    /**
     * Caches a row's child views, looked up once per inflated row, so getView avoids repeated
     * findViewById calls.
     */
    class ViewHolder {
        RelativeLayout layout;
        ImageView img;
        TextView name;
        TextView workNo;
        TextView region;

        public ViewHolder(View view) {
            this.layout = (RelativeLayout) view.findViewById(R.id.layout);
            this.img = (ImageView) view.findViewById(R.id.constant_head_img);
            this.name = (TextView) view.findViewById(R.id.name_txt);
            this.workNo = (TextView) view.findViewById(R.id.work_no);
            this.region = (TextView) view.findViewById(R.id.region);
        }
    }
}
