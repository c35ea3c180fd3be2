/*
 * Stand-in for the JMessage (JPush IM) service behind JMessageClient: its accounts, the account
 * logged in on this phone, and each account's single conversations (latest first), in memory.
 * It holds the chat accounts of the housekeepers the stand-in server lists ("feishenghuowuguan" +
 * houseKeepId); housekeeper 3 has never signed in on a phone, so has no account. A message sent
 * lands in the sender's conversation and, unread, in the receiver's. Tests may reset() it and
 * deliver() a message another account writes on its own phone.
 */
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class JMessageStandIn {

    /** Result codes the SDK uses. */
    static final int OK = 0, NOT_LOGGED_IN = 871300, INVALID = 871301, USER_EXISTS = 898001,
            NO_SUCH_USER = 898002, LOGIN_NO_USER = 801003, WRONG_PASSWORD = 801004;

    private static final String[][] HOUSEKEEPERS = {{"feishenghuowuguan1", "王丽"}, {"feishenghuowuguan2", "李强"}};

    static final class Account extends UserInfo {
        final String password;

        Account(String userName, String password, String nickname, String address) {
            super(userName, nickname, address);
            this.password = password;
        }

        Account copy() {
            return new Account(getUserName(), password, getNickname(), getAddress());
        }
    }

    private static final Map<String, Account> sAccounts = new HashMap<>();
    private static final Map<String, List<Conversation>> sConversations = new HashMap<>();
    static Account sMe;

    static {
        reset();
    }

    private JMessageStandIn() {
    }

    /** Back to the seeded accounts, no conversations, nobody logged in. */
    public static synchronized void reset() {
        sAccounts.clear();
        sConversations.clear();
        sMe = null;
        for (String[] keeper : HOUSEKEEPERS) {
            sAccounts.put(keeper[0], new Account(keeper[0], UUID.randomUUID().toString(), keeper[1], ""));
        }
    }

    /** Account from writes text to account to; false when either account does not exist. */
    public static synchronized boolean deliver(String from, String to, String text) {
        Account sender = sAccounts.get(from);
        return sender != null && send(new Message(sender, to, new TextContent(text))) == OK;
    }

    static synchronized Account account(String userName) {
        return userName == null ? null : sAccounts.get(userName);
    }

    static synchronized void add(Account account) {
        sAccounts.put(account.getUserName(), account);
    }

    /** The owner's conversation with target; a new one goes first. */
    private static Conversation conversation(Account owner, Account target, boolean create) {
        List<Conversation> list = sConversations.get(owner.getUserName());
        if (list == null) {
            list = new ArrayList<>();
            sConversations.put(owner.getUserName(), list);
        }
        for (Conversation c : list) {
            if (c.getTargetId().equals(target.getUserName())) {
                return c;
            }
        }
        Conversation c = create ? new Conversation(owner, target) : null;
        if (c != null) {
            list.add(0, c);
        }
        return c;
    }

    /** The logged-in account's conversation with userName; null when logged out, unknown or (without create) absent. */
    public static synchronized Conversation conversationOfMe(String userName, boolean create) {
        Account target = account(userName);
        return sMe == null || target == null ? null : conversation(sMe, target, create);
    }

    static synchronized List<Conversation> conversationsOfMe() {
        if (sMe == null) {
            return null;
        }
        List<Conversation> list = sConversations.get(sMe.getUserName());
        return list == null ? new ArrayList<Conversation>() : new ArrayList<>(list);
    }

    /** Puts the message into both sides' conversations. */
    static synchronized int send(Message message) {
        Account from = account(message.getFromUser().getUserName());
        Account to = account(message.getTargetID());
        if (from == null || to == null) {
            return NO_SUCH_USER;
        }
        receive(from, conversation(from, to, true), message);
        receive(to, conversation(to, from, true), message);
        return OK;
    }

    /** Adds the message and moves the conversation to the front of the owner's list. */
    private static void receive(Account owner, Conversation conversation, Message message) {
        conversation.add(message);
        List<Conversation> list = sConversations.get(owner.getUserName());
        list.remove(conversation);
        list.add(0, conversation);
    }
}
