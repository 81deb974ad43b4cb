/*
 * Acts on the selection from the dialog that PlayerChooserItemClickListener builds, where which is
 * the index of the chosen item: 0 starts the in-app EpisodePlayerActivity, 1 and 2 each target one
 * external app by package, and 3 opens a system chooser. The external cases build their URI from
 * the episode at the stored position in episodeAdapter, resolved with the activity's account. The
 * dialog is dismissed before any launch.
 */
package app.player.series.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norlabex.cat.fcd.player.activity.series.EpisodePlayerActivity;
import com.norlabex.cat.fcd.player.activity.series.ListEpisodeActivity;
import com.norlabex.cat.fcd.player.model.Episode;

import app.utils.CommonUtils;

public final class PlayerChoiceClickListener implements DialogInterface.OnClickListener {
    public final ListEpisodeActivity activity;
    /**
     * Adapter position of the tapped episode, fixed when the choice dialog was built.
     */
    public final int position;

    public PlayerChoiceClickListener(ListEpisodeActivity activity, int pos) {
        this.activity = activity;
        this.position = pos;
    }

    public final void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        switch (which) {
            case 3: {
                final Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(activity.episodeAdapter.getItem(position).getUrl(activity.account)), "video/*");
                activity.startActivity(Intent.createChooser(intent, "Complete action using"));
                break;
            }
            case 2:
                try {
                    final Intent vlcIntent = new Intent("android.intent.action.VIEW");
                    vlcIntent.setPackage("org.videolan.vlc");
                    vlcIntent.setDataAndType(Uri.parse(activity.episodeAdapter.getItem(position).getUrl(activity.account)), "video/*");
                    activity.startActivity(vlcIntent);
                } catch (Exception e) {
                    final Intent storeIntent = CommonUtils.newIntentWithFlags("android.intent.action.VIEW", Intent.FLAG_ACTIVITY_NEW_TASK);
                    storeIntent.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                    activity.startActivity(storeIntent);
                }
                break;
            case 1:
                try {
                    final Intent mxIntent = new Intent("android.intent.action.VIEW");
                    mxIntent.setPackage("com.mxtech.videoplayer.ad");
                    // Only the URI is set here, with no MIME type, unlike cases 2 and 3.
                    mxIntent.setData(Uri.parse(activity.episodeAdapter.getItem(position).getUrl(activity.account)));
                    activity.startActivity(mxIntent);
                } catch (Exception e) {
                    final Intent storeIntent = CommonUtils.newIntentWithFlags("android.intent.action.VIEW", Intent.FLAG_ACTIVITY_NEW_TASK);
                    storeIntent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                    activity.startActivity(storeIntent);
                }
                break;
            case 0:
                final Intent playerIntent = new Intent(activity, EpisodePlayerActivity.class);
                // The chosen position goes through preferences rather than the intent, while the
                // full episode list is sent as JSON under "episodes".
                activity.preferenceHelper.setSharedPreferenceSeriesPosition(position);
                playerIntent.putExtra("episodes", Episode.toJson(activity.episodes));
                activity.startActivity(playerIntent);
                break;
        }
    }
}
