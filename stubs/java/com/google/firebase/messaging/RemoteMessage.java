/* Stand-in for Firebase Cloud Messaging, which no registry serves: only the members this app calls. */
package com.google.firebase.messaging;

import java.util.Map;

/**
 * Returns the data and notification given to its constructor; null data stays null here, where
 * Firebase's getData returns an empty map.
 */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title, body, clickAction, icon;

        public Notification(String title, String body, String clickAction, String icon) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }

        public String getIcon() {
            return icon;
        }
    }
}
