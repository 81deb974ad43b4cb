/*
 * Builds shared test state. account writes a User through SharedPreferenceHelper, so screens find
 * a stored server. fillLiveStore and fillSeriesStore reset and refill MasterMindsApp's static
 * lists, which outlive a single test. EPG titles and descriptions go in Base64-encoded through
 * b64, and times are epoch milliseconds as strings.
 */
package testsupport;

import android.content.Context;
import android.util.Base64;

import com.norlabex.cat.fcd.player.activity.epg.epg_mobile.domain.EPGEvent;
import com.norlabex.cat.fcd.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.fcd.player.model.*;

import static com.norlabex.cat.fcd.player.apps.MasterMindsApp.*;

/** Shared test input: a stored account and the app's in-memory store. */
public final class Fixtures {
    public static User account(Context ctx, String serverUrl) {
        User u = new User(serverUrl, "user", "pass");
        new SharedPreferenceHelper(ctx).setSharedPreferenceUser(u);
        return u;
    }

    public static String b64(String s) {
        // NO_WRAP keeps the output on one line; getBytes uses the platform charset.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    /** 1 News (11,12,13: n1..n3), 2 Sport (21,22: s1,s2), 3 Empty; per channel events -2h..-1h, -1h..+1h (airing), then 5 one-hour future ones. */
    public static void fillLiveStore() {
        // Clearing first makes repeated calls give the same store across tests that share the
        // static lists.
        liveCategories.clear(); liveChannels.clear(); epgEvents.clear();
        liveCategories.add(cat(1, "News")); liveCategories.add(cat(2, "Sport")); liveCategories.add(cat(3, "Empty"));
        String[] names = {"News One", "News Two", "News Three", "Sport One", "Sport Two"};
        int[] ids = {11, 12, 13, 21, 22};
        long now = System.currentTimeMillis(), h = 3600_000L;
        for (int c = 0; c < 5; c++) {
            LiveTVModel m = new LiveTVModel();
            // c 0..2 give keys n1..n3 and c 3..4 give s1 and s2; for example, c=3 gives s1.
            String key = (c < 3 ? "n" : "s") + (c < 3 ? c + 1 : c - 2);
            // The category is the id divided by ten, for example 21 gives 2.
            m.setStream_id(ids[c]); m.setName(names[c]); m.setEpg_channel_id(key); m.setCategory_id(ids[c] / 10);
            m.setStream_icon("");
            liveChannels.add(m);
            for (int i = 0; i < 7; i++) {
                EPGEvent e = new EPGEvent();
                e.setChannel_id(key);
                e.setProgramme_title(b64("Show " + key + "-" + i));
                e.setProgramme_desc(b64("About " + key + "-" + i));
                // Start times: i=0 at -2h, i=1 at -1h, and i of 2 or more at (i-1)h, so i=2 starts
                // at +1h.
                e.setStart_time(String.valueOf(now + (i < 2 ? i - 2 : i - 1) * h));
                // End times: i=0 at -1h, otherwise at +i h, so i=1 spans -1h..+1h (airing now) and
                // i=6 ends at +6h.
                e.setEnd_time(String.valueOf(now + (i == 0 ? -1 : i) * h));
                epgEvents.add(e);
            }
        }
    }

    /** 7 Drama (100 Alpha, 101 Beta, 102 Gamma), 8 Comedy (200 Delta). */
    public static void fillSeriesStore() {
        seriesCategories.clear(); seriesList.clear();
        seriesCategories.add(cat(7, "Drama")); seriesCategories.add(cat(8, "Comedy"));
        String[] names = {"Alpha", "Beta", "Gamma", "Delta"};
        int[] ids = {100, 101, 102, 200};
        String[] mod = {"1600000000", "1700000000", "1500000000", "1650000000"};
        for (int i = 0; i < 4; i++) {
            Series s = new Series();
            // The first three go to Drama (7) and Delta to Comedy (8); the last_modified values
            // are not in id order, so sorting them ascending gives Gamma, Alpha, Delta, Beta.
            s.setSeries_id(ids[i]); s.setName(names[i]); s.setCategory_id(i < 3 ? 7 : 8);
            s.setLast_modified(mod[i]); s.setCover("");
            seriesList.add(s);
        }
    }

    /**
     * Series categories also use LiveCategory, since seriesCategories holds that type.
     */
    private static LiveCategory cat(int id, String name) {
        LiveCategory c = new LiveCategory();
        c.setCategory_id(id); c.setCategory_name(name);
        return c;
    }
}
