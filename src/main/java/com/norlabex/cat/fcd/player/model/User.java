/*
 * Holds the account: base server URL plus username and password. Episode and LiveTVModel join
 * these into stream paths; the empty constructor lets Gson rebuild it.
 */
package com.norlabex.cat.fcd.player.model;

/** The stored account: panel server url (e.g. http://127.0.0.1:PORT), username, password. */
public class User {
    private String url, username, password;

    public User() {}
    public User(String url, String username, String password) { this.url = url; this.username = username; this.password = password; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
