/*
 * Tracks live notifications for the cleaner. The system calls onNotificationPosted and
 * onNotificationRemoved, which add and drop ids. While the service runs, the static instance lets
 * the app read the set.
 */
package com.phonemster.cleannexttxtn.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.LinkedHashSet;
import java.util.Set;

/** The notification cleaner's listener: keeps the ids of the notifications that are posted and not yet removed. */
public class NotificationListener extends NotificationListenerService {
    /** The running service, or null while it does not run. */
    public static NotificationListener instance;

    /**
     * Holds bare ids, so two notifications sharing an id count once and removing either drops it;
     * LinkedHashSet keeps posting order.
     */
    public final Set<Integer> notificationIDs = new LinkedHashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        notificationIDs.add(sbn.getId());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        notificationIDs.remove(sbn.getId());
    }
}
