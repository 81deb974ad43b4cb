/*
 * Opens the one screen chosen by the screen system property. Before that it registers the content
 * providers, starts a PanelServer, stores an account pointing at it, and fills MasterMindsApp's
 * static lists from start/store.json. The activity gets category_pos and channel_pos extras and
 * the main looper is drained. Then the visible texts are printed depth-first, and the decor view
 * is drawn into a bitmap and saved.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlabex.cat.fcd.player.activity.epg.LiveEpgActivity;
import com.norlabex.cat.fcd.player.activity.epg.epg_mobile.domain.EPGEvent;
import com.norlabex.cat.fcd.player.activity.series.SeriesCategoriesActivity;
import com.norlabex.cat.fcd.player.activity.settings.SettingsActivity;
import com.norlabex.cat.fcd.player.apps.MasterMindsApp;
import com.norlabex.cat.fcd.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.fcd.player.model.User;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.FileReader;

import stubs.PanelServer;
import stubs.TvProviderStandIn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: does the host's part (Android, here Robolectric) and opens one screen, as
 * `mvn -q test -Dtest=Start -Dscreen=settings|epg|series [-Dcategory_pos=N -Dchannel_pos=N]`.
 * Prints the texts the screen shows and writes target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-land")
public class Start {
    @Test
    public void open() throws Exception {
        String screen = System.getProperty("screen", "settings");
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(TvProviderStandIn.class, "android.media.tv");
        // This argument is a file path, not JSON text, so PanelServer reads the catalogue from the
        // file.
        PanelServer panel = new PanelServer("src/test/resources/panel_catalogue.json");
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).setSharedPreferenceUser(new User(panel.url(), "user", "pass"));
        fillStore("start/store.json");

        // Any value other than epg or series falls back to the settings screen.
        Class<? extends Activity> screenClass = screen.equals("epg") ? LiveEpgActivity.class
                : screen.equals("series") ? SeriesCategoriesActivity.class : SettingsActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass);
        // Integer.getInteger reads system properties, defaulting to 0; both extras are set for
        // every screen.
        intent.putExtra("category_pos", Integer.getInteger("category_pos", 0));
        intent.putExtra("channel_pos", Integer.getInteger("channel_pos", 0));
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        // The decor view's size follows the Config qualifiers, 640x400 dp in landscape.
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screenClass.getSimpleName() + " shows:");
        printTexts(root);
        // createBitmap needs a non-zero width and height, so this relies on setup having laid out
        // the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote target/screen-" + screen + ".png");
        panel.stop();
    }

    /** The store's input: the app's own lists as JSON; EPG times there are minutes from now. */
    static void fillStore(String file) throws Exception {
        Store in;
        try (FileReader reader = new FileReader(file)) {
            in = new Gson().fromJson(reader, Store.class);
        }
        long now = System.currentTimeMillis();
        for (EPGEvent e : in.epgEvents) {
            // Stored times are minute offsets; for example, -30 becomes now minus 1,800,000 ms.
            e.setStart_time(String.valueOf(now + Long.parseLong(e.getStart_time()) * 60000));
            e.setEnd_time(String.valueOf(now + Long.parseLong(e.getEnd_time()) * 60000));
        }
        // The parsed lists replace the app's static lists wholesale instead of being copied into
        // them.
        MasterMindsApp.liveCategories = in.liveCategories;
        MasterMindsApp.liveChannels = in.liveChannels;
        MasterMindsApp.epgEvents = in.epgEvents;
        MasterMindsApp.seriesCategories = in.seriesCategories;
        MasterMindsApp.seriesList = in.seriesList;
    }

    /**
     * A key missing from the JSON leaves its field null, and a null epgEvents would make the loop
     * in fillStore throw.
     */
    static class Store {
        java.util.List<com.norlabex.cat.fcd.player.model.LiveCategory> liveCategories, seriesCategories;
        java.util.List<com.norlabex.cat.fcd.player.model.LiveTVModel> liveChannels;
        java.util.List<EPGEvent> epgEvents;
        java.util.List<com.norlabex.cat.fcd.player.model.Series> seriesList;
    }

    static void printTexts(View view) {
        // An invisible or gone view prunes its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
