/*
 * Wraps the StatusReadNew list under the JSON key "allstatus". It starts empty, so a response
 * lacking that key yields an empty list rather than null.
 */
package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrendCatStatus {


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
