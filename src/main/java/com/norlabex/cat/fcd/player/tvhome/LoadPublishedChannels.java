/*
 * Reads, on a background thread, every channel row the TV provider returns, then the preview
 * programs of each channel. It returns ChannelPlaylistId objects with their ProgramClipId lists
 * filled, and onPostExecute hands them to the listener on the main thread. The application context
 * is kept, so the task holds no activity.
 */
package com.norlabex.cat.fcd.player.tvhome;

import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Reads this app's preview channels and their programs from the TV provider. */
public class LoadPublishedChannels extends AsyncTask<Void, Void, List<LoadPublishedChannels.ChannelPlaylistId>> {
    /**
     * The column order is what the cursors index: 0 is the internal provider id and 1 the row id.
     */
    private static final String[] CHANNELS = {TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, TvContract.Channels._ID};
    /**
     * Index 2 is COLUMN_WEIGHT, read with getInt and stored as mViewCount.
     */
    private static final String[] PROGRAMS = {TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID,
            TvContract.PreviewPrograms._ID, TvContract.PreviewPrograms.COLUMN_WEIGHT};
    private final Context context;
    private final Listener listener;

    public LoadPublishedChannels(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected List<ChannelPlaylistId> doInBackground(Void... params) {
        List<ChannelPlaylistId> channels = new ArrayList<>();
        // The resolver may return a null cursor; try-with-resources skips closing a null resource,
        // and the c != null test then ends the loop at once.
        try (Cursor c = query(TvContract.Channels.CONTENT_URI, CHANNELS)) {
            while (c != null && c.moveToNext()) channels.add(new ChannelPlaylistId(c.getString(0), c.getLong(1)));
        }
        // Programs are queried only after the channel cursor is closed, one query per channel.
        for (ChannelPlaylistId ch : channels) {
            try (Cursor c = query(TvContract.buildPreviewProgramsUriForChannel(ch.mChannelId), PROGRAMS)) {
                while (c != null && c.moveToNext())
                    ch.mProgramClipIds.add(new ProgramClipId(c.getString(0), c.getLong(1), c.getInt(2)));
            }
        }
        return channels;
    }

    private Cursor query(Uri uri, String[] projection) {
        return context.getContentResolver().query(uri, projection, null, null, null);
    }

    @Override
    protected void onPostExecute(List<ChannelPlaylistId> channels) {
        // Runs on the main thread after doInBackground; an empty list is passed on when nothing is
        // published.
        listener.onPublishedChannelsLoaded(channels);
    }

    public interface Listener {
        void onPublishedChannelsLoaded(List<ChannelPlaylistId> channels);
    }

    public static class ChannelPlaylistId {
        private final String mId;
        private final long mChannelId;
        /**
         * Starts empty and is filled only inside doInBackground.
         */
        private final List<ProgramClipId> mProgramClipIds = new ArrayList<>();

        ChannelPlaylistId(String id, long channelId) {
            mId = id;
            mChannelId = channelId;
        }

        public String getmId() { return mId; }

        public long getmChannelId() { return mChannelId; }

        public List<ProgramClipId> getmProgramClipIds() { return mProgramClipIds; }
    }

    public static class ProgramClipId {
        private final String mId;
        private final long mProgramId;
        private final int mViewCount;

        ProgramClipId(String id, long programId, int viewCount) {
            mId = id;
            mProgramId = programId;
            mViewCount = viewCount;
        }

        public String getmId() { return mId; }

        public long getmProgramId() { return mProgramId; }

        public int getmViewCount() { return mViewCount; }
    }
}
