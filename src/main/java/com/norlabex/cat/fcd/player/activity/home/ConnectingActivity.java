package com.norlabex.cat.fcd.player.activity.home;

import androidx.appcompat.app.AppCompatActivity;

public class ConnectingActivity extends AppCompatActivity {}
