/* Stand-in for the JMessage SDK (messaging service): what a message carries. */
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
