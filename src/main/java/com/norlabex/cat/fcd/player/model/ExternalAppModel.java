/*
 * Names one installed app by its package name.
 */
package com.norlabex.cat.fcd.player.model;

/** An installed app to launch by package. */
public class ExternalAppModel {
    private String package_name;

    public String getPackage_name() { return package_name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
}
