/*
 * Stand-in for the JMessage SDK (messaging service): one message of a single conversation.
 * Made by Conversation.createSendTextMessage (or by the service for a message that arrives).
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final UserInfo mFrom;
    private final String mTargetName;
    private final MessageContent mContent;
    private BasicCallback mOnSendComplete;

    public Message(UserInfo from, String targetName, MessageContent content) {
        mFrom = from;
        mTargetName = targetName;
        mContent = content;
    }

    public UserInfo getFromUser() {
        return mFrom;
    }

    /** The user name of the account the message goes to. */
    public String getTargetID() {
        return mTargetName;
    }

    public MessageContent getContent() {
        return mContent;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        mOnSendComplete = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return mOnSendComplete;
    }
}
