/*
 * Robolectric tests of SettingsActivity. Each test seeds the player_prefs store, opens the screen
 * as a phone or a TV through open, and clicks list entries with performItemClick. It then checks
 * the started intents, dialogs, toasts, stored prefs and the isChanged flag. The helpers run in a
 * fixed order: menu clicks an entry and returns the newest AlertDialog, ok picks an item, confirms
 * and drains the main looper, and started pops the next recorded intent. The TV tests read the
 * published channels back through the content resolver. The logo and cloud tests run a local HTTP
 * or FTP server, which each stops in finally.
 */
package com.norlabex.cat.fcd.player.activity.settings;

import android.app.*;
import android.content.*;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.*;
import android.media.tv.TvContract;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.activity.catchup.CatchupCategoryActivity;
import com.norlabex.cat.fcd.player.activity.home.*;
import com.norlabex.cat.fcd.player.activity.multi.MultiActivity;
import com.norlabex.cat.fcd.player.activity.record.RecordedActivity;
import com.norlabex.cat.fcd.player.activity.vpn.VpnActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.*;
import org.mockftpserver.fake.filesystem.*;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.nio.file.*;
import java.time.Duration;

import stubs.*;
import testsupport.Fixtures;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Stores an account whose server is port 1 on localhost, where nothing is expected to
        // listen, so the screen has an account without a live panel.
        Fixtures.account(app, "http://127.0.0.1:1");
        // Tests seed and read settings through this file, and the assertions show the activity
        // uses the same one; mode 0 is MODE_PRIVATE.
        prefs = app.getSharedPreferences("player_prefs", 0);
        // Registering Picasso's provider gives Picasso its context before the activity asks it to
        // load the logo.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(TvProviderStandIn.class, "android.media.tv");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background work in line, results via the main looper
    }

    /**
     * Switching UiModeManager to television before the build is what brings the TV variant: twelve
     * entries and a seven-item home menu instead of ten and four. setup runs create, start and
     * resume, and idling the main looper then delivers posted work.
     */
    private SettingsActivity open(boolean tv) {
        if (tv) shadowOf(app.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** Request code -1: started without waiting for a result. */
    private Intent started(SettingsActivity a, Class<?> screen, int code) {
        // Each call consumes one recorded start, so a second call for the same click sees the
        // following intent, not the same one.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        assertEquals(code, r.requestCode);
        return r.intent;
    }

    private Intent opens(SettingsActivity a, int pos, Class<?> screen, int code) {
        // Clicks with a null view, then requires that exactly this screen was started with this
        // request code.
        a.rvCategory.performItemClick(null, pos, pos);
        return started(a, screen, code);
    }

    private AlertDialog menu(SettingsActivity a, int pos) {
        // ShadowDialog keeps the most recent dialog, so if the entry opens none, an older dialog
        // comes back.
        a.rvCategory.performItemClick(null, pos, pos);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void ok(AlertDialog d, int item) {
        // A negative item skips the list click and confirms the preselected row; the idle
        // afterward lets the work queued by the positive button run.
        if (item >= 0) d.getListView().performItemClick(null, item, item);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void cell(SettingsActivity a, int pos, String name, int rgb) {
        // Builds the row through getView with no recycled view, then compares the label and the
        // colour of the icon's top-left pixel.
        View v = a.rvCategory.getAdapter().getView(pos, null, a.rvCategory);
        assertEquals(name, ((TextView) v.findViewById(R.id.name)).getText().toString());
        assertEquals(rgb, pixel(((ImageView) v.findViewById(R.id.icon)).getDrawable()));
    }

    private static int pixel(Drawable d) {
        // Alpha is masked off so that an opaque pixel equals a value such as 0xE53935; a drawable
        // that is not a bitmap gives -1, which no expected colour matches.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) & 0xFFFFFF : -1;
    }

    /** The published channels as "id internal-id type name" lines. */
    private String channels() {
        StringBuilder out = new StringBuilder();
        // Only the four printed columns are read; with nothing published the loop adds nothing and
        // the result is empty.
        try (Cursor c = app.getContentResolver().query(TvContract.Channels.CONTENT_URI,
                new String[]{"_id", "internal_provider_id", "type", "display_name"}, null, null, null)) {
            while (c.moveToNext()) out.append(c.getLong(0)).append(' ').append(c.getString(1)).append(' ')
                    .append(c.getString(2)).append(' ').append(c.getString(3)).append('\n');
        }
        return out.toString();
    }

    @Test
    public void opensWithTenEntriesAndTheLogo() throws Exception {
        // The panel's media bytes are the app's own VPN drawable, so the logo request under /live/
        // returns that PNG, and the test expects its corner pixel 0x6D4C41 in logoView.
        PanelServer server = new PanelServer("{}", Files.readAllBytes(Paths.get("src/main/res/drawable/fcdsimplevpn.png")));
        // The logo URL is read from the stored configuration JSON under icons.logo; commit writes
        // synchronously, so the activity sees it when it is created.
        prefs.edit().putString("configuration", "{\"icons\":{\"logo\":\"" + server.url() + "/live/logo.png\"}}").commit();
        try {
            SettingsActivity a = open(false);
            // Ten entries on a phone; open(true) adds two more, as tvAddsOptionsAndEditZip checks.
            assertEquals(10, a.rvCategory.getCount());
            cell(a, 0, "Account", 0xE53935);
            cell(a, 9, "Internet speed", 0x3F51B5);
            // the image loader delivers in delayed batches: let the clock run
            for (int i = 0; i < 100 && pixel(a.logoView.getDrawable()) != 0x6D4C41; i++) {
                // The real sleep lets the loader's own threads fetch and decode, and idleFor then
                // releases their delayed main-thread posts; the bound caps this at about 5 s of
                // wall time.
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(0x6D4C41, pixel(a.logoView.getDrawable()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void eachEntryOpensItsScreen() {
        SettingsActivity a = open(false);
        // Entries 0, 2 and 3 start for a result with code 1 and the rest start plainly; 5, 7 and 8
        // open dialogs instead.
        opens(a, 0, InfoActivity.class, 1);
        opens(a, 1, CatchupCategoryActivity.class, -1);
        opens(a, 2, ParentalControlActivity.class, 1);
        assertEquals("store", opens(a, 3, PersonalStoreActivity.class, 1).getStringExtra("mode"));
        opens(a, 4, RecordedActivity.class, -1);
        opens(a, 6, VpnActivity.class, -1);
        opens(a, 9, NetworkSpeedActivity.class, -1);
        // Entry 5 only opens a count dialog, and nothing starts until it is confirmed.
        AlertDialog count = menu(a, 5);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        ok(count, 3);
        assertEquals(6, started(a, MultiActivity.class, -1).getIntExtra("screen_count", 0));
    }

    @Test
    public void liveFormatStoresThePickAndMarksOnlyARealChange() {
        prefs.edit().putInt("live_format", 1).commit();
        SettingsActivity a = open(false);
        AlertDialog d = menu(a, 7);
        // The dialog's checked row reflects the stored value, which was preset to 1.
        assertEquals(1, d.getListView().getCheckedItemPosition());
        // Picking the stored value again must leave isChanged false.
        ok(d, 1);
        assertFalse(a.isChanged);
        // A different pick is stored and sets isChanged.
        ok(menu(a, 7), 0);
        assertEquals(0, prefs.getInt("live_format", -1));
        assertTrue(a.isChanged);
    }

    @Test
    public void homeFormatStoresAThemeAndMarksOnlyARealChange() {
        prefs.edit().putInt("theme_pos", 2).commit();
        SettingsActivity a = open(false);
        AlertDialog d = menu(a, 8);
        // Four themes on a phone, while a TV shows seven items, of which 5 adds to and 6 removes
        // from the TV home.
        assertEquals(4, d.getListView().getCount());
        assertEquals(2, d.getListView().getCheckedItemPosition());
        ok(d, 2);
        assertFalse(a.isChanged);
        ok(menu(a, 8), 3);
        assertEquals(3, prefs.getInt("theme_pos", -1));
        assertTrue(a.isChanged);
    }

    @Test
    public void tvAddToHomePublishesOnceAndRemoveDeletesIt() {
        SettingsActivity a = open(true);
        AlertDialog d = menu(a, 8);
        assertEquals(7, d.getListView().getCount());
        ok(d, 6); // remove with none published: nothing happens
        assertEquals("", channels());
        ok(menu(a, 8), 5);
        // Adding shows a ProgressDialog that is already dismissed once the looper has idled,
        // because setUp runs the background work inline.
        Dialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
        // Next the browsable-channel request is started with code 1, carrying the id of the new
        // channel in EXTRA_CHANNEL_ID.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TvContract.ACTION_REQUEST_CHANNEL_BROWSABLE, r.intent.getAction());
        assertEquals(1, r.requestCode);
        String one = channels();
        // The published row has internal id 1000, the preview type and the app name.
        assertEquals(r.intent.getLongExtra(TvContract.EXTRA_CHANNEL_ID, -1) + " 1000 " + TvContract.Channels.TYPE_PREVIEW
                + " " + app.getString(R.string.app_name) + "\n", one);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null); // declined: Settings stays
        // A second add with the channel present publishes nothing new.
        ok(menu(a, 8), 5);
        assertEquals(one, channels());
        ok(menu(a, 8), 6);
        assertEquals("", channels());
        // After a removal, an add publishes again.
        ok(menu(a, 8), 5);
        assertNotEquals("", channels());
    }

    @Test
    public void tvRemoveFromHomeDeletesThePublishedChannel() {
        // Seeds a channel with internal id 1000 and a preview program on it, as an earlier add
        // would leave; type and name stay null, as the printed line shows.
        ContentValues v = new ContentValues();
        v.put("internal_provider_id", "1000");
        String id = app.getContentResolver().insert(TvContract.Channels.CONTENT_URI, v).getLastPathSegment();
        v.put("channel_id", id);
        v.put("weight", 3);
        app.getContentResolver().insert(TvContract.PreviewPrograms.CONTENT_URI, v);
        SettingsActivity a = open(true);
        ok(menu(a, 8), 5); // add with one published: nothing happens
        assertEquals(id + " 1000 null null\n", channels());
        // No browsable request either, since nothing new was published.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        ok(menu(a, 8), 6);
        assertEquals("", channels());
    }

    @Test
    public void cloudLoginLogsInToTheStoredFtpHost() throws Exception {
        FakeFtpServer ftp = new FakeFtpServer();
        // Fixed port 21, the FTP default, because the prefs hold only a host; binding it may need
        // privileges on some systems.
        ftp.setServerControlPort(21);
        ftp.addUserAccount(new UserAccount("cloud", "secret", "/"));
        UnixFakeFileSystem fs = new UnixFakeFileSystem();
        fs.add(new DirectoryEntry("/"));
        ftp.setFileSystem(fs);
        ftp.start();
        try {
            while (!ftp.isStarted()) Thread.sleep(10);
            SettingsActivity a = open(false);
            a.ftpButton.performClick();
            // With no ftp_host stored, the button only toasts and leaves dialog null.
            assertEquals("Your FTP host is empty!!!", ShadowToast.getTextOfLatestToast());
            assertNull(a.dialog);
            prefs.edit().putString("ftp_host", "127.0.0.1").putString("ftp_user", "cloud").putString("ftp_pass", "old").commit();
            a.ftpButton.performClick();
            // The dialog prefills the user and password fields from prefs.
            assertEquals("cloud old", a.userEdit.getText() + " " + a.passEdit.getText());
            // Empty fields are rejected before any connection; a wrong password keeps the dialog
            // open and the stored password unchanged.
            assertEquals(app.getString(R.string.enter_user), login(a, "", "secret"));
            assertEquals(app.getString(R.string.enter_pass), login(a, "cloud", ""));
            assertEquals("Your FTP information is incorrect!!!", login(a, "cloud", "wrong"));
            assertTrue(a.dialog.isShowing());
            assertEquals("old", prefs.getString("ftp_pass", ""));
            // Only a successful login closes the dialog and stores the new password.
            login(a, "cloud", "secret");
            assertFalse(a.dialog.isShowing());
            assertEquals("secret", prefs.getString("ftp_pass", ""));
        } finally {
            ftp.stop();
        }
    }

    /**
     * Returns whatever toast is latest, which may come from an earlier press if this one showed
     * none.
     */
    private static String login(SettingsActivity a, String user, String pass) {
        a.userEdit.setText(user);
        a.passEdit.setText(pass);
        a.ftpOkButton.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tvAddsOptionsAndEditZip() {
        SettingsActivity a = open(true);
        // On a TV two entries follow the ten shared ones: 10 edits the zip code and 11 opens
        // options.
        assertEquals(12, a.rvCategory.getCount());
        cell(a, 10, "Edit zip code", 0x7CB342);
        cell(a, 11, "Options", 0x546E7A);
        // Options reuses PersonalStoreActivity in addons mode without a request code, unlike the
        // store entry, which uses store mode and code 1.
        assertEquals("addons", opens(a, 11, PersonalStoreActivity.class, -1).getStringExtra("mode"));
        a.rvCategory.performItemClick(null, 10, 10);
        // An empty zip code toasts and keeps the dialog open; a non-empty one is stored, marks a
        // change and closes the dialog.
        a.zipCodeEdit.setText("");
        a.zipOkButton.performClick();
        assertEquals(app.getString(R.string.enter_zip), ShadowToast.getTextOfLatestToast());
        assertTrue(a.dialog.isShowing());
        a.zipCodeEdit.setText("75001");
        a.zipOkButton.performClick();
        assertEquals("75001", prefs.getString("zip_code", ""));
        assertTrue(a.isChanged);
        assertFalse(a.dialog.isShowing());
    }

    @Test
    public void backUnchangedAndOkResultsCloseSettings() {
        SettingsActivity a = open(false);
        // Back with nothing changed finishes with RESULT_FIRST_USER and is_changed false.
        a.onBackPressed();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(a).getResultCode());
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("is_changed", true));
        // A fresh activity is opened, since the first one has finished.
        a = open(false);
        // An OK result from the Info screen (request code 1) closes Settings with RESULT_OK.
        shadowOf(a).receiveResult(opens(a, 0, InfoActivity.class, 1), Activity.RESULT_OK, new Intent());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void backAfterAChangeStartsTheHomeOfEachThemeInAFreshTask() {
        // Theme positions map to home screens: 0 gives HomeActivity, 3 gives ConnectingActivity
        // with media_type server, and 4 gives HomeSlideActivity; on a TV, 0 gives HomeTVActivity.
        Class<?>[] homes = {HomeActivity.class, ConnectingActivity.class, HomeSlideActivity.class, HomeTVActivity.class};
        int[] themes = {0, 3, 4, 0}; // the last on a TV
        for (int t = 0; t < 4; t++) {
            prefs.edit().putInt("theme_pos", themes[t]).commit();
            SettingsActivity a = open(t == 3);
            // Setting the flag directly is enough for back to take the restart path.
            a.isChanged = true;
            a.onBackPressed();
            assertTrue(a.isFinishing());
            Intent home = started(a, homes[t], -1);
            // Both flags must be present, so the home starts a new task and the old back stack is
            // cleared.
            int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            assertEquals(task, home.getFlags() & task);
            assertEquals(t == 1 ? "server" : null, home.getStringExtra("media_type"));
        }
    }
}
