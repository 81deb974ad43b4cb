package com.norlabex.cat.fcd.player.activity.multi;

import androidx.appcompat.app.AppCompatActivity;

public class MultiActivity extends AppCompatActivity {}
