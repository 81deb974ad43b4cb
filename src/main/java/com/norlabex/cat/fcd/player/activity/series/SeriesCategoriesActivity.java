/*
 * Lists series categories and sends every opening through open(), which starts ListSeriesActivity
 * at once or first asks for the parental code. The code is read once in onCreate. When it is set,
 * open builds a new dialog per click and gives CodeVerifyClickListener the pending intent. It
 * keeps codeInput and codeDialog in fields that the listeners, handed this activity, can reach.
 * labels is the adapter factory the other series screens reuse.
 */
package com.norlabex.cat.fcd.player.activity.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.apps.MasterMindsApp;
import com.norlabex.cat.fcd.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.fcd.player.model.LiveCategory;

import java.util.List;

import app.player.series.listeners.CodeVerifyClickListener;
import app.player.series.listeners.DismissDialogClickListener;
import app.player.series.listeners.ImmersiveDismissListener;
import app.player.series.listeners.ResetSeriesDateClickListener;

/** Series categories; with a stored parental code a category opens only through the code dialog. */
public class SeriesCategoriesActivity extends AppCompatActivity {
    public EditText codeInput;
    /**
     * Read once in onCreate, so a code changed while this screen lives applies only after it is
     * created again.
     */
    public String parentalCode;
    public AlertDialog codeDialog;
    public SharedPreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_list);
        preferenceHelper = new SharedPreferenceHelper(this);
        parentalCode = preferenceHelper.getSharedPreferenceParentalCode();
        View reset = findViewById(R.id.btn_series_reset);
        // The layout is shared with the other series screens; only this one shows the reset
        // button.
        reset.setVisibility(View.VISIBLE);
        reset.setOnClickListener(new ResetSeriesDateClickListener(this));
        List<LiveCategory> categories = MasterMindsApp.getSeriesCategories();
        ListView list = findViewById(R.id.series_list);
        list.setAdapter(labels(this, categories, LiveCategory::getCategory_name));
        // Category ids, not list positions, go to the next screen as "category_id".
        list.setOnItemClickListener((parent, view, position, id) -> open(new Intent(this, ListSeriesActivity.class)
                .putExtra("category_id", categories.get(position).getCategory_id())));
    }

    private void open(Intent intent) {
        // Null and empty both mean no code, so the category opens directly.
        if (TextUtils.isEmpty(parentalCode)) {
            startActivity(intent);
            return;
        }
        // Each call inflates a fresh dialog and overwrites codeInput and codeDialog, so listeners
        // see the latest one.
        View view = getLayoutInflater().inflate(R.layout.dlg_series_code, null);
        codeInput = view.findViewById(R.id.code_input);
        codeDialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.btn_code_ok).setOnClickListener(new CodeVerifyClickListener(this, intent));
        view.findViewById(R.id.btn_code_cancel).setOnClickListener(new DismissDialogClickListener(this));
        codeDialog.setOnDismissListener(new ImmersiveDismissListener(codeDialog));
        codeDialog.show();
    }

    interface Label<T> {
        String apply(T item);
    }

    /** A one-line list adapter showing label(item) for each item. */
    static <T> ArrayAdapter<T> labels(Context context, List<T> items, Label<T> label) {
        return new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(label.apply(getItem(position)));
                return view;
            }
        };
    }
}
