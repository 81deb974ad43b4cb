/*
 * Holds the whole catalogue in static lists that last as long as the process, so every screen
 * reads and changes the same objects. Lookups scan a list and return a fresh list of matches, but
 * the two category getters hand back the shared list itself. The favourite and selected setters
 * change matching model objects in place, so any list built earlier that holds them sees the new
 * flags.
 */
package com.norlabex.cat.fcd.player.apps;

import android.app.Application;
import android.os.StrictMode;

import com.norlabex.cat.fcd.player.activity.epg.epg_mobile.domain.EPGEvent;
import com.norlabex.cat.fcd.player.model.LiveCategory;
import com.norlabex.cat.fcd.player.model.LiveChannelWithEpgModel;
import com.norlabex.cat.fcd.player.model.LiveTVModel;
import com.norlabex.cat.fcd.player.model.Series;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The application; holds the in-memory store the connecting screen (or a run/test) fills. */
public class MasterMindsApp extends Application {
    /**
     * Public and mutable; whoever fills these lists replaces or edits them directly, and every
     * getter below reads whatever is there at call time.
     */
    public static List<LiveCategory> liveCategories = new ArrayList<>();
    public static List<LiveTVModel> liveChannels = new ArrayList<>();
    public static List<EPGEvent> epgEvents = new ArrayList<>();
    public static List<LiveCategory> seriesCategories = new ArrayList<>();
    public static List<Series> seriesList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The settings screen's cloud login (checkFtp) logs in on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
    }

    public static List<LiveCategory> getLiveCategories() {
        // The shared list itself is returned, so a caller that edits it changes the store.
        return liveCategories;
    }

    /** Channels of the category (EPG list not set); 1000 is the recently-watched group (channels marked selected). */
    public static List<LiveChannelWithEpgModel> getLiveChannelByCategory(int id) {
        List<LiveChannelWithEpgModel> list = new ArrayList<>();
        for (LiveTVModel c : liveChannels) {
            // Category 1000 is not matched against category_id: it collects every channel whose
            // is_selected flag is set, whatever its category.
            if (id == 1000 ? c.isIs_selected() : c.getCategory_id() == id) {
                // epg_list is left null here, so a caller that needs programmes must set it.
                LiveChannelWithEpgModel m = new LiveChannelWithEpgModel();
                m.setLiveTVModel(c);
                list.add(m);
            }
        }
        return list;
    }

    /** The channel's events in start order. */
    public static List<EPGEvent> getEpgEvents(LiveTVModel channel) {
        List<EPGEvent> list = new ArrayList<>();
        for (EPGEvent e : epgEvents) {
            // Matches on the channel's epg_channel_id string, not its stream id; a channel with no
            // matching events gets an empty list.
            if (e.getChannel_id().equals(channel.getEpg_channel_id())) list.add(e);
        }
        // Start times are millisecond strings compared as numbers, so "900" sorts before "1000"
        // although it would not as text; a non-numeric start throws NumberFormatException.
        Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(a.getStart_time()), Long.parseLong(b.getStart_time())));
        return list;
    }

    public static void setChannelFavorite(int stream_id, boolean favorite) {
        // Every channel with that stream id is changed, not only the first; an unknown id changes
        // nothing.
        for (LiveTVModel c : liveChannels) if (c.getStream_id() == stream_id) c.setIs_favorite(favorite);
    }

    public static void setChannelSelected(int stream_id, boolean selected) {
        for (LiveTVModel c : liveChannels) if (c.getStream_id() == stream_id) c.setIs_selected(selected);
    }

    public static List<LiveCategory> getSeriesCategories() {
        return seriesCategories;
    }

    public static List<Series> getSeriesByCategory(int category_id) {
        List<Series> list = new ArrayList<>();
        // The list comes back in store order, and is empty for an unknown category.
        for (Series s : seriesList) if (s.getCategory_id() == category_id) list.add(s);
        return list;
    }

    public static void setSeriesFavorite(int series_id, boolean favorite) {
        for (Series s : seriesList) if (s.getSeries_id() == series_id) s.setIs_favorite(favorite);
    }
}
