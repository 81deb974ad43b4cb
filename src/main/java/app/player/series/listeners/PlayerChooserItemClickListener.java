/*
 * Item-click handler on the episode list that shows an AlertDialog with four player options and
 * gives the tapped position to a new PlayerChoiceClickListener, which launches the option picked.
 */
package app.player.series.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.norlabex.cat.fcd.R;
import com.norlabex.cat.fcd.player.activity.series.ListEpisodeActivity;

public final class PlayerChooserItemClickListener implements AdapterView.OnItemClickListener {
    public final ListEpisodeActivity activity;

    public PlayerChooserItemClickListener(ListEpisodeActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterView, final View view, final int position, final long id) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.choose_player));
        // The order of this array fixes the indices that PlayerChoiceClickListener switches on:
        // default_player 0, mx_player 1, vlc_player 2, other 3. Reordering it changes which launch
        // path runs.
        alertDialog.setItems(new String[] { activity.getString(R.string.default_player), activity.getString(R.string.mx_player), activity.getString(R.string.vlc_player), activity.getString(R.string.other) }, new PlayerChoiceClickListener(activity, position));
        alertDialog.show();
    }
}
