/* Stand-in for the JMessage SDK (messaging service): the result callback of its calls. */
package cn.jpush.im.api;

public abstract class BasicCallback {
    /** responseCode 0 is success; responseMessage tells why not. */
    public abstract void gotResult(int responseCode, String responseMessage);
}
