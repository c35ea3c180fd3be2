package com.velvolor.owner.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.velvolor.owner.model.bean.UserBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The logged-in user, kept in the app's preferences, and the flags that make each tab reload once.
 */
public class AppInfo {

    public static boolean FLAG_FIRST_TAB;
    public static boolean FLAG_SECOND_TAB;
    public static boolean FLAG_THIRD_TAB;
    public static boolean FLAG_FOURTH_TAB;

    public static boolean J_MESSAGE_LOGIN;

    private static final String PREFS_NAME = "app_info";
    private static final String KEY_USER = "user";

    /**
     * @return the stored user, or null when nobody is logged in.
     */
    public static UserBean getUserBean(Context context) {
        String value = prefs(context).getString(KEY_USER, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            return (UserBean) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Stores the user; null logs out.
     */
    public static void saveUserBean(Context context, UserBean bean) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (bean == null) {
            editor.remove(KEY_USER);
        } else {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(bean);
                out.close();
                editor.putString(KEY_USER, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        editor.commit();
    }

    public static boolean isLogin(Context context) {
        return getUserBean(context) != null;
    }

    public static boolean hasVillage(Context context) {
        UserBean bean = getUserBean(context);
        return bean != null && bean.getVillageId() > 0;
    }

    public static boolean isValidate(Context context) {
        UserBean bean = getUserBean(context);
        return bean != null && bean.getIsValidate() == 1;
    }

    public static void refreshAllTab() {
        FLAG_FIRST_TAB = true;
        FLAG_SECOND_TAB = true;
        FLAG_THIRD_TAB = true;
        FLAG_FOURTH_TAB = true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
