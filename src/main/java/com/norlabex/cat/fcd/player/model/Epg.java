/*
 * Holds one banner row as ready-to-show strings; EpgAdapter cuts the HH:mm part out of start and
 * end by position, so both must keep the "yyyy-MM-dd HH:mm:ss" form.
 */
package com.norlabex.cat.fcd.player.model;

/** A banner row: decoded title/description and formatted start/end. */
public class Epg {
    private String title, description, start, end;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getStart() { return start; }
    public void setStart(String start) { this.start = start; }
    public String getEnd() { return end; }
    public void setEnd(String end) { this.end = end; }
}
