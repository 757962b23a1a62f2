/*
 * A feature screen with only the shared bar; ANTIVIRUS opens it.
 */
package com.phonemster.cleannexttxtn.screen.antivirus;

import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

public class AntivirusActivity extends BaseScreenActivity {
}
