/*
 * Stand-in for the JMessage SDK's client (messaging service), over the in-memory service in
 * JMessageStandIn. Calls answer through their callbacks on the main thread, as the SDK does. The
 * app key is the app's own (there is one app here), so the appKey arguments are not compared.
 */
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.JMessageStandIn.Account;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

import static cn.jpush.im.android.api.JMessageStandIn.*;

public final class JMessageClient {

    private JMessageClient() {
    }

    private static void answer(final BasicCallback callback, final int code, final UserInfo info) {
        if (callback == null) {
            return;
        }
        final String message = code == OK ? "Success" : "error " + code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof GetUserInfoCallback) {
                    ((GetUserInfoCallback) callback).gotResult(code, message, info);
                } else {
                    callback.gotResult(code, message);
                }
            }
        });
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * This stub keeps only the nickname and address from the optional info; the JMessage SDK also
     * stores the other optional fields, such as gender and birthday.
     */
    public static void register(String userName, String password, RegisterOptionalUserInfo info, BasicCallback callback) {
        int code;
        synchronized (JMessageStandIn.class) {
            if (blank(userName) || blank(password)) {
                code = INVALID;
            } else if (account(userName) != null) {
                code = USER_EXISTS;
            } else {
                add(new Account(userName, password, info == null ? null : info.getNickname(),
                        info == null ? null : info.getAddress()));
                code = OK;
            }
        }
        answer(callback, code, null);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        int code;
        synchronized (JMessageStandIn.class) {
            Account account = account(userName);
            if (account == null) {
                code = LOGIN_NO_USER;
            } else if (!account.password.equals(password)) {
                code = WRONG_PASSWORD;
            } else {
                sMe = account;
                code = OK;
            }
        }
        answer(callback, code, null);
    }

    /** A copy of the logged-in account's profile (null when logged out); updateMyInfo stores changes. */
    public static UserInfo getMyInfo() {
        synchronized (JMessageStandIn.class) {
            return sMe == null ? null : sMe.copy();
        }
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        int code = OK;
        synchronized (JMessageStandIn.class) {
            if (sMe == null) {
                code = NOT_LOGGED_IN;
            } else if (info == null || field == null) {
                code = INVALID;
            } else {
                // Fields other than nickname, address and all change nothing here yet still answer
                // OK, unlike the SDK, which updates fields such as signature, gender or birthday.
                if (field == UserInfo.Field.nickname || field == UserInfo.Field.all) {
                    sMe.setNickname(info.getNickname());
                }
                if (field == UserInfo.Field.address || field == UserInfo.Field.all) {
                    sMe.setAddress(info.getAddress());
                }
            }
        }
        answer(callback, code, null);
    }

    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        int code;
        Account account;
        synchronized (JMessageStandIn.class) {
            account = sMe == null ? null : account(userName);
            code = sMe == null ? NOT_LOGGED_IN : account == null ? NO_SUCH_USER : OK;
        }
        answer(callback, code, account == null ? null : account.copy());
    }

    /** The logged-in account's conversations, latest first; null when logged out. */
    public static List<Conversation> getConversationList() {
        return conversationsOfMe();
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return conversationOfMe(userName, false);
    }

    /** Sends a message made by Conversation.createSendTextMessage; its send-complete callback answers. */
    public static void sendMessage(Message message) {
        int code;
        synchronized (JMessageStandIn.class) {
            code = sMe == null ? NOT_LOGGED_IN : sMe != message.getFromUser() ? INVALID : send(message);
        }
        answer(message.getOnSendCompleteCallback(), code, null);
    }
}
