/*
 * Shared, stateless comparator that orders Series by last-modified value, newest first, by calling
 * compareTo on the second argument's value with the first's.
 */
package app.player.series.listeners;

import com.norlabex.cat.fcd.player.model.Series;

import java.util.Comparator;

public final class DetailsSeriesLastModifiedComparator implements Comparator<Series> {
    public static final DetailsSeriesLastModifiedComparator INSTANCE;

    static {
        INSTANCE = new DetailsSeriesLastModifiedComparator();
    }

    // Newest first
    public final int compare(Series o, final Series o2) {
        return o2.getLast_modified().compareTo(o.getLast_modified());
    }
}
