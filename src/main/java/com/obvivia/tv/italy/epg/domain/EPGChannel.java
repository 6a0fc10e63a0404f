/*
 * The image address, name and id of a channel, fixed at construction; EPG draws the name and
 * passes the whole object to onChannelClicked.
 */
package com.obvivia.tv.italy.epg.domain;

/**
 * One channel row of the EPG grid.
 */
public class EPGChannel {

    private final String imageURL;
    private final String name;
    private final String channelID;

    public EPGChannel(String imageURL, String name, String channelID) {
        this.imageURL = imageURL;
        this.name = name;
        this.channelID = channelID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public String getChannelID() {
        return channelID;
    }
}
