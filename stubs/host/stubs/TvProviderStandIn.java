// Stands in for the system's Android TV provider (authority android.media.tv), which Robolectric lacks.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Rows kept in memory per table ("channel", "preview_program"); ids count up from 1. */
public class TvProviderStandIn extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    private List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
    }

    /** Rows the uri names: one by id (table/ID), a channel's programs (?channel=ID), or all. */
    private List<ContentValues> rows(Uri uri) {
        List<ContentValues> out = new ArrayList<>();
        String id = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null;
        String channel = uri.getQueryParameter("channel");
        for (ContentValues v : table(uri)) {
            if ((id == null || id.equals(v.getAsString("_id")))
                    && (channel == null || channel.equals(v.getAsString("channel_id")))) out.add(v);
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        row.put("_id", id);
        table(uri).add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<ContentValues> rows = rows(uri);
        String[] cols = projection != null ? projection : new String[]{"_id"};
        MatrixCursor cursor = new MatrixCursor(cols);
        for (ContentValues v : rows) {
            Object[] line = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) line[i] = v.get(cols[i]);
            cursor.addRow(line);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> rows = rows(uri);
        table(uri).removeAll(rows);
        return rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Always returns 0 and changes nothing, unlike the system TV provider, which updates the
        // matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
