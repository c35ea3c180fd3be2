package com.velvolor.owner.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.presenter.SpikeDetailPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ISpikeDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询: the chat with one user (extra key_target_id, their chat user name): the messages so
 * far, and a box to send a new one.
 */
public class SpikeDetailActivity extends BaseActivity<SpikeDetailPresenter, ISpikeDetailView> implements ISpikeDetailView {

    public static final String KEY_TARGET_ID = "key_target_id";

    private final List<Message> mList = new ArrayList<>();
    private BaseAdapter mAdapter;
    private ListView mListView;
    private EditText mEdit;
    private String mTargetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spike_detail);
        initTitleBar("在线咨询");
        mTargetId = getIntent().getStringExtra(KEY_TARGET_ID);
        mListView = (ListView) findViewById(R.id.list_view);
        mEdit = (EditText) findViewById(R.id.edit);
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        findViewById(R.id.send_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEdit.getText().toString().trim();
                if (StringUtil.isNull(text)) {
                    showToast("请输入内容");
                } else {
                    mPresenter.sendText(mTargetId, text);
                }
            }
        });
        mPresenter.requestList(mTargetId);
    }

    @Override
    public void setList(List<Message> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mList.size() - 1);
    }

    @Override
    public void appendList(Message message) {
        mList.add(message);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mList.size() - 1);
        mEdit.setText("");
    }

    @Override
    protected Class<SpikeDetailPresenter> getPresenterClass() {
        return SpikeDetailPresenter.class;
    }

    @Override
    protected Class<ISpikeDetailView> getViewClass() {
        return ISpikeDetailView.class;
    }

    class MessageAdapter extends BaseAdapter {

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
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SpikeDetailActivity.this).inflate(R.layout.list_view_spike_detail, parent, false);
            }
            Message message = mList.get(position);
            ((TextView) convertView.findViewById(R.id.name_txt)).setText(message.getFromUser().getDisplayName());
            ((TextView) convertView.findViewById(R.id.content_txt)).setText(((TextContent) message.getContent()).getText());
            return convertView;
        }
    }
}
