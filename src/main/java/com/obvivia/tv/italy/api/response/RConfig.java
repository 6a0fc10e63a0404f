/*
 * Gson target for a reply whose "data" object is the Config, read through getData.
 */
package com.obvivia.tv.italy.api.response;

import com.obvivia.tv.italy.entities.Config;
import com.google.gson.annotations.SerializedName;

public class RConfig extends ApiResponse {

    @SerializedName("data")
    private Config data;

    public Config getData() {
        return data;
    }
}
