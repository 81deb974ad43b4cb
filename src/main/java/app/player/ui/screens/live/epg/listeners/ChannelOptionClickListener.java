/*
 * Turns the index chosen in the channel options dialog into an action for the channel at position
 * on the owning guide activity. Favourite, search and remove-from-recently are passed to the
 * activity. Recording first goes through a Dexter storage-write permission check, whose
 * RecordPermissionListener carries the activity and position. The two external player options go
 * through openPlayer with a package name and an optional MIME type. An index outside 0 to 5 does
 * nothing.
 */
package app.player.ui.screens.live.epg.listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.karumi.dexter.Dexter;
import com.norlabex.cat.fcd.player.activity.epg.LiveEpgActivity;
import com.norlabex.cat.fcd.player.activity.epg.RecordPermissionListener;

import app.utils.CommonUtils;

/**
 * Follows the menu order built in LiveEpgActivity.onLongClick: 0 favourite, 1 search, 2 record,
 * 3 MX Player, 4 VLC, 5 remove from recently (category 1000 only).
 */
public final class ChannelOptionClickListener implements DialogInterface.OnClickListener {
    public final LiveEpgActivity activity;
    /**
     * Index into activity.channels, fixed when the dialog is built, so that list must not change
     * before a choice is made.
     */
    public final int position;

    public ChannelOptionClickListener(LiveEpgActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                activity.setFavoris(position);
                break;
            case 1:
                activity.showSearchDlg();
                break;
            case 2:
                Dexter.withContext(activity).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new RecordPermissionListener(activity, position)).check();
                break;
            case 3:
                // MX Player takes the URL without a MIME type, VLC with "video/*".
                openPlayer("com.mxtech.videoplayer.ad", null);
                break;
            case 4:
                openPlayer("org.videolan.vlc", "video/*");
                break;
            case 5:
                LiveEpgActivity.removeRecentlyAt(activity, position);
                break;
        }
    }

    /** Sends the channel's stream to that player app; if it is missing, opens its store page. */
    private void openPlayer(String pkg, String type) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(pkg);
            // A null type sets the URI alone; the URL is built for activity.user.
            intent.setDataAndType(Uri.parse(activity.channels.get(position).getLiveTVModel().getUrl(activity.user)), type);
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(CommonUtils.newIntentWithFlags(Intent.ACTION_VIEW, Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(Uri.parse("market://details?id=" + pkg)));
        }
    }
}
