/* Stand-in for the JMessage SDK (messaging service): the profile given at registration. */
package cn.jpush.im.android.api.options;

public class RegisterOptionalUserInfo {
    private String mNickname;
    private String mAddress;

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAddress() {
        return mAddress;
    }
}
