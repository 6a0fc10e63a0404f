/*
 * Gson target for a reply whose "data" field holds the channel list, read through getData.
 */
package com.obvivia.tv.italy.api.response;

import com.obvivia.tv.italy.entities.Channel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RChannel extends ApiResponse {

    @SerializedName("data")
    private List<Channel> data;

    public List<Channel> getData() {
        return data;
    }
}
