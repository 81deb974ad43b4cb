/*
 * Lists a series' seasons, which appear only once the network answer arrives. onCreate picks the
 * series from the category and position extras after sorting with SeasonLastModifiedComparator. It
 * then binds an empty adapter and calls DetailsSeriesActivity.requestSeriesInfo with onSeriesInfo
 * as the callback. onSeriesInfo fills seriesInfo with the seasons and every episode, where
 * SeasonItemClickListener, given this activity, can read them.
 */
package com.norlabex.cat.fcd.player.activity.series;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.apps.MasterMindsApp;
import com.norlabex.cat.fcd.player.model.Episode;
import com.norlabex.cat.fcd.player.model.Season;
import com.norlabex.cat.fcd.player.model.Series;
import com.norlabex.cat.fcd.player.model.SeriesInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.player.series.listeners.SeasonItemClickListener;
import app.player.series.listeners.SeasonLastModifiedComparator;

/** The seasons of one series, from the panel's get_series_info answer (which also brings every episode). */
public class ListSeasonsActivity extends AppCompatActivity {
    public ArrayAdapter<Season> seasonAdapter;
    public String backgroundUrl;
    /**
     * Created up front so it exists before the answer comes; the episodes of all seasons share one
     * list.
     */
    public SeriesInfo seriesInfo = new SeriesInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_list);
        backgroundUrl = getIntent().getStringExtra("background_url");
        List<Series> list = MasterMindsApp.getSeriesByCategory(getIntent().getIntExtra("category_id", 0));
        Collections.sort(list, SeasonLastModifiedComparator.INSTANCE);
        Series series = list.get(getIntent().getIntExtra("series_pos", 0));
        setTitle(series.getName());
        ListView view = findViewById(R.id.series_list);
        // A fresh ArrayList backs the adapter because seasonAdapter.addAll adds to that list; a
        // fixed-size one would reject it.
        view.setAdapter(seasonAdapter = SeriesCategoriesActivity.labels(this, new ArrayList<>(), Season::getName));
        view.setOnItemClickListener(new SeasonItemClickListener(this));
        DetailsSeriesActivity.requestSeriesInfo(this, series, this::onSeriesInfo);
    }

    /** {"seasons":[..],"episodes":{"1":[..],..}}; an unreadable answer leaves the list empty. */
    private void onSeriesInfo(String response) {
        try {
            JsonObject info = JsonParser.parseString(response).getAsJsonObject();
            seriesInfo.setSeasons(Arrays.asList(new Gson().fromJson(info.get("seasons"), Season[].class)));
            // Each key holds one season's array, turned back into JSON text for Episode.fromJson;
            // all are appended into one list.
            for (Map.Entry<String, JsonElement> season : info.getAsJsonObject("episodes").entrySet()) {
                seriesInfo.getEpisodes().addAll(Episode.fromJson(season.getValue().toString()));
            }
        } catch (RuntimeException e) {
            // Any parse failure returns before addAll, so the list stays empty, though seasons set
            // before the failure remain in seriesInfo.
            return;
        }
        seasonAdapter.addAll(seriesInfo.getSeasons());
    }
}
