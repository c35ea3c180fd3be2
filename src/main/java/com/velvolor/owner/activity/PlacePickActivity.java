/*
 * Shared logic for one level of a place picker. A subclass calls initPicker from its onCreate and
 * supplies request, which asks its presenter for names, and next, which opens the next level for a
 * result. load chooses between a full request and a keyword request from the search box, and the
 * presenter answers through setList and refreshComplete. A RESULT_OK from the next level is passed
 * straight back and this level finishes, so a pick at the last level closes every level above it
 * in turn.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The province, city and district pickers (RegionActivity, the village level, is built alike): the
 * names of one level from the server, narrowed by a name search, reloaded by a pull. A tapped name
 * opens the next level for a result; the village picked at the end is handed back through every
 * level to the screen that started the province picker.
 */
public abstract class PlacePickActivity<P extends IBasePresenter, V extends IBaseView> extends BaseActivity<P, V> {
    /**
     * Subclasses must open the next level with this code, or onActivityResult won't pass its
     * answer back.
     */
    public static final int REQUEST_CODE_NEXT = 1;

    /**
     * Owned by this class: setList copies the given names into it rather than keeping the caller's
     * list.
     */
    private final List<KeyValueBean> mList = new ArrayList<>();
    private EditText mEdit;
    private View mSelectLayout;
    private PullToRefreshListView mListView;
    private BaseAdapter mAdapter;

    /** Loads the list: type 0 every name of the level, 1 the names containing the keyword. */
    protected abstract void request(int type, String keyword);

    /** Opens the next level for the picked place. */
    protected abstract void next(KeyValueBean bean);

    /**
     * Call once from the subclass's onCreate, after super.onCreate. It sets the content view and
     * ends with the first load.
     */
    protected void initPicker(String title, String hint) {
        setContentView(R.layout.activity_province);
        initTitleBar(title);
        mEdit = (EditText) findViewById(R.id.edit);
        final View deleteImg = findViewById(R.id.delete_img);
        mSelectLayout = findViewById(R.id.select_layout);
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mEdit.setHint(hint);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing enables the search button and shows the clear icon; emptying the box
                // hides the icon and disables the button again.
                boolean empty = StringUtil.isNull(s.toString());
                deleteImg.setVisibility(empty ? View.GONE : View.VISIBLE);
                mSelectLayout.setBackgroundResource(empty ? R.drawable.common_btn_unable_shape : R.drawable.common_btn_selector);
                mSelectLayout.setClickable(!empty);
            }
        });
        // Clearing the text goes through afterTextChanged, which disables the search. The list is
        // not reloaded until the next search or pull.
        deleteImg.setOnClickListener(v -> mEdit.setText(""));
        mSelectLayout.setOnClickListener(v -> {
            // The keyboard is hidden before load reads the typed keyword.
            hintKbTwo();
            load();
        });
        // Starts disabled because the box starts empty, and afterTextChanged runs only once the
        // text changes.
        mSelectLayout.setClickable(false);

        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mAdapter = new BaseAdapter() {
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
            public View getView(int position, View row, ViewGroup parent) {
                // A recycled row is reused, and only its text is replaced.
                if (row == null) {
                    row = LayoutInflater.from(PlacePickActivity.this).inflate(R.layout.list_view_province, parent, false);
                }
                ((TextView) row.findViewById(R.id.txt)).setText(mList.get(position).getName());
                return row;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> next(mList.get(position)));
        // The first load happens with an empty box, so it asks for every name of the level.
        load();
    }

    private void load() {
        // The indicator is shown before the request, and refreshComplete hides it again.
        mListView.setRefreshing(true);
        String keyword = mEdit.getText().toString();
        // A blank keyword gives type 0 with "", any other keyword type 1 with that text.
        if (StringUtil.isNull(keyword)) {
            request(0, "");
        } else {
            request(1, keyword);
        }
    }

    public void setList(List<KeyValueBean> list) {
        // Clear then addAll replaces the rows; an empty answer leaves the empty view showing.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void refreshComplete() {
        mListView.onRefreshComplete();
    }

    /** The village picked further on: hand it back and close this level too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NEXT && resultCode == RESULT_OK) {
            // The next level's data is passed on unchanged, and this level closes with its exit
            // animation.
            setResult(RESULT_OK, data);
            finish();
            initFinishActivityAnimation();
        }
    }
}
