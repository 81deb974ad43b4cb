package com.norlabex.cat.fcd.player.activity.home;

import androidx.appcompat.app.AppCompatActivity;

public class HomeTVActivity extends AppCompatActivity {}
