/*
 * The questionnaires of the user's community. The list reloads whenever the screen comes
 * back, so a questionnaire just answered shows as answered. Tapping a row opens
 * QuestionDetailActivity with the row's bean under "data".
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.QuestionListBean;
import com.velvolor.owner.presenter.QuestionPresenter;
import com.velvolor.owner.view.IQuestionView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own IQuestionView, matching the presenter and view classes it returns below;
 * mPresenter is inherited from BaseActivity, not declared here.
 */
public class QuestionActivity extends BaseActivity<QuestionPresenter, IQuestionView> implements IQuestionView {

    /**
     * Shared by the adapter and the click listener; it is final and only refilled in place, so
     * both always read the same instance.
     */
    private final List<QuestionListBean> mList = new ArrayList<>();
    private QuestionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        initTitleBar("问卷调查");
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The empty text shows whenever the adapter count is zero: before the first response, and
        // after an empty or null one.
        listView.setEmptyView(findViewById(R.id.empty_txt));
        mAdapter = new QuestionAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QuestionActivity.this, QuestionDetailActivity.class);
                // The position indexes mList directly because this plain ListView has no header
                // rows; the bean goes out as an intent extra, so QuestionListBean has to be
                // Serializable or Parcelable.
                intent.putExtra("data", mList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested in onResume rather than onCreate, so it runs on first display and again on
        // every return; each response replaces the whole list.
        mPresenter.requestList();
    }

    @Override
    protected Class<QuestionPresenter> getPresenterClass() {
        return QuestionPresenter.class;
    }

    @Override
    protected Class<IQuestionView> getViewClass() {
        return IQuestionView.class;
    }

    @Override
    public void onSuccessList(List<QuestionListBean> list) {
        // Clearing first means a null or empty response leaves no rows and shows the empty view
        // rather than stale ones.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    private class QuestionAdapter extends BaseAdapter {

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
            // Rows are recycled, so every field below is set on each call and nothing from the
            // row's previous position survives.
            if (convertView == null) {
                convertView = LayoutInflater.from(QuestionActivity.this).inflate(R.layout.list_view_question, parent, false);
            }
            QuestionListBean bean = mList.get(position);
            ((TextView) convertView.findViewById(R.id.name_txt)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.time_txt)).setText(bean.getCreatetime());
            TextView typeTxt = (TextView) convertView.findViewById(R.id.type_txt);
            // type 1 marks an answered questionnaire in color_txt_3; any other value, 0 included,
            // shows as not answered in the theme colour.
            typeTxt.setText(bean.getType() == 1 ? "已参与" : "未参与");
            typeTxt.setTextColor(getResources().getColor(bean.getType() == 1 ? R.color.color_txt_3 : R.color.color_theme));
            // Loading into the reused ImageView through Glide replaces the request left over from
            // the row's earlier position.
            Glide.with(QuestionActivity.this).load(bean.getImg()).into((ImageView) convertView.findViewById(R.id.question_img));
            return convertView;
        }
    }
}
