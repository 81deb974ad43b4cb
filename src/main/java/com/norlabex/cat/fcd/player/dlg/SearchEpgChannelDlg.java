/*
 * Shows a text box over a list of channel names and narrows the list on every edit. Two lists are
 * kept in step: the adapter holds the names on screen and shown holds the matching channel models
 * at the same positions. A tap looks up the model by the tapped position and passes it, with the
 * dialog, to the caller's listener.
 */
package com.norlabex.cat.fcd.player.dlg;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.model.LiveChannelWithEpgModel;
import com.norlabex.cat.fcd.player.model.LiveTVModel;

import java.util.ArrayList;
import java.util.List;

/** Search box over the channels' names; the list keeps the names containing the typed text. */
public class SearchEpgChannelDlg extends Dialog {
    public interface OnChannelPickListener {
        void onPick(Dialog dialog, LiveTVModel channel);
    }

    /**
     * Index i here must be the same channel as row i of the names adapter; both are cleared and
     * filled together in afterTextChanged.
     */
    private final List<LiveTVModel> shown = new ArrayList<>();

    public SearchEpgChannelDlg(Context context, List<LiveChannelWithEpgModel> channels, OnChannelPickListener listener) {
        super(context);
        setTitle(R.string.search);
        setContentView(R.layout.dlg_search_channel);
        ArrayAdapter<String> names = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.list_search_channel);
        listView.setAdapter(names);
        // The dialog is passed along so the listener can decide whether to dismiss it.
        listView.setOnItemClickListener((parent, view, i, id) -> listener.onPick(this, shown.get(i)));
        EditText box = findViewById(R.id.edt_search_channel);
        TextWatcher filter = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Both the query and each name are lower-cased, so "BBC" and "bbc" match alike; an
                // empty query matches every channel.
                String q = s.toString().toLowerCase();
                // Clearing both lists before refilling keeps their positions aligned.
                shown.clear();
                names.clear();
                for (LiveChannelWithEpgModel c : channels) {
                    if (c.getLiveTVModel().getName().toLowerCase().contains(q)) {
                        shown.add(c.getLiveTVModel());
                        names.add(c.getLiveTVModel().getName());
                    }
                }
            }
        };
        box.addTextChangedListener(filter);
        // Running the filter once with the box's current text fills the list with every channel
        // before anything is typed.
        filter.afterTextChanged(box.getText());
    }
}
