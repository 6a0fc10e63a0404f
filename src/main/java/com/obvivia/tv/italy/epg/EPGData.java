/*
 * Read access to EPG channels and their events by channel index, plus a channel count and a data
 * check.
 */
package com.obvivia.tv.italy.epg;

import com.obvivia.tv.italy.epg.domain.EPGChannel;
import com.obvivia.tv.italy.epg.domain.EPGEvent;

import java.util.List;

public interface EPGData {

    List<EPGEvent> getEvents(int channelIndex);

    EPGChannel getChannel(int channelIndex);

    EPGEvent getEvent(int channelIndex, int programIndex);

    int getChannelCount();

    boolean hasData();

}
