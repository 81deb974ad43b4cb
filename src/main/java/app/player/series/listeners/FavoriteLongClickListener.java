/*
 * Long-press handler for the series list that passes the pressed item's adapter position to
 * ListSeriesActivity.setFavoris.
 */
package app.player.series.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.norlabex.cat.fcd.player.activity.series.ListSeriesActivity;

public final class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ListSeriesActivity activity;

    public FavoriteLongClickListener(ListSeriesActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView adapterView, final View view, final int position, final long id) {
        activity.setFavoris(position);
        // Returning true consumes the long press, so a normal item click is not also delivered for
        // it.
        return true;
    }
}
