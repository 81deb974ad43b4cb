package com.norlabex.cat.fcd.player.activity.settings;

import androidx.appcompat.app.AppCompatActivity;

public class InfoActivity extends AppCompatActivity {}
