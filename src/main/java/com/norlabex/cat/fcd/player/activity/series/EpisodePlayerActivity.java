/*
 * onCreate parses the episode list from the extra and takes the entry at the series position
 * stored in preferences. It puts the player fragment in place of the window content and asks it to
 * play the URL built for the stored account. The fragment lives as long as the activity, and its
 * player is released in onDestroy.
 */
package com.norlabex.cat.fcd.player.activity.series;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.fcd.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.fcd.player.model.Episode;
import com.norlabex.cat.fcd.player.players.ExtendExoplayerFragment;

/** Plays the episode at the stored series position of the "episodes" JSON extra, full window. */
public class EpisodePlayerActivity extends AppCompatActivity {
    public ExtendExoplayerFragment playerFragment = new ExtendExoplayerFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(this);
        Episode episode = Episode.fromJson(getIntent().getStringExtra("episodes")).get(prefs.getSharedPreferenceSeriesPosition());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, playerFragment).commit();
        playerFragment.play(episode.getUrl(prefs.getSharedPreferenceUser()));
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy(), while the fragment is still around.
        playerFragment.releasePlayer();
        super.onDestroy();
    }
}
