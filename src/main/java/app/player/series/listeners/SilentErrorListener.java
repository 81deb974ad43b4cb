/*
 * Shared Volley error listener whose empty body drops every request error, with no logging and no
 * user feedback.
 */
package app.player.series.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SilentErrorListener implements Response.ErrorListener {
    public static final SilentErrorListener INSTANCE;

    static {
        INSTANCE = new SilentErrorListener();
    }

    // Errors are ignored
    public final void onErrorResponse(VolleyError error) {
    }
}
