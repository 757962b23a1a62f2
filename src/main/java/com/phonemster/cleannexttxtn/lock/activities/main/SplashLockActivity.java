/*
 * A feature screen with only the shared bar; APP_LOCK opens it.
 */
package com.phonemster.cleannexttxtn.lock.activities.main;

import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

public class SplashLockActivity extends BaseScreenActivity {
}
