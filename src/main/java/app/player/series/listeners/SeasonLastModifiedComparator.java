package app.player.series.listeners;

import com.norlabex.cat.fcd.player.model.Series;

import java.util.Comparator;

public final class SeasonLastModifiedComparator implements Comparator {
    public static final SeasonLastModifiedComparator INSTANCE;

    static {
        INSTANCE = new SeasonLastModifiedComparator();
    }

    // Newest first
    public final int compare(final Object o, final Object o2) {
        // Comparing o2 against o reverses the natural order; a null date on o2 throws
        // NullPointerException.
        return ((Series) o2).getLast_modified().compareTo(((Series) o).getLast_modified());
    }
}
