/*
 * Click handler that dismisses the same codeDialog that CodeVerifyClickListener closes on a
 * correct code, without starting any activity.
 */
package app.player.series.listeners;

import android.view.View;

import com.norlabex.cat.fcd.player.activity.series.SeriesCategoriesActivity;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final SeriesCategoriesActivity activity;

    public DismissDialogClickListener(final SeriesCategoriesActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        this.activity.codeDialog.dismiss();
    }
}
