/*
 * Checks how the store picks the programme airing now and how it groups a channel's EPG events.
 * Times are strings of epoch milliseconds, and titles are stored base64-encoded.
 */
package com.norlabex.cat.fcd.player;

import com.norlabex.cat.fcd.player.activity.epg.epg_mobile.domain.EPGEvent;
import com.norlabex.cat.fcd.player.apps.MasterMindsApp;
import com.norlabex.cat.fcd.player.utils.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.Fixtures;

import static org.junit.Assert.assertEquals;

public class StoreRulesTest {
    private static EPGEvent ev(long start, long end) {
        EPGEvent e = new EPGEvent();
        e.setStart_time(String.valueOf(start));
        e.setEnd_time(String.valueOf(end));
        return e;
    }

    @Test
    public void nowEventStartInclusiveEndExclusive() {
        long now = System.currentTimeMillis(), h = 3600_000L;
        // Start is inclusive and end exclusive: the event ending at now is past, and the one
        // starting at now is index 1.
        assertEquals(1, Utils.findNowEvent(Arrays.asList(ev(now - h, now), ev(now, now + h))));
        // A gap at now, or an empty list, gives -1.
        assertEquals(-1, Utils.findNowEvent(Arrays.asList(ev(now - h, now), ev(now + h, now + 2 * h))));
        assertEquals(-1, Utils.findNowEvent(new ArrayList<>()));
    }

    @Test
    public void epgEventsPerChannelInStartOrder() {
        Fixtures.fillLiveStore();
        // Reversing the store proves that getEpgEvents orders the events by start itself. Channel
        // 1 is n2, and its event 1 airs now.
        Collections.reverse(MasterMindsApp.epgEvents);
        List<EPGEvent> list = MasterMindsApp.getEpgEvents(MasterMindsApp.liveChannels.get(1));
        assertEquals(7, list.size());
        for (int i = 0; i < 7; i++) {
            assertEquals("n2", list.get(i).getChannel_id());
            assertEquals("Show n2-" + i, Utils.encode64ToString(list.get(i).getProgramme_title()));
        }
        assertEquals(1, Utils.findNowEvent(list));
    }
}
