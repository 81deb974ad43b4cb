/*
 * Adapts Category items to rows of the given layout, showing a name and an icon. The drawable id
 * is shown at once, and an image URL, when present, is loaded over it by Picasso.
 */
package com.norlabex.cat.fcd.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.model.Category;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SettingsAdapter extends ArrayAdapter<Category> {
    private final int resource;

    public SettingsAdapter(Context context, int resource, ArrayList<Category> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Category item = getItem(position);
        ImageView icon = view.findViewById(R.id.icon);
        // Setting the drawable first means a row with no image URL, or a recycled row, never keeps
        // another item's picture.
        icon.setImageResource(item.getIcon());
        String image = item.getImage();
        // The drawable doubles as the placeholder while the URL loads; a null or empty URL skips
        // Picasso entirely.
        if (image != null && !image.isEmpty()) Picasso.get().load(image).placeholder(item.getIcon()).into(icon);
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        return view;
    }
}
