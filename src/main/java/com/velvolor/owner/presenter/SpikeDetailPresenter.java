/*
 * Reads and sends one-to-one chat messages by calling the JMessage IM client directly instead of
 * going through an HTTP model. requestList loads the stored messages of one conversation into
 * ISpikeDetailView, and sendText sends a text and reports success or failure to the view.
 */
package com.velvolor.owner.presenter;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.view.ISpikeDetailView;

import java.util.List;

public class SpikeDetailPresenter implements IBasePresenter {


    private ISpikeDetailView mView;

    public SpikeDetailPresenter(ISpikeDetailView view) {
        mView = view;
    }

    /**
     * 请求列表
     */
    public void requestList(String userId) {
        Conversation conversation = JMessageClient.getSingleConversation(userId, "YOUR_JPUSH_APP_KEY");
        if (conversation != null){
            // Marks the conversation as read before its messages are handed to the view.
            conversation.resetUnreadCount();
            List<Message> list = conversation.getAllMessage();
            // A null message list leaves the view's current list as it is.
            if (list != null){
                mView.setList(list);
            }
        }
    }

    /**
     * Sends a text to the user; the view appends it once the service has taken it.
     */
    public void sendText(String userId, String text) {
        Conversation conversation = Conversation.createSingleConversation(userId);
        if (conversation == null) {
            mView.showToast("发送失败");
            return;
        }
        final Message message = conversation.createSendTextMessage(text);
        // The callback is attached before sendMessage, so the result cannot arrive with no
        // listener set.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // Result code 0 is treated as success; any other code gives the same failure toast
                // as a missing conversation.
                if (i == 0) {
                    mView.appendList(message);
                } else {
                    mView.showToast("发送失败");
                }
            }
        });
        JMessageClient.sendMessage(message);
    }

    /**
     * Empty because nothing here goes through a model request that could be cancelled.
     */
    @Override
    public void clear() {

    }
}
