/*
 * Keeps a process-wide status string that starts empty; onBind returns null, so no client can
 * bind.
 */
package com.norlabex.cat.fcd.player.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Holds the last EPG-download status action; the download itself is not part of this program. */
public class EpgDownloadService extends Service {
    public static String currentDownload_status = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
