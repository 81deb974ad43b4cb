/*
 * Reports a failed record download with an error toast on the given activity; a completed download
 * gets no feedback here.
 */
package com.norlabex.cat.fcd.player.activity.epg;

import com.downloader.OnDownloadListener;
import com.norlabex.cat.fcd.player.R;

import es.dmoral.toasty.Toasty;

public class RecordDownloadListener implements OnDownloadListener {
    public final LiveEpgActivity activity;

    public RecordDownloadListener(final LiveEpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadComplete() {
    }

    @Override
    public void onError(com.downloader.Error error) {
        Toasty.error(activity, activity.getString(R.string.record_error)).show();
    }
}
