/*
 * Loads the IM client's conversation list and gives it to ISpikeView in one synchronous call, with
 * no loading dialog and no network callbacks.
 */
package com.velvolor.owner.presenter;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.view.ISpikeView;

import java.util.List;

public class SpikePresenter implements IBasePresenter {

    private ISpikeView mView;

    public SpikePresenter(ISpikeView view) {
        mView = view;
    }

    /**
     * 请求列表
     */
    public void requestSpikeList() {
        List<Conversation> list = JMessageClient.getConversationList();
        // When the client returns null, the view keeps its previous list.
        if (list != null){
            mView.setList(list);
        }
    }

    @Override
    public void clear() {

    }
}
