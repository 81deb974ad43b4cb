/*
 * Plain holder for one programme, filled through setters; EPGView parses start_time and end_time
 * with Long.parseLong to place and hit-test it, and decodes the title before drawing.
 */
package com.norlabex.cat.fcd.player.activity.epg.epg_mobile.domain;

/** A programme: channel_id is the channel's epg_channel_id; title/desc are Base64; times are epoch ms strings. */
public class EPGEvent {
    /**
     * Every field starts null; the two times must be whole-number strings for those parses to
     * work.
     */
    private String channel_id, programme_title, programme_desc, start_time, end_time;

    public String getChannel_id() { return channel_id; }
    public void setChannel_id(String channel_id) { this.channel_id = channel_id; }
    public String getProgramme_title() { return programme_title; }
    public void setProgramme_title(String programme_title) { this.programme_title = programme_title; }
    public String getProgramme_desc() { return programme_desc; }
    public void setProgramme_desc(String programme_desc) { this.programme_desc = programme_desc; }
    public String getStart_time() { return start_time; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public String getEnd_time() { return end_time; }
    public void setEnd_time(String end_time) { this.end_time = end_time; }
}
