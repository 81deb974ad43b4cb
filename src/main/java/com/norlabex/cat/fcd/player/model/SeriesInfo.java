/*
 * Holds one series' seasons and episodes. Both lists start empty, so a reply that omits either key
 * still gives callers a non-null list to walk.
 */
package com.norlabex.cat.fcd.player.model;

import java.util.ArrayList;
import java.util.List;

/** get_series_info of one series: its seasons and all its episodes. */
public class SeriesInfo {
    private List<Season> seasons = new ArrayList<>();
    private ArrayList<Episode> episodes = new ArrayList<>();

    public List<Season> getSeasons() { return seasons; }
    public void setSeasons(List<Season> seasons) { this.seasons = seasons; }
    public ArrayList<Episode> getEpisodes() { return episodes; }
    public void setEpisodes(ArrayList<Episode> episodes) { this.episodes = episodes; }
}
