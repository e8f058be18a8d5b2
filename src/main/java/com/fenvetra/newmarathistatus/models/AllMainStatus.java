/*
 * Maps one page of a JSON response. The "allstatus" array becomes StatusReadNew items, and the
 * page and post totals come from their own keys.
 */
package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllMainStatus {


    /**
     * Starts as an empty list, so a missing "allstatus" key gives no items rather than null.
     * setResults(null) still replaces it with null.
     */
    @SerializedName("allstatus")
    @Expose
    private List<StatusReadNew> results=new ArrayList<>();

    /**
     * Both totals are ints, so an absent key leaves 0, and a missing total looks the same as a
     * real zero.
     */
    @Expose
    @SerializedName("total_pages")
    private int total_pages;

    @Expose
    @SerializedName("total_posts")
    private int total_posts;

    public List<StatusReadNew> getResults() {
        return results;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getTotal_posts() {
        return total_posts;
    }

    public void setResults(List<StatusReadNew> results) {
        this.results = results;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_posts(int total_posts) {
        this.total_posts = total_posts;
    }
}
