/*
 * Volley success callback that parses a series-details JSON response and, when its "info" object
 * has a "backdrop_path" array, stores the first entry on the details activity as backgroundUrl and
 * loads it into backdropImage with Glide.
 */
package app.player.series.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.norlabex.cat.fcd.player.activity.series.DetailsSeriesActivity;

import org.json.JSONObject;

public final class BackdropResponseListener implements Response.Listener<String> {
    public final DetailsSeriesActivity activity;

    public BackdropResponseListener(final DetailsSeriesActivity activity) {
        this.activity = activity;
    }

    public final void onResponse(String response) {
        Log.e("responseString", response);

        // Only the backdrop image of the series details is used here
        try {
            // A body that is not a JSON object, or an "info" value that is not an object, falls
            // into the empty outer catch, so backgroundUrl and the image are left as they were.
            final JSONObject seriesInfo = new JSONObject(response);
            if(seriesInfo.has("info")) {
                final JSONObject info = seriesInfo.getJSONObject("info");

                if (info.has("backdrop_path")) {
                    try {
                        activity.backgroundUrl = info.getJSONArray("backdrop_path").getString(0);
                        Glide.with(activity.getApplicationContext()).load(activity.backgroundUrl).into(activity.backdropImage);
                    } catch(Exception exception) {
                        // getString(0) throws on an empty or non-array value before anything is
                        // assigned, so without this reset an older URL would be forwarded later by
                        // OpenSeasonsClickListener.
                        activity.backgroundUrl = "";
                    }
                }
            }
        } catch(Exception exception) {
        }
    }
}
