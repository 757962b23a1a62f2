/*
 * Shared bar only; GAME_BOOSTER and its shortcut both open it.
 */
package com.phonemster.cleannexttxtn.screen.gameboost;

import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

public class GameBoostActivity extends BaseScreenActivity {
}
