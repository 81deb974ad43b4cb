package com.norlabex.cat.fcd.player.activity.catchup;

import androidx.appcompat.app.AppCompatActivity;

public class CatchupCategoryActivity extends AppCompatActivity {}
