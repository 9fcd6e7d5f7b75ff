// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging,
// firebase-messaging). That library is not served here in a form this app can use.
// Made, like the real one, from the Bundle FCM delivers: "from" is the sender or "/topics/NAME",
// every key that is not reserved ("from", "message_type", "collapse_key", "google.*", "gcm.*") is
// the data map, and a notification part is present when "gcm.n.e" (or the older
// "gcm.notification.e") is "1", with its body under "gcm.n.body" (or "gcm.notification.body").
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    public Notification getNotification() {
        if ("1".equals(notificationValue("e"))) {
            return new Notification(notificationValue("body"));
        }
        return null;
    }

    private String notificationValue(String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
