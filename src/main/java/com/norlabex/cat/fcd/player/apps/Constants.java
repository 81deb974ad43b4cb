/*
 * Returns a new "HH:mm" formatter on each call, never a shared one.
 */
package com.norlabex.cat.fcd.player.apps;

import java.text.SimpleDateFormat;

public class Constants {
    public static SimpleDateFormat getEPGTimeFormat() {
        return new SimpleDateFormat("HH:mm");
    }
}
