/*
 * Pairs one live channel with its programme list; getLiveChannelByCategory creates these with the
 * list still null, so it is set separately.
 */
package com.norlabex.cat.fcd.player.model;

import com.norlabex.cat.fcd.player.activity.epg.epg_mobile.domain.EPGEvent;

import java.util.List;

/** A channel with its programmes for the guide. */
public class LiveChannelWithEpgModel {
    private LiveTVModel liveTVModel;
    private List<EPGEvent> epg_list;

    public LiveTVModel getLiveTVModel() { return liveTVModel; }
    public void setLiveTVModel(LiveTVModel liveTVModel) { this.liveTVModel = liveTVModel; }
    public List<EPGEvent> getEpg_list() { return epg_list; }
    public void setEpg_list(List<EPGEvent> epg_list) { this.epg_list = epg_list; }
}
