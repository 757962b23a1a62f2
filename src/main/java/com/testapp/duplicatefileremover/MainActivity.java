/*
 * DUPLICATE_FILES opens this screen, which shows only the shared bar.
 */
package com.testapp.duplicatefileremover;

import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

public class MainActivity extends BaseScreenActivity {
}
