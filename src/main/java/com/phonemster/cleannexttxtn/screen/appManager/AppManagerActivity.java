/*
 * A feature screen with only the shared bar; APP_MANAGER opens it.
 */
package com.phonemster.cleannexttxtn.screen.appManager;

import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

public class AppManagerActivity extends BaseScreenActivity {
}
