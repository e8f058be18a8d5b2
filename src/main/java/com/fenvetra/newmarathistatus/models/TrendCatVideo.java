/*
 * Has the same single "allstatus" list of StatusReadNew as TrendCatStatus. The list starts empty,
 * so a missing key gives an empty list, not null.
 */
package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrendCatVideo {


    @SerializedName("allstatus")
    @Expose
    private List<StatusReadNew> results=new ArrayList<>();


    public List<StatusReadNew> getResults() {
        return results;
    }

    public void setResults(List<StatusReadNew> results) {
        this.results = results;
    }
}
