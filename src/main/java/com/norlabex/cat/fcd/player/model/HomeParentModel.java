/*
 * Carries the TV-provider row id of the published preview channel; SampleTvProvider.addChannel
 * stores the new id here.
 */
package com.norlabex.cat.fcd.player.model;

/** Holds the id of the published TV-home preview channel. */
public class HomeParentModel {
    private long setChannelPublishedId;

    public long getSetChannelPublishedId() { return setChannelPublishedId; }
    public void setSetChannelPublishedId(long setChannelPublishedId) { this.setChannelPublishedId = setChannelPublishedId; }
}
