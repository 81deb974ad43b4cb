// Only opened from the screens here; its own screen is not part of this program.
package com.norlabex.cat.fcd.player.activity.multi;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Declares no members, so no layout or extras are read when started.
 */
public class MultiActivity extends AppCompatActivity {}
