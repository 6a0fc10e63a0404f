/*
 * Holds a Gson-deserialized list of Programme entries under the "data" key, alongside the fields
 * inherited from ApiResponse, and exposes the whole list, a leading slice or the first item.
 */
package com.obvivia.tv.italy.api.response;

import com.obvivia.tv.italy.entities.Programme;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RProgramme extends ApiResponse {

    @SerializedName("data")
    private List<Programme> data;

    public RProgramme() {
        super();
    }

    public List<Programme> getData() {
        return data;
    }

    public void setData(List<Programme> data) {
        this.data = data;
    }

    /**
     * Copies the first total items, in order, into a new list, so total must lie between 0 and the
     * list size; total 0 returns an empty list.
     */
    public List<Programme> getData(int total) {

        List<Programme> some_data = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            some_data.add(data.get(i));
        }
        return some_data;
    }

    /**
     * Needs a non-empty list.
     */
    public Programme first() {
        return data.get(0);
    }
}
