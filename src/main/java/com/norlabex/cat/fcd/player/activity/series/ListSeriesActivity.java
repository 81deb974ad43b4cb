/*
 * Lists one category's series and lets the user open or star them. A click starts
 * DetailsSeriesActivity with the category and the clicked position. A long click goes to
 * FavoriteLongClickListener, which is given this activity and may call setFavoris. Each label is
 * built from is_favorite when the row is drawn, so notifyDataSetChanged is what makes a change
 * show.
 */
package com.norlabex.cat.fcd.player.activity.series;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.apps.MasterMindsApp;
import com.norlabex.cat.fcd.player.model.Series;

import java.util.Collections;
import java.util.List;

import app.player.series.listeners.FavoriteLongClickListener;
import app.player.series.listeners.SeriesLastModifiedComparator;
import es.dmoral.toasty.Toasty;

/** The series of one category ("category_id"), newest first; favourites are starred. */
public class ListSeriesActivity extends AppCompatActivity {
    /**
     * Sorted in place; its positions are what "series_pos" and setFavoris refer to.
     */
    public List<Series> seriesList;
    private ArrayAdapter<Series> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_list);
        // Defaults to 0 when the extra is missing.
        int categoryId = getIntent().getIntExtra("category_id", 0);
        seriesList = MasterMindsApp.getSeriesByCategory(categoryId);
        Collections.sort(seriesList, SeriesLastModifiedComparator.INSTANCE);
        ListView list = findViewById(R.id.series_list);
        list.setAdapter(adapter = SeriesCategoriesActivity.labels(this, seriesList, s -> (s.isIs_favorite() ? "\u2605 " : "") + s.getName()));
        list.setOnItemLongClickListener(new FavoriteLongClickListener(this));
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, DetailsSeriesActivity.class)
                .putExtra("category_id", categoryId).putExtra("series_pos", position)));
    }

    /**
     * Flips the favourite state by series id, with a success toast when adding and an info toast
     * when removing.
     */
    public void setFavoris(int position) {
        Series series = seriesList.get(position);
        if (!series.isIs_favorite()) {
            MasterMindsApp.setSeriesFavorite(series.getSeries_id(), true);
            Toasty.success(this, series.getName() + getString(R.string.is_added_to_fav), Toast.LENGTH_SHORT, true).show();
        } else {
            MasterMindsApp.setSeriesFavorite(series.getSeries_id(), false);
            Toasty.info(this, series.getName() + getString(R.string.is_removed_from_fav), Toast.LENGTH_SHORT, true).show();
        }
        adapter.notifyDataSetChanged();
    }
}
