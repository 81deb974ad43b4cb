/*
 * Small static helpers: a TV check, finding the current guide event, Base64 text decoding,
 * millisecond formatting and hiding the system bars.
 */
package com.norlabex.cat.fcd.player.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Base64;
import android.view.View;

import com.norlabex.cat.fcd.player.activity.epg.epg_mobile.domain.EPGEvent;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;

public class Utils {
    public static boolean checkIsTelevision(Context context) {
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // True only when the current UI mode type is television.
        return ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Index of the event airing now (start <= now < end), else -1. */
    public static int findNowEvent(List<EPGEvent> events) {
        // Start and end are millisecond strings; the range is half-open, so for start "1000" and
        // end "2000" a now of 2000 no longer matches.
        long now = System.currentTimeMillis();
        for (int i = 0; i < events.size(); i++) {
            EPGEvent e = events.get(i);
            // The first matching index wins, so with overlapping events the earlier one in the
            // list is returned.
            if (Long.parseLong(e.getStart_time()) <= now && now < Long.parseLong(e.getEnd_time())) return i;
        }
        return -1;
    }

    public static String encode64ToString(String base64) {
        // Decodes Base64 text and reads the bytes as UTF-8.
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String getDate(String millis, String pattern) {
        // A new formatter in the default locale and time zone formats the parsed millisecond
        // count; non-numeric input throws NumberFormatException.
        return new SimpleDateFormat(pattern).format(Long.parseLong(millis));
    }

    /** Hides the system bars (immersive sticky). */
    public static void FullScreenCall(Activity activity) {
        // Immersive sticky lets a swipe show the bars for a moment, after which they hide again
        // without another call.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
