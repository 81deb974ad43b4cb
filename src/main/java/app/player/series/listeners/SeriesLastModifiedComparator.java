/*
 * Stateless shared comparator for Series by last-modified value, descending, because the arguments
 * are swapped in the compareTo call.
 */
package app.player.series.listeners;

import com.norlabex.cat.fcd.player.model.Series;

import java.util.Comparator;

public final class SeriesLastModifiedComparator implements Comparator<Series> {
    public static final SeriesLastModifiedComparator INSTANCE;

    static {
        INSTANCE = new SeriesLastModifiedComparator();
    }

    // Newest first
    public final int compare(Series o, final Series o2) {
        return o2.getLast_modified().compareTo(o.getLast_modified());
    }
}
