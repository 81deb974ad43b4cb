/*
 * Lists one season's episodes by title and hands clicks to PlayerChooserItemClickListener, which
 * is given this activity. onCreate reads the stored account and both serializable extras, then
 * keeps the episodes whose season number equals the season's. It shows them through the shared
 * labels adapter.
 */
package com.norlabex.cat.fcd.player.activity.series;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.fcd.player.model.Episode;
import com.norlabex.cat.fcd.player.model.Season;
import com.norlabex.cat.fcd.player.model.User;

import java.util.ArrayList;
import java.util.List;

import app.player.series.listeners.PlayerChooserItemClickListener;

/** The episodes of the "season" extra, filtered from all the series' episodes ("episode" extra). */
public class ListEpisodeActivity extends AppCompatActivity {
    public ArrayAdapter<Episode> episodeAdapter;
    public User account;
    public SharedPreferenceHelper preferenceHelper;
    /**
     * Only the chosen season's episodes, in the order they arrived; positions in the list view
     * index into it.
     */
    public List<Episode> episodes;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_list);
        preferenceHelper = new SharedPreferenceHelper(this);
        account = preferenceHelper.getSharedPreferenceUser();
        Season season = (Season) getIntent().getSerializableExtra("season");
        setTitle(season.getName());
        episodes = ofSeason((List<Episode>) getIntent().getSerializableExtra("episode"), season.getSeason_number());
        ListView view = findViewById(R.id.series_list);
        view.setAdapter(episodeAdapter = SeriesCategoriesActivity.labels(this, episodes, Episode::getTitle));
        view.setOnItemClickListener(new PlayerChooserItemClickListener(this));
    }

    /**
     * Returns a new list in input order; with no matching season number it is empty, e.g. seasons
     * 1, 1, 2 filtered by 2 leave one episode.
     */
    static List<Episode> ofSeason(List<Episode> all, int seasonNumber) {
        List<Episode> list = new ArrayList<>();
        for (Episode episode : all) if (episode.getSeason() == seasonNumber) list.add(episode);
        return list;
    }
}
