package app.player.series.listeners;

import com.norlabex.cat.fcd.player.model.Series;

import java.util.Comparator;

public final class DetailsSeriesLastModifiedComparator implements Comparator {
    public static final DetailsSeriesLastModifiedComparator INSTANCE;

    static {
        INSTANCE = new DetailsSeriesLastModifiedComparator();
    }

    // Newest first
    public final int compare(Object o, final Object o2) {
        return ((Series) o2).getLast_modified().compareTo(((Series) o).getLast_modified());
    }
}
