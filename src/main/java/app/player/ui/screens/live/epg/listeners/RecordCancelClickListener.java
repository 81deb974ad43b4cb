/*
 * Handles the record dialog's cancel button by only dismissing activity.recordDialog, so no
 * download is started and nothing else changes.
 */
package app.player.ui.screens.live.epg.listeners;

import android.view.View;

import com.norlabex.cat.fcd.player.activity.epg.LiveEpgActivity;

public final class RecordCancelClickListener implements View.OnClickListener {
    public final LiveEpgActivity activity;

    public RecordCancelClickListener(LiveEpgActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.recordDialog.dismiss();
    }
}
