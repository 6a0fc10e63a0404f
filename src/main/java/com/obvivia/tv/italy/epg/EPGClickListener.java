package com.obvivia.tv.italy.epg;

import com.obvivia.tv.italy.epg.domain.EPGChannel;
import com.obvivia.tv.italy.epg.domain.EPGEvent;

/**
 * Handles clicks on channels, events and the reset button of the EPG.
 */
public interface EPGClickListener {
    /**
     * Receives the clicked event together with its position and track.
     */
    void onEventClicked(int position, int track, EPGEvent event);

    void onChannelClicked(int position, EPGChannel epgChannel);

    void onResetButtonClicked();
}
