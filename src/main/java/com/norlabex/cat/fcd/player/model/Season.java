/*
 * Holds a season's number and name; Serializable so it can be put in an Intent extra.
 */
package com.norlabex.cat.fcd.player.model;

import java.io.Serializable;

/** A season of a series (travels as an intent extra). */
public class Season implements Serializable {
    private int season_number;
    private String name;

    public int getSeason_number() { return season_number; }
    public void setSeason_number(int season_number) { this.season_number = season_number; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
