package com.norlabex.cat.fcd.player.activity.vpn;

import androidx.appcompat.app.AppCompatActivity;

public class VpnActivity extends AppCompatActivity {}
