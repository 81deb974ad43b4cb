package com.norlabex.cat.fcd.player.activity.settings;

import androidx.appcompat.app.AppCompatActivity;

public class ParentalControlActivity extends AppCompatActivity {}
