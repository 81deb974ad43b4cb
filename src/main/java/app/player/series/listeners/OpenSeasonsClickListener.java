/*
 * Click handler on the series details screen that opens ListSeasonsActivity with the activity's
 * categoryId, seriesPosition and backgroundUrl as extras under "category_id", "series_pos" and
 * "background_url".
 */
package app.player.series.listeners;

import android.content.Intent;
import android.view.View;

import com.norlabex.cat.fcd.player.activity.series.DetailsSeriesActivity;
import com.norlabex.cat.fcd.player.activity.series.ListSeasonsActivity;

public final class OpenSeasonsClickListener implements View.OnClickListener {
    public final DetailsSeriesActivity activity;

    public OpenSeasonsClickListener(final DetailsSeriesActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        final Intent intent = new Intent(activity, ListSeasonsActivity.class);

        intent.putExtra("category_id", activity.categoryId);
        intent.putExtra("series_pos", activity.seriesPosition);
        // Holds whatever BackdropResponseListener last stored, which is "" after a failed backdrop
        // read.
        intent.putExtra("background_url", activity.backgroundUrl);

        activity.startActivity(intent);
    }
}
