package app.player.series.listeners;

import android.app.Dialog;
import android.content.DialogInterface;

public final class FullscreenDismissListener implements DialogInterface.OnDismissListener {
    public final Dialog dialog;

    public FullscreenDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        final Dialog dialog = this.dialog;
        // 8 is FLAG_NOT_FOCUSABLE; 4098 is IMMERSIVE_STICKY (4096) plus HIDE_NAVIGATION (2),
        // applied to the held dialog.
        dialog.getWindow().setFlags(8, 8);
        dialog.getWindow().getDecorView().setSystemUiVisibility(4098);
    }
}
