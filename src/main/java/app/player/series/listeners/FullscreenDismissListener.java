/*
 * On any dismiss event, re-applies FLAG_NOT_FOCUSABLE and sticky immersive navigation hiding to
 * the window of the dialog passed to the constructor.
 */
package app.player.series.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

public final class FullscreenDismissListener implements DialogInterface.OnDismissListener {
    public final Dialog dialog;

    public FullscreenDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        // Applied to the held dialog.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // With the sticky immersive flag, swiped-in bars hide again on their own; with
        // HIDE_NAVIGATION alone, the first touch would clear the hiding.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
