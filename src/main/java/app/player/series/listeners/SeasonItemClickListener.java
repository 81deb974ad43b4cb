/*
 * Item-click handler on the seasons list that opens ListEpisodeActivity with the tapped season
 * under "season", the backdrop URL under "background_url" and seriesInfo's episode data under
 * "episode".
 */
package app.player.series.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norlabex.cat.fcd.player.activity.series.ListEpisodeActivity;
import com.norlabex.cat.fcd.player.activity.series.ListSeasonsActivity;

public final class SeasonItemClickListener implements AdapterView.OnItemClickListener {
    public final ListSeasonsActivity activity;

    public SeasonItemClickListener(final ListSeasonsActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> adapterView, final View view, final int position, final long id) {
        final Intent intent = new Intent(activity, ListEpisodeActivity.class);
        intent.putExtra("season", activity.seasonAdapter.getItem(position));
        intent.putExtra("background_url", activity.backgroundUrl);
        // This extra does not depend on the tapped position, so every tapped season receives the
        // same getEpisodes() value.
        intent.putExtra("episode", activity.seriesInfo.getEpisodes());
        activity.startActivity(intent);
    }
}
