// Stand-in for JPush (cn.jpush.android.api.CustomMessage): a custom (pass-through) message as the
// push service hands it to the app's receiver.
package cn.jpush.android.api;

public class CustomMessage {

    public String messageId;
    public String extra;
    public String message;
    public String title;
}
