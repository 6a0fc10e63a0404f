/*
 * Splits the map into two parallel lists at construction, taking the keys and values from the same
 * map, so index i in both belongs to one channel. Both lists are copies, so later changes to the
 * map do not reach them. An index out of range throws from List.get.
 */
package com.obvivia.tv.italy.epg.misc;

import com.obvivia.tv.italy.epg.EPGData;
import com.obvivia.tv.italy.epg.domain.EPGChannel;
import com.obvivia.tv.italy.epg.domain.EPGEvent;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

/**
 * EPGData over a channel -> events map. Channel indexes follow the map's iteration order.
 */
public class EPGDataImpl implements EPGData {

    private final List<EPGChannel> channels;
    private final List<List<EPGEvent>> events;

    public EPGDataImpl(Map<EPGChannel, List<EPGEvent>> data) {
        channels = Lists.newArrayList(data.keySet());
        events = Lists.newArrayList(data.values());
    }

    @Override
    public List<EPGEvent> getEvents(int channelIndex) {
        return events.get(channelIndex);
    }

    @Override
    public EPGChannel getChannel(int channelIndex) {
        return channels.get(channelIndex);
    }

    @Override
    public EPGEvent getEvent(int channelIndex, int programIndex) {
        return events.get(channelIndex).get(programIndex);
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    /**
     * An empty map gives no channels, and EPG then draws nothing.
     */
    @Override
    public boolean hasData() {
        return !channels.isEmpty();
    }
}
