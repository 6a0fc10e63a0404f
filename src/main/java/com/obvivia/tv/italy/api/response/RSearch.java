/*
 * Gson target for a search reply whose "data" list holds the matching programmes, handed out by
 * getData.
 */
package com.obvivia.tv.italy.api.response;

import com.obvivia.tv.italy.entities.Programme;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RSearch extends ApiResponse {

    @SerializedName("data")
    private List<Programme> data;

    public List<Programme> getData() {
        return data;
    }
}
