/*
 * Holds one live channel: stream id, category, name, icon URL and EPG id, plus favourite and
 * selected flags. MasterMindsApp's setters flip the flags in place on the shared objects, and its
 * category 1000 lookup collects the channels whose selected flag is set.
 */
package com.norlabex.cat.fcd.player.model;

/** A live channel; is_selected marks it recently watched. */
public class LiveTVModel {
    private int stream_id, category_id;
    private String name, stream_icon, epg_channel_id;
    private boolean is_favorite, is_selected;

    public int getStream_id() { return stream_id; }
    public void setStream_id(int stream_id) { this.stream_id = stream_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStream_icon() { return stream_icon; }
    public void setStream_icon(String stream_icon) { this.stream_icon = stream_icon; }
    /**
     * This id, not stream_id, is what MasterMindsApp.getEpgEvents compares with each event's
     * channel id.
     */
    public String getEpg_channel_id() { return epg_channel_id; }
    public void setEpg_channel_id(String epg_channel_id) { this.epg_channel_id = epg_channel_id; }
    public int getCategory_id() { return category_id; }
    public void setCategory_id(int category_id) { this.category_id = category_id; }
    public boolean isIs_favorite() { return is_favorite; }
    public void setIs_favorite(boolean is_favorite) { this.is_favorite = is_favorite; }
    public boolean isIs_selected() { return is_selected; }
    public void setIs_selected(boolean is_selected) { this.is_selected = is_selected; }

    public String getUrl(User u) {
        return u.getUrl() + "/live/" + u.getUsername() + "/" + u.getPassword() + "/" + stream_id + ".ts";
    }
}
