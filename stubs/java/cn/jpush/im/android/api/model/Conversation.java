/*
 * Stand-in for the JMessage SDK (messaging service): the logged-in account's single conversation
 * with one other account, its messages (oldest first) and its unread count, kept by JMessageStandIn.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageStandIn;
import cn.jpush.im.android.api.content.TextContent;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final UserInfo mOwner;
    private final UserInfo mTarget;
    private final List<Message> mMessages = new ArrayList<>();
    private int mUnread;

    public Conversation(UserInfo owner, UserInfo target) {
        mOwner = owner;
        mTarget = target;
    }

    /** The logged-in account's conversation with userName (made when new); null when logged out or no such account. */
    public static Conversation createSingleConversation(String userName) {
        return JMessageStandIn.conversationOfMe(userName, true);
    }

    /** A text message from the logged-in account to this conversation's target; JMessageClient.sendMessage sends it. */
    public Message createSendTextMessage(String text) {
        return new Message(mOwner, mTarget.getUserName(), new TextContent(text));
    }

    /** The service adds a message; one from the other side counts as unread. */
    public synchronized void add(Message message) {
        mMessages.add(message);
        if (message.getFromUser() != mOwner) {
            mUnread++;
        }
    }

    public String getTargetId() {
        return mTarget.getUserName();
    }

    public String getTitle() {
        return mTarget.getDisplayName();
    }

    public synchronized int getUnReadMsgCnt() {
        return mUnread;
    }

    public synchronized boolean resetUnreadCount() {
        mUnread = 0;
        return true;
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(mMessages);
    }

    public synchronized Message getLatestMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }
}
