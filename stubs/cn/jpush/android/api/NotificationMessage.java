// Stand-in for JPush (cn.jpush.android.api.NotificationMessage): a shown notification with its
// title, text and extras (a JSON string).
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
