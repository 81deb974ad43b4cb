/*
 * Run it on the UI thread: it sets epgChannelScreenLayout and channelListView to GONE, which also
 * frees the space they took in the layout.
 */
package app.player.ui.screens.live.epg.listeners;

import android.view.View;

import com.norlabex.cat.fcd.player.activity.epg.LiveEpgActivity;

/** Hides the channel banner and its programme list. */
public final class HideFooterRunnable implements Runnable {
    public final LiveEpgActivity activity;

    public HideFooterRunnable(LiveEpgActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.epgChannelScreenLayout.setVisibility(View.GONE);
        activity.channelListView.setVisibility(View.GONE);
    }
}
