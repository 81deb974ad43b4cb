/*
 * Adapts a list of Epg items to rows of the layout id given at construction, each showing a time
 * range and a title. Rows are recycled by the list view, so getView rewrites both labels on every
 * call.
 */
package com.norlabex.cat.fcd.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.model.Epg;

import java.util.List;

/** Banner rows: "HH:mm - HH:mm" and the title; start/end are "yyyy-MM-dd HH:mm:ss". */
public class EpgAdapter extends ArrayAdapter<Epg> {
    private final int resource;

    public EpgAdapter(Context context, int resource, List<Epg> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; inflation happens only when the list has no view to hand
        // back.
        if (view == null) view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // Characters 11 to 16 of a "yyyy-MM-dd HH:mm:ss" string are the "HH:mm" part, so
        // "yyyy-MM-dd 21:30:00" becomes "21:30"; each string needs at least 16 characters.
        Epg epg = getItem(position);
        ((TextView) view.findViewById(R.id.txt_epg_time)).setText(epg.getStart().substring(11, 16) + " - " + epg.getEnd().substring(11, 16));
        ((TextView) view.findViewById(R.id.txt_epg_title)).setText(epg.getTitle());
        return view;
    }
}
