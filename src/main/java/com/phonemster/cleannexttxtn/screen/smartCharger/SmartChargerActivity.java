/*
 * SMART_CHARGER opens it, once write-settings access is granted.
 */
package com.phonemster.cleannexttxtn.screen.smartCharger;

import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

public class SmartChargerActivity extends BaseScreenActivity {
}
