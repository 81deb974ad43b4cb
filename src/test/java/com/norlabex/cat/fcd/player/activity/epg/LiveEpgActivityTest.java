/*
 * Drives LiveEpgActivity under Robolectric with the fixture live store. It covers opening a
 * category at a channel, taps and long presses on guide rows, remote keys in TV mode, the record
 * dialog, the banner adapter and EPG download broadcasts. The main looper is paused, so each step
 * that posts work needs an idle() before its effects are checked. Playback is judged by the URL
 * held by the player fragment. Guide row n holds stream 11 + n.
 */
package com.norlabex.cat.fcd.player.activity.epg;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.apps.MasterMindsApp;
import com.norlabex.cat.fcd.player.model.*;
import com.norlabex.cat.fcd.player.services.EpgDownloadService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import testsupport.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class LiveEpgActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LiveEpgActivity a;

    private void open(int category, int channel, String server) {
        // Picasso takes its context from this provider, which would otherwise not be started here.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Fixtures.account(app, server);
        Intent i = new Intent(app, LiveEpgActivity.class).putExtra("category_pos", category).putExtra("channel_pos", channel);
        a = Robolectric.buildActivity(LiveEpgActivity.class, i).setup().get();
        idle(1100); // first EPG status poll: nothing downloading, one reload
    }

    private void open(int category, int channel) {
        Fixtures.fillLiveStore(); // logos ""
        // Every stream URL then points at this loopback address.
        open(category, channel, "http://127.0.0.1:9");
    }

    private static void idle(long ms) {
        // Moves the paused looper's clock forward, running every task due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return a.findViewById(id).isShown();
    }

    private void key(int code, int... held) { // held: a long-press repeat before the key up
        a.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, code));
        // A repeat count of 1 with the given flags, such as FLAG_LONG_PRESS, marks a held key.
        for (int f : held) a.dispatchKeyEvent(new KeyEvent(0, 0, ACTION_DOWN, code, 1, 0, 0, 0, f));
        a.dispatchKeyEvent(new KeyEvent(ACTION_UP, code));
    }

    // EPGView rows are 48dp high; the right end lies in the programme after the airing one, x=5 in the name column.
    private void touch(int row, boolean nameColumn, long holdMs) {
        long t = SystemClock.uptimeMillis();
        View guide = a.findViewById(R.id.epg_view);
        // y is the middle of the row: row 1 at density 1 gives 1.5 * 48 = 72 px.
        float x = nameColumn ? 5 : guide.getWidth() - 10, y = (row + .5f) * 48 * a.getResources().getDisplayMetrics().density;
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMs);
        // Down and up share down time t. The looper idles between them, so a 1000 ms hold lets the
        // long-press timeout fire.
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private void taps(int row, int count, boolean nameColumn) {
        for (int i = 0; i < count; i++) touch(row, nameColumn, 0);
        // The last second lets any work posted for the taps run before the asserts.
        idle(1000);
    }

    private ListView menu(int row) {
        // A one-second hold opens the long-press dialog, whose list is returned.
        touch(row, false, 1000);
        return ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static void click(ListView list, int item) {
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle(100);
    }

    private static String url(int streamId) {
        return "http://127.0.0.1:9/live/user/pass/" + streamId + ".ts";
    }

    private static LiveTVModel stored(int streamId) {
        // Searches the static store by stream id and gives null when the id is absent.
        for (LiveTVModel m : MasterMindsApp.liveChannels) if (m.getStream_id() == streamId) return m;
        return null;
    }

    @Test
    public void openShowsCategoryAndPlays() {
        open(0, 1);
        assertEquals("News", text(R.id.epg_group_name1));
        assertEquals("News Three", a.channels.get(2).getLiveTVModel().getName());
        assertEquals(7, a.channels.get(2).getEpg_list().size());
        // Channel position 1 starts stream 12 as soon as the activity opens.
        assertTrue(url(12).equals(a.playerFragment.url) && a.playerFragment.player != null);
        open(2, 0);
        // Category 2 has no channels, so the empty notice shows and nothing plays.
        assertTrue(shown(R.id.epg_text_no_information));
        assertNull(a.playerFragment.url);
    }

    @Test
    public void tapPlaysProgramme() {
        open(0, 0);
        taps(1, 1, false);
        assertEquals(url(12), a.playerFragment.url);
        // The chosen channel is saved to prefs as JSON and also flagged in the store.
        assertTrue(app.getSharedPreferences("player_prefs", 0).getString("selected_channel", "").contains("\"stream_id\":12"));
        assertTrue(stored(12).isIs_selected());
        assertEquals("Show n2-2 About n2-2", text(R.id.epg_current_programme_name) + " " + text(R.id.live_current_epg_description));
        assertTrue(text(R.id.epg_current_programme_time).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        taps(2, 1, true); // name column: no programme
        assertTrue(url(12).equals(a.playerFragment.url) && !stored(13).isIs_selected());
    }

    @Test
    public void doubleTapSwitchesThenFullScreen() {
        open(0, 0);
        // The first double tap on a row only switches to its channel. A second one on the playing
        // channel goes full screen.
        taps(1, 2, false);
        assertTrue(url(12).equals(a.playerFragment.url) && !a.fullScreen);
        taps(1, 2, false);
        assertTrue(a.fullScreen);
    }

    @Test
    public void longPressMenu() {
        open(0, 0);
        ListView list = menu(1);
        // Five actions for a normal category; the recently-watched group adds a sixth.
        assertEquals(5, list.getCount());
        click(list, 0);
        assertTrue(stored(12).isIs_favorite());
        assertEquals("News Two is added to favorites", getTextOfLatestToast());
        // Item 0 toggles the favourite flag, so its label flips after it is added.
        assertEquals("Remove from favorites", menu(1).getAdapter().getItem(0));

        click(menu(1), 1);
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_search_channel)).setText("three");
        ListView names = search.findViewById(R.id.list_search_channel);
        assertEquals(1, names.getCount());
        click(names, 0);
        assertFalse(search.isShowing());
        // Picking a search result moves the guide selection to position 2 but leaves playback
        // alone.
        assertEquals(2, LiveEpgActivity.getChannelPosition(a));
        assertEquals(url(11), a.playerFragment.url); // selected in the guide, not played

        // refused once before: Dexter's screen gets the rationale, then asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE", true);
        click(menu(1), 2);
        var dexter = Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        var asked = shadowOf(dexter).getLastRequestedPermission();
        // Result 0 is PERMISSION_GRANTED, after which the record dialog opens with the channel
        // name filled in.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertEquals("News Two", ((EditText) a.recordDialog.findViewById(R.id.edtFileName)).getText().toString());

        click(menu(1), 3);
        Intent mx = shadowOf(app).getNextStartedActivity();
        // Item 3 targets the external player's package with the stream URL as its data.
        assertEquals("com.mxtech.videoplayer.ad " + url(12), mx.getPackage() + " " + mx.getDataString());
        shadowOf(app).checkActivities(true); // VLC is missing: only the store page resolves
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = store.activityInfo.name = "store";
        Uri page = Uri.parse("market://details?id=org.videolan.vlc");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);
        click(menu(1), 4);
        // Item 4 falls back to the store page when the player itself cannot be resolved.
        assertEquals(page, shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void removeFromRecently() {
        Fixtures.fillLiveStore();
        MasterMindsApp.liveCategories.get(2).setCategory_id(1000); // the recently-watched group
        MasterMindsApp.setChannelSelected(11, true);
        MasterMindsApp.setChannelSelected(21, true);
        open(2, 0, "http://127.0.0.1:9");
        // With streams 11 and 21 selected, row 1 holds 21, and item 5 removes it from the group.
        ListView list = menu(1);
        assertEquals(6, list.getCount());
        click(list, 5);
        assertFalse(stored(21).isIs_selected());
        assertEquals(1, a.channels.size());
    }

    private void record(int channel, String name, String minutes) {
        a.setRecord(channel);
        // A null name keeps the name the dialog filled in.
        if (name != null) ((EditText) a.recordDialog.findViewById(R.id.edtFileName)).setText(name);
        ((EditText) a.recordDialog.findViewById(R.id.edtTime)).setText(minutes);
        a.recordDialog.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void recordDialog() throws Exception {
        File server = Files.createTempDirectory("panel").toFile(), stream = new File(server, "live/user/pass/12.ts");
        stream.getParentFile().mkdirs();
        Files.write(stream.toPath(), "stream".getBytes());
        Fixtures.fillLiveStore(); // account on a file: server
        // The temporary folder acts as the panel; with the trailing slash dropped, the stream URL
        // resolves to the stream file.
        open(0, 0, server.toURI().toString().replaceAll("/$", ""));
        // A blank name is refused just like an empty one.
        record(1, " ", "3");
        assertEquals("Enter a file name", getTextOfLatestToast());
        record(1, "rec.ts", "");
        assertEquals("Enter the minutes to record", getTextOfLatestToast());
        assertTrue(a.recordDialog.isShowing());
        a.recordDialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(a.recordDialog.isShowing());

        record(1, "rec.ts", "3");
        assertFalse(a.recordDialog.isShowing());
        // Three minutes schedule the stop 180000 ms ahead on the main looper.
        assertEquals(180_000L, shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        File out = new File(a.getExternalFilesDir(null), "records/rec.ts");
        // The copy runs off the main thread, so this waits up to five seconds for all six bytes.
        for (int i = 0; i < 100 && out.length() < 6; i++) Thread.sleep(50);
        assertEquals("stream", new String(Files.readAllBytes(out.toPath())));

        record(0, null, "1"); // 11.ts is missing on the server
        for (int i = 0; i < 100 && !"Recording failed".equals(getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            // The failure toast is posted to the main looper, so each poll also runs it.
            idle(0);
        }
        assertEquals("Recording failed", getTextOfLatestToast());
    }

    @Test
    public void fullScreenAndKeys() {
        open(0, 0);
        UiModeManager mode = a.getSystemService(UiModeManager.class);
        shadowOf(mode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        View player = a.findViewById(R.id.rl_upper);
        player.performClick();
        // In TV mode a tap on the player does not go full screen.
        assertFalse(a.fullScreen);
        key(KEYCODE_DPAD_DOWN); // the remote in the guide
        assertEquals("Show n2-1", text(R.id.epg_current_programme_name));
        key(KEYCODE_DPAD_CENTER, FLAG_LONG_PRESS);
        // A long press on centre opens a dialog, and stream 11 keeps playing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && url(11).equals(a.playerFragment.url));
        key(KEYCODE_DPAD_CENTER);
        // A plain centre press plays the row the remote selected, stream 12.
        assertEquals(url(12), a.playerFragment.url);
        key(KEYCODE_DPAD_CENTER);
        idle(100); // laid out: the guide has no height and leaves up/down to the activity
        assertTrue(a.fullScreen);
        key(KEYCODE_DPAD_UP);
        // In full screen, up moves to the next stream, 13.
        assertEquals(url(13), a.playerFragment.url);
        assertEquals("News Three News", text(R.id.txtTitleChannelScreen) + " " + text(R.id.txtTitleBouquetScreen));
        // Empty fixture logos fall back to the icon_picture placeholder.
        assertEquals(R.drawable.icon_picture, shadowOf(((ImageView) a.findViewById(R.id.imgLogoScreen)).getDrawable()).getCreatedFromResId());
        ListAdapter banner = ((ListView) a.findViewById(R.id.rvEpgChannelScreen)).getAdapter();
        // The banner lists four programmes, starting with the one airing on stream 13.
        assertEquals("4 Show n3-1", banner.getCount() + " " + ((Epg) banner.getItem(0)).getTitle());
        assertTrue(shown(R.id.linEpgChannelScreen));
        idle(6100);
        // The banner hides itself about six seconds after it appears.
        assertFalse(shown(R.id.linEpgChannelScreen));
        key(KEYCODE_DPAD_CENTER);
        assertTrue(shown(R.id.linEpgChannelScreen));
        key(KEYCODE_DPAD_DOWN);
        assertEquals(url(12), a.playerFragment.url);
        key(KEYCODE_BACK);
        // The first back only hides the banner; the second leaves full screen.
        assertTrue(a.fullScreen && !shown(R.id.linEpgChannelScreen));
        key(KEYCODE_BACK);
        assertFalse(a.fullScreen);

        key(KEYCODE_DPAD_RIGHT);
        assertEquals("Show n2-2", text(R.id.epg_current_programme_name));
        key(KEYCODE_DPAD_LEFT);
        // Right and left move the programme selection along the current row.
        assertEquals("Show n2-1", text(R.id.epg_current_programme_name));

        shadowOf(mode).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
        player.performClick();
        assertTrue(a.fullScreen);
        a.findViewById(R.id.image_logo).performClick();
        // The logo releases the player and finishes the activity.
        assertTrue(a.playerFragment.player == null && a.isFinishing());
    }

    @Test
    public void bannerWindowOfFour() {
        open(0, 0);
        assertEquals("Show n1-1 Show n1-4", a.epgAdapter.getItem(0).getTitle() + " " + a.epgAdapter.getItem(3).getTitle());
        var all = a.currentPlayingChannel.getEpg_list();
        // Rows start at the airing programme and stop at four. A full list of 7 gives 4; 0..3
        // keeps indices 1 and 2, giving 2; 2..7 drops the airing one, giving 0.
        for (int[] c : new int[][]{{0, 7, 4}, {0, 3, 2}, {2, 7, 0}}) { // sub-list from, to -> rows (airing: 1)
            a.currentPlayingChannel.setEpg_list(all.subList(c[0], c[1]));
            LiveEpgActivity.refreshEpgAdapter(a);
            assertEquals(c[2], a.epgAdapter.getCount());
        }
    }

    @Test
    public void epgDownloadStatus() {
        EpgDownloadService.currentDownload_status = "com.norlabex.cat.fcd.epg_downloading";
        open(2, 0); // empty
        // A download flag set before opening hides the player and the guide behind the progress
        // bar.
        assertTrue(shown(R.id.progress_main) && !shown(R.id.rl_upper) && !shown(R.id.fl_bottom));
        EpgDownloadService.currentDownload_status = "";
        idle(1000);
        // The one-second status poll sees the cleared flag and brings the player back.
        assertTrue(!shown(R.id.progress_main) && shown(R.id.rl_upper) && shown(R.id.epg_text_no_information));

        a.sendBroadcast(new Intent("com.norlabex.cat.fcd.epg_downloading"));
        idle(10);
        assertTrue(shown(R.id.progress_main) && !shown(R.id.rl_upper));
        assertEquals("EPG is downloading...", getTextOfLatestToast());
        // Channel 4 joins category id 3, so the reload after the downloaded broadcast shows one
        // channel in this category.
        MasterMindsApp.liveChannels.get(4).setCategory_id(3);
        a.sendBroadcast(new Intent("com.norlabex.cat.fcd.epg_downloaded"));
        idle(10);
        assertTrue(!shown(R.id.progress_main) && shown(R.id.rl_upper) && shown(R.id.fl_bottom));
        assertEquals(1, a.channels.size());
    }
}
