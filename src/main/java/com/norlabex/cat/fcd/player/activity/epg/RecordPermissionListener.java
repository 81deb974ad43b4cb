package com.norlabex.cat.fcd.player.activity.epg;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Opens the record dialog for the stored channel index only when permission is granted. Denial does
 * nothing; a rationale request goes on to ask the system again.
 */
public class RecordPermissionListener implements PermissionListener {
    public final LiveEpgActivity activity;
    public final int position;

    public RecordPermissionListener(final LiveEpgActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        activity.setRecord(position);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
