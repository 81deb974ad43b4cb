/*
 * Inserts a preview channel named after the app into the TV provider and removes one by id.
 * addChannel records the new row id in the given model and also returns it.
 */
package com.norlabex.cat.fcd.player.tvhome;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.tv.TvContract;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.model.HomeParentModel;

/** Publishes and removes the app's preview channel on the TV home screen. */
public class SampleTvProvider {
    public static long addChannel(Context context, HomeParentModel model) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, context.getString(R.string.app_name));
        // The provider id "1000" is stored with the row and comes back in LoadPublishedChannels as
        // the channel's mId.
        values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, "1000");
        // parseId reads the trailing row id from the URI that insert returns.
        long id = ContentUris.parseId(context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, values));
        model.setSetChannelPublishedId(id);
        return id;
    }

    public static void deleteChannel(Context context, long channelId) {
        // Deletes by the channel's own URI, so only that row is removed.
        context.getContentResolver().delete(TvContract.buildChannelUri(channelId), null, null);
    }
}
