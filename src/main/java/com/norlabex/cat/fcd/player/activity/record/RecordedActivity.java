package com.norlabex.cat.fcd.player.activity.record;

import androidx.appcompat.app.AppCompatActivity;

public class RecordedActivity extends AppCompatActivity {}
