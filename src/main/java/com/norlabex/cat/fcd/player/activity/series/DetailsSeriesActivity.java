/*
 * Shows one series' name with a seasons button and asks the panel for the series' details, which
 * arrive later through BackdropResponseListener. onCreate reads both extras, sorts the category's
 * series with DetailsSeriesLastModifiedComparator and takes the entry at the position. The
 * position therefore names the right series only if the opening screen listed them in the same
 * order. requestSeriesInfo is static and shared with ListSeasonsActivity, which passes its own
 * listener.
 */
package com.norlabex.cat.fcd.player.activity.series;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.apps.MasterMindsApp;
import com.norlabex.cat.fcd.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.fcd.player.model.Series;
import com.norlabex.cat.fcd.player.model.User;

import java.util.Collections;
import java.util.List;

import app.player.series.listeners.BackdropResponseListener;
import app.player.series.listeners.DetailsSeriesLastModifiedComparator;
import app.player.series.listeners.OpenSeasonsClickListener;
import app.player.series.listeners.SilentErrorListener;

/** One series ("category_id", "series_pos"); the panel's get_series_info answer brings its backdrop. */
public class DetailsSeriesActivity extends AppCompatActivity {
    /**
     * Both default to 0 when the extra is missing, and are public fields the listeners given this
     * activity can read.
     */
    public int categoryId, seriesPosition;
    public String backgroundUrl = "";
    public ImageView backdropImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_series);
        categoryId = getIntent().getIntExtra("category_id", 0);
        seriesPosition = getIntent().getIntExtra("series_pos", 0);
        List<Series> list = MasterMindsApp.getSeriesByCategory(categoryId);
        Collections.sort(list, DetailsSeriesLastModifiedComparator.INSTANCE);
        Series series = list.get(seriesPosition);
        backdropImage = findViewById(R.id.backdrop_image);
        ((TextView) findViewById(R.id.series_name)).setText(series.getName());
        findViewById(R.id.btn_seasons).setOnClickListener(new OpenSeasonsClickListener(this));
        requestSeriesInfo(this, series, new BackdropResponseListener(this));
    }

    /** Asks the stored account's panel for get_series_info of the series; errors are ignored. */
    static void requestSeriesInfo(Context context, Series series, Response.Listener<String> listener) {
        // The account is reread from preferences on each call, so the URL and credentials stored
        // at that moment are used.
        User user = new SharedPreferenceHelper(context).getSharedPreferenceUser();
        String url = user.getUrl() + "/player_api.php?username=" + user.getUsername() + "&password=" + user.getPassword()
                + "&action=get_series_info&series_id=" + series.getSeries_id();
        // Each call makes a new request queue; Volley hands the answer to listener as a string on
        // the main thread.
        Volley.newRequestQueue(context).add(new StringRequest(url, listener, SilentErrorListener.INSTANCE));
    }
}
