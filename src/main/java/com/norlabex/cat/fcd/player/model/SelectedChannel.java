/*
 * Records the last played channel: its URL, two position numbers, icon and stream id. There are no
 * setters, so a value is fixed once built; it is saved through
 * SharedPreferenceHelper.setSharedPreferenceSelectedChannel.
 */
package com.norlabex.cat.fcd.player.model;

/** The channel last played (stored as JSON under "selected_channel"). */
public class SelectedChannel {
    private String url, stream_icon;
    private int channel_pos, category_pos, stream_id;

    public SelectedChannel(String url, int channel_pos, int category_pos, String stream_icon, int stream_id) {
        this.url = url; this.channel_pos = channel_pos; this.category_pos = category_pos;
        this.stream_icon = stream_icon; this.stream_id = stream_id;
    }

    public String getUrl() { return url; }
    public int getChannel_pos() { return channel_pos; }
    public int getCategory_pos() { return category_pos; }
    public String getStream_icon() { return stream_icon; }
    public int getStream_id() { return stream_id; }
}
