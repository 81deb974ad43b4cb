/*
 * Reads and writes the app's settings in one private preferences file, storing plain values
 * directly and whole objects as Gson JSON strings. Each setter writes through its own editor with
 * apply, so the value is visible to later getters at once and reaches disk in the background.
 * Getters fall back to a default when a key was never written.
 */
package com.norlabex.cat.fcd.player.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norlabex.cat.fcd.player.model.Configuration;
import com.norlabex.cat.fcd.player.model.SelectedChannel;
import com.norlabex.cat.fcd.player.model.User;

/** The app's settings, all in one preferences file "player_prefs"; objects as JSON. */
public class SharedPreferenceHelper {
    private final SharedPreferences prefs;
    /**
     * One Gson instance serves every object key, so User, Configuration and SelectedChannel are
     * stored with their field names as JSON keys.
     */
    private final Gson gson = new Gson();

    public SharedPreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("player_prefs", Context.MODE_PRIVATE);
    }

    private String get(String key, String def) { return prefs.getString(key, def); }
    /**
     * apply() updates memory at once and writes to disk asynchronously, without reporting failure.
     */
    private void put(String key, String value) { prefs.edit().putString(key, value).apply(); }
    private void put(String key, int value) { prefs.edit().putInt(key, value).apply(); }

    /**
     * With nothing stored the JSON is null and Gson returns null, so callers get null before the
     * first setSharedPreferenceUser.
     */
    public User getSharedPreferenceUser() { return gson.fromJson(get("user", null), User.class); }
    public void setSharedPreferenceUser(User user) { put("user", gson.toJson(user)); }

    public Configuration getConfiguration() {
        String json = get("configuration", null);
        // A fresh Configuration is returned when nothing is stored, so callers always get its
        // default colour and empty icons.
        return json == null ? new Configuration() : gson.fromJson(json, Configuration.class);
    }

    public void setSharedPreferenceSelectedChannel(SelectedChannel channel) { put("selected_channel", gson.toJson(channel)); }
    /**
     * 0 is returned until a position is first saved.
     */
    public int getSharedPreferenceSeriesPosition() { return prefs.getInt("series_position", 0); }
    public void setSharedPreferenceSeriesPosition(int position) { put("series_position", position); }
    public void setSharedPreferenceLastSeriesDate(String date) { put("last_series_date", date); }
    /**
     * Reads the same "theme_pos" key that setSharedPreferenceTheme writes.
     */
    public int getShredPreferenceThemePos() { return prefs.getInt("theme_pos", 0); }
    public void setSharedPreferenceTheme(int pos) { put("theme_pos", pos); }
    public int getSharedPreferenceLiveFormat() { return prefs.getInt("live_format", 0); }
    public void setSharedPreferenceLiveFormat(int format) { put("live_format", format); }
    /**
     * The text getters return an empty string, never null, for a key never written.
     */
    public String getSharedPreferenceFtpHost() { return get("ftp_host", ""); }
    public String getSharedPreferenceFtpUser() { return get("ftp_user", ""); }
    public void setSharedPreferenceFtpUser(String user) { put("ftp_user", user); }
    public String getSharedPreferenceFtpPass() { return get("ftp_pass", ""); }
    public void setSharedPreferenceFtpPass(String pass) { put("ftp_pass", pass); }
    public String getSharedPreferenceZipCode() { return get("zip_code", ""); }
    public void setSharedPreferenceZipCode(String zip) { put("zip_code", zip); }
    public String getSharedPreferenceParentalCode() { return get("parental_code", ""); }
}
