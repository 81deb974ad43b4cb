/*
 * Holds one catalogue series: ids, name, cover URL and a last-modified string kept as given.
 * MasterMindsApp filters these by category_id and flips is_favorite in place by series_id.
 */
package com.norlabex.cat.fcd.player.model;

/** A series of the catalogue. */
public class Series {
    private int series_id, category_id;
    private String name, cover, last_modified;
    private boolean is_favorite;

    public int getSeries_id() { return series_id; }
    public void setSeries_id(int series_id) { this.series_id = series_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public int getCategory_id() { return category_id; }
    public void setCategory_id(int category_id) { this.category_id = category_id; }
    public String getLast_modified() { return last_modified; }
    public void setLast_modified(String last_modified) { this.last_modified = last_modified; }
    public boolean isIs_favorite() { return is_favorite; }
    public void setIs_favorite(boolean is_favorite) { this.is_favorite = is_favorite; }
}
