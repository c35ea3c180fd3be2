package com.velvolor.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.velvolor.owner.R;
import com.velvolor.owner.activity.SpikeDetailActivity;
import com.velvolor.owner.base.BaseFragment;
import com.velvolor.owner.presenter.SpikePresenter;
import com.velvolor.owner.view.ISpikeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息: the chat conversations, latest first, with their unread counts; a row opens the chat.
 */
public class SpikeFragment extends BaseFragment<SpikePresenter, ISpikeView> implements ISpikeView {

    private final List<Conversation> mList = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spike, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setEmptyView(view.findViewById(R.id.empty_txt));
        mAdapter = new SpikeAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), SpikeDetailActivity.class);
                intent.putExtra(SpikeDetailActivity.KEY_TARGET_ID, mList.get(position).getTargetId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.requestSpikeList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPresenter.requestSpikeList();
        }
    }

    @Override
    public void setList(List<Conversation> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected Class<SpikePresenter> getPresenterClass() {
        return SpikePresenter.class;
    }

    @Override
    protected Class<ISpikeView> getViewClass() {
        return ISpikeView.class;
    }

    class SpikeAdapter extends BaseAdapter {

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
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_spike, parent, false);
            }
            Conversation conversation = mList.get(position);
            Message latest = conversation.getLatestMessage();
            int unread = conversation.getUnReadMsgCnt();
            ((TextView) convertView.findViewById(R.id.name_txt)).setText(conversation.getTitle());
            ((TextView) convertView.findViewById(R.id.content_txt)).setText(latest == null ? ""
                    : ((TextContent) latest.getContent()).getText());
            TextView unreadTxt = (TextView) convertView.findViewById(R.id.unread_txt);
            unreadTxt.setText(String.valueOf(unread));
            unreadTxt.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
