/* Stand-in for the JMessage SDK (messaging service): an account's profile. */
package cn.jpush.im.android.api.model;

public abstract class UserInfo {

    /** The profile fields updateMyInfo can change. */
    public enum Field { nickname, birthday, signature, gender, region, address, avatar, extras, all }

    private final String mUserName;
    private String mNickname;
    private String mAddress;

    protected UserInfo(String userName, String nickname, String address) {
        mUserName = userName;
        mNickname = nickname;
        mAddress = address;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    /** The nickname, or the user name when there is none. */
    public String getDisplayName() {
        return mNickname == null || mNickname.isEmpty() ? mUserName : mNickname;
    }
}
