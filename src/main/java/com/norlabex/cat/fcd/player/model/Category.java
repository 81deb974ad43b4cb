/*
 * Holds one settings item: a display name, a drawable resource id, and an optional image URL that
 * SettingsAdapter loads over the drawable.
 */
package com.norlabex.cat.fcd.player.model;

/** A settings item: name, drawable id and image URL. */
public class Category {
    private String name, image;
    private int icon;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
