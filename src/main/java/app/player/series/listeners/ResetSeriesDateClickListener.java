/*
 * Click handler that clears the stored last series date, opens ConnectingActivity with
 * "media_type" set to "series", and finishes SeriesCategoriesActivity so it does not stay on the
 * back stack.
 */
package app.player.series.listeners;

import android.content.Intent;
import android.view.View;

import com.norlabex.cat.fcd.player.activity.home.ConnectingActivity;
import com.norlabex.cat.fcd.player.activity.series.SeriesCategoriesActivity;

public final class ResetSeriesDateClickListener implements View.OnClickListener {
    public final SeriesCategoriesActivity activity;

    public ResetSeriesDateClickListener(final SeriesCategoriesActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        // The date is cleared before ConnectingActivity is started, so the empty value is already
        // stored when that screen opens.
        activity.preferenceHelper.setSharedPreferenceLastSeriesDate("");
        final Intent intent = new Intent(activity, ConnectingActivity.class);
        intent.putExtra("media_type", "series");
        activity.startActivity(intent);
        activity.finish();
    }
}
