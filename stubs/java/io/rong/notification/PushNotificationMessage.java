// Stand-in for RongCloud IM 2.x's PushNotificationMessage (io.rong.notification), which no registry serves.
// Type only: the chat service stand-in sends no push notifications.
package io.rong.notification;

public class PushNotificationMessage {
}
