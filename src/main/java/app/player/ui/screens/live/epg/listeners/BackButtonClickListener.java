/*
 * On a back button click, releasePlayer runs on the player fragment first, and only then does
 * finish() close the guide activity.
 */
package app.player.ui.screens.live.epg.listeners;

import android.view.View;

import com.norlabex.cat.fcd.player.activity.epg.LiveEpgActivity;

public final class BackButtonClickListener implements View.OnClickListener {
    public final LiveEpgActivity activity;

    public BackButtonClickListener(LiveEpgActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.playerFragment.releasePlayer();
        activity.finish();
    }
}
