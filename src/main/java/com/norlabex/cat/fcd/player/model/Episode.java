/*
 * Holds one episode's id, title, file extension and season number, and builds its stream URL from
 * an account. Whole lists of episodes are turned to and from JSON with a fresh Gson each call.
 */
package com.norlabex.cat.fcd.player.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/** An episode of a series (travels as an extra, or as JSON for the player). */
public class Episode implements Serializable {
    private String id, title, container_extension;
    private int season;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContainer_extension() { return container_extension; }
    public void setContainer_extension(String container_extension) { this.container_extension = container_extension; }
    public int getSeason() { return season; }
    public void setSeason(int season) { this.season = season; }

    public String getUrl(User u) {
        return u.getUrl() + "/series/" + u.getUsername() + "/" + u.getPassword() + "/" + id + "." + container_extension;
    }

    public static String toJson(List<Episode> episodes) {
        return new Gson().toJson(episodes);
    }

    public static List<Episode> fromJson(String json) {
        // The anonymous TypeToken subclass keeps the List<Episode> element type, so Gson builds
        // Episode objects rather than maps.
        return new Gson().fromJson(json, new TypeToken<List<Episode>>() {}.getType());
    }
}
