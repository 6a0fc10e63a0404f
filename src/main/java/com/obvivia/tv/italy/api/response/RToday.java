/*
 * Holds a Gson-deserialized list of Today entries under the "data" key, alongside the ApiResponse
 * fields, and exposes the whole list, a leading slice or the first item.
 */
package com.obvivia.tv.italy.api.response;

import com.obvivia.tv.italy.entities.Today;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RToday extends ApiResponse {

    @SerializedName("data")
    private List<Today> data;

    public RToday() {
    }

    public List<Today> getData() {
        return data;
    }

    public void setData(List<Today> data) {
        this.data = data;
    }

    /**
     * Builds a new list from the first total items, so total must be within 0 and the list size;
     * e.g. 2 of 5 gives items 0 and 1.
     */
    public List<Today> getData(int total) {

        List<Today> some_data = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            some_data.add(data.get(i));
        }
        return some_data;
    }

    /**
     * Needs a non-empty list.
     */
    public Today first() {
        return data.get(0);
    }
}
