/*
 * The notification cleaner opens it when the listener tracks at least one id.
 */
package com.phonemster.cleannexttxtn.screen.cleanNotification;

import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

public class NotificationCleanActivity extends BaseScreenActivity {
}
