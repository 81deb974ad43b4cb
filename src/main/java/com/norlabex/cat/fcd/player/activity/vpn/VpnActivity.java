// Only opened from the screens here; its own screen is not part of this program.
package com.norlabex.cat.fcd.player.activity.vpn;

import androidx.appcompat.app.AppCompatActivity;

public class VpnActivity extends AppCompatActivity {}
