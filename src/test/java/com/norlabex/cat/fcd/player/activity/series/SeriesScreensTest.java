/*
 * Walks the series screens from categories through series, details and seasons to episodes and the
 * player choice. A local PanelServer serves the catalogue JSON, and the account points at it.
 * Volley replies land on the main looper, so the tests poll and idle it until a condition holds.
 * next() checks each started intent and builds the following screen from it, which chains the
 * steps. Parental codes and dates live in the shared player_prefs.
 */
package com.norlabex.cat.fcd.player.activity.series;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.widget.*;

import com.norlabex.cat.fcd.player.R;
import com.norlabex.cat.fcd.player.activity.home.ConnectingActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import app.player.series.listeners.*;
import stubs.PanelServer;
import testsupport.Fixtures;

import static android.os.Looper.getMainLooper;
import static com.norlabex.cat.fcd.player.apps.MasterMindsApp.seriesList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeriesScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("player_prefs", 0);
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        // Serves the catalogue resource, and is stopped after each test.
        panel = new PanelServer(getClass().getResource("/panel_catalogue.json").getPath());
        Fixtures.account(app, panel.url());
        Fixtures.fillSeriesStore();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the next screen from the exact intent the previous one started.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity a, int position) {
        ((ListView) a.findViewById(R.id.series_list)).performItemClick(null, position, position);
    }

    private static List<String> labels(Activity a) {
        ListView list = a.findViewById(R.id.series_list);
        List<String> labels = new ArrayList<>();
        // Reads each row's visible text from the adapter, star prefix included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) labels.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        return labels;
    }

    // Volley answers on the main looper
    private static void idle(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Sleeps, then runs the main looper, at most tries times; 100 tries allow about five
            // seconds.
            shadowOf(getMainLooper()).idle();
        }
    }

    private SeriesCategoriesActivity categories() {
        return Robolectric.buildActivity(SeriesCategoriesActivity.class).setup().get();
    }

    private ListSeasonsActivity betaSeasons() throws InterruptedException {
        SeriesCategoriesActivity c = categories();
        click(c, 0);
        ListSeriesActivity s = next(c, ListSeriesActivity.class);
        click(s, 0);
        DetailsSeriesActivity d = next(s, DetailsSeriesActivity.class);
        // Waits until details has its backdrop URL before it opens seasons.
        idle(() -> !d.backgroundUrl.isEmpty(), 100);
        d.findViewById(R.id.btn_seasons).performClick();
        ListSeasonsActivity seasons = next(d, ListSeasonsActivity.class);
        // The seasons arrive from the panel, so the list fills only after the reply.
        idle(() -> seasons.seasonAdapter.getCount() > 0, 100);
        return seasons;
    }

    @Test
    public void categoriesListAndOpen() {
        SeriesCategoriesActivity a = categories();
        assertEquals(Arrays.asList("Drama", "Comedy"), labels(a));
        click(a, 1);
        // Category 1, Comedy, carries id 8 in the started intent.
        assertEquals(8, shadowOf(a).getNextStartedActivity().getIntExtra("category_id", 0));
        prefs.edit().putString("parental_code", "AbC1").commit();
        a = categories();
        click(a, 0);
        // With a parental code set, opening the category asks for the code first.
        assertTrue(a.codeDialog.isShowing());
        a.codeDialog.findViewById(R.id.btn_code_cancel).performClick();
        assertFalse(a.codeDialog.isShowing());
        // Cancelling starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void codeCheckBranches() {
        prefs.edit().putString("parental_code", "AbC1").commit();
        SeriesCategoriesActivity a = categories();
        click(a, 0);
        String[] typed = {"", "abc2", "aBc1"};
        String[] toast = {a.getString(R.string.enter_code), a.getString(R.string.error_code), null};
        for (int i = 0; i < 3; i++) {
            // Resetting first makes null mean that no toast was shown.
            ShadowToast.reset();
            a.codeInput.setText(typed[i]);
            a.codeDialog.findViewById(R.id.btn_code_ok).performClick();
            assertEquals(toast[i], ShadowToast.getTextOfLatestToast());
            // An empty entry and a wrong code keep the dialog open. "aBc1" matches "AbC1", so case
            // is ignored.
            assertEquals(i < 2, a.codeDialog.isShowing());
        }
        assertEquals(3, next(a, ListSeriesActivity.class).seriesList.size());
    }

    @Test
    public void resetClearsDateAndReconnects() {
        prefs.edit().putString("last_series_date", "2024-01-01").commit();
        SeriesCategoriesActivity a = categories();
        a.findViewById(R.id.btn_series_reset).performClick();
        // Reset stores an empty date rather than removing the key.
        assertEquals("", prefs.getString("last_series_date", null));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ConnectingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("series", intent.getStringExtra("media_type"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void seriesListFavouriteAndDetails() {
        SeriesCategoriesActivity c = categories();
        click(c, 0);
        ListSeriesActivity a = next(c, ListSeriesActivity.class);
        // The list shows Beta, Alpha, Gamma, not the store order, since row 1 is store item 0.
        assertEquals(Arrays.asList("Beta", "Alpha", "Gamma"), labels(a));
        ListView list = a.findViewById(R.id.series_list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertTrue(seriesList.get(0).isIs_favorite());
        assertEquals("Alpha" + a.getString(R.string.is_added_to_fav), ShadowToast.getTextOfLatestToast());
        // A favourite gets a star prefix; a second long press clears it.
        assertEquals("\u2605 Alpha", labels(a).get(1));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertFalse(seriesList.get(0).isIs_favorite());
        assertEquals("Alpha" + a.getString(R.string.is_removed_from_fav), ShadowToast.getTextOfLatestToast());
        click(a, 2);
        assertEquals("Gamma", ((TextView) next(a, DetailsSeriesActivity.class).findViewById(R.id.series_name)).getText());
    }

    @Test
    public void detailsBackdropAndSeasonsButton() throws InterruptedException {
        // Beta has a backdrop on the panel, Alpha has none, and Gamma's request fails; both of the
        // last two leave the URL empty.
        DetailsSeriesActivity[] d = new DetailsSeriesActivity[3]; // Beta, Alpha (no backdrop), Gamma (panel error)
        for (int i = 0; i < 3; i++) d[i] = Robolectric.buildActivity(DetailsSeriesActivity.class, new Intent(app, DetailsSeriesActivity.class)
                .putExtra("category_id", 7).putExtra("series_pos", i)).setup().get();
        DetailsSeriesActivity beta = d[0];
        idle(() -> !beta.backgroundUrl.isEmpty(), 100);
        assertEquals("http://127.0.0.1:9/beta-1.jpg", beta.backgroundUrl);
        // The Glide target tag shows that a load into the backdrop view began.
        assertNotNull(beta.backdropImage.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        idle(() -> false, 20); // the other two answers are in by now
        assertEquals("", d[1].backgroundUrl + d[2].backgroundUrl);
        beta.findViewById(R.id.btn_seasons).performClick();
        Intent seasons = shadowOf(beta).getNextStartedActivity();
        assertEquals(7, seasons.getIntExtra("category_id", 0));
        assertEquals(0, seasons.getIntExtra("series_pos", -1));
        // The seasons intent carries the category, the series position and the backdrop URL.
        assertEquals(beta.backgroundUrl, seasons.getStringExtra("background_url"));
    }

    @Test
    public void seasonsFromPanelOpenEpisodes() throws InterruptedException {
        ListSeasonsActivity a = betaSeasons();
        assertEquals(Arrays.asList("Season 1", "Season 2"), labels(a));
        // Three episodes in all, with season 2 holding only Beta 2x1.
        assertEquals(3, a.seriesInfo.getEpisodes().size());
        click(a, 1);
        assertEquals(Arrays.asList("Beta 2x1"), labels(next(a, ListEpisodeActivity.class)));
    }

    private Intent choose(ListEpisodeActivity a, int which) {
        // Row 1, Beta 1x2, opens the player-choice dialog, and choosing an item closes it.
        click(a, 1);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        assertFalse(dialog.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    private void installed(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = "p";
        // Registers an activity for the intent so that checkActivities(true) lets it start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void episodesPlayInTheChosenPlayer() throws InterruptedException {
        ListSeasonsActivity seasons = betaSeasons();
        click(seasons, 0);
        ListEpisodeActivity a = next(seasons, ListEpisodeActivity.class);
        assertEquals(Arrays.asList("Beta 1x1", "Beta 1x2"), labels(a));
        String url = panel.url() + "/series/user/pass/1012.mkv";
        EpisodePlayerActivity player = Robolectric.buildActivity(EpisodePlayerActivity.class, choose(a, 0)).setup().get();
        // The built-in player saves the episode position 1 and streams episode 1012.
        assertEquals(1, prefs.getInt("series_position", -1));
        assertEquals(url, player.playerFragment.url);

        shadowOf(app).checkActivities(true);
        installed(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
        installed(new Intent(Intent.ACTION_VIEW).setPackage("org.videolan.vlc").setDataAndType(Uri.parse(url), "video/*"));
        // Choice 1 is not installed, so only its store page resolves.
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", choose(a, 1).getDataString());
        Intent vlc = choose(a, 2);
        assertEquals("org.videolan.vlc" + url, vlc.getPackage() + vlc.getDataString());
        shadowOf(app).checkActivities(false);
        Intent chooser = choose(a, 3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // With checks off, choice 3 wraps the stream in a system chooser.
        assertEquals(url, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void comparatorsPutNewestFirst() {
        for (Comparator<Object> order : new Comparator[]{SeriesLastModifiedComparator.INSTANCE,
                DetailsSeriesLastModifiedComparator.INSTANCE, SeasonLastModifiedComparator.INSTANCE}) {
            List<Object> list = new ArrayList<>(seriesList);
            list.sort(order);
            // All three comparators sort the fixture series newest first: items 1, 3, 0, 2.
            assertEquals(Arrays.asList(seriesList.get(1), seriesList.get(3), seriesList.get(0), seriesList.get(2)), list);
        }
    }
}
