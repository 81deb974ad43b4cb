/*
 * Handles Save in the record dialog. The trimmed file name is checked before the minutes, so only
 * the first blank field gets a warning. After that it starts the download and schedules its
 * cancellation. PRDownloader returns an id for the started download, and a task posted to the main
 * looper passes that id to cancel; RecordDownloadListener, given the activity, receives the
 * download's callbacks.
 */
package app.player.ui.screens.live.epg.listeners;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.downloader.PRDownloader;
import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.activity.epg.LiveEpgActivity;
import com.norlabex.cat.fcd.player.activity.epg.RecordDownloadListener;

import java.io.File;

import es.dmoral.toasty.Toasty;

/**
 * Records the channel's stream into records/fileName under the app's external files folder and
 * cancels the download after the given minutes. A blank field only warns; the dialog stays.
 */
public final class RecordSaveClickListener implements View.OnClickListener {
    public final LiveEpgActivity activity;
    public final EditText fileName;
    public final EditText minutes;
    /**
     * Index into activity.channels of the channel to record.
     */
    public final int channelId;

    public RecordSaveClickListener(LiveEpgActivity activity, EditText fileName, EditText minutes, int channelId) {
        this.activity = activity;
        this.fileName = fileName;
        this.minutes = minutes;
        this.channelId = channelId;
    }

    public final void onClick(View view) {
        if (TextUtils.isEmpty(fileName.getText().toString().trim())) {
            Toasty.warning(activity, activity.getString(R.string.enter_file_name)).show();
        } else if (TextUtils.isEmpty(minutes.getText().toString().trim())) {
            Toasty.warning(activity, activity.getString(R.string.enter_record_time)).show();
        } else {
            String url = activity.channels.get(channelId).getLiveTVModel().getUrl(activity.user);
            File dir = new File(activity.getExternalFilesDir(null), "records");
            int id = PRDownloader.download(url, dir.getPath(), fileName.getText().toString().trim())
                    .build().start(new RecordDownloadListener(activity));
            // E.g. "30" gives 30 × 60 000 = 1 800 000 ms until the cancel runs.
            long ms = Long.parseLong(minutes.getText().toString().trim()) * 60_000L;
            // The cancel uses the id captured above and does not depend on the dialog, which is
            // closed at once.
            new Handler(Looper.getMainLooper()).postDelayed(() -> PRDownloader.cancel(id), ms);
            activity.recordDialog.dismiss();
        }
    }
}
