/*
 * Maps one page of user-posted statuses: the "allstatus" array becomes UserStatus items, alongside
 * page and post totals read from their own keys.
 */
package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllUserStatuses {

    /**
     * Starts empty, so an absent key yields an empty list. getResults hands back this same list
     * object, not a copy.
     */
    @Expose
    @SerializedName("allstatus")
    private List<UserStatus> results=new ArrayList<>();

    /**
     * An absent "total_pages" or "total_posts" key leaves the int at 0.
     */
    @Expose
    @SerializedName("total_pages")
    private int total_pages;

    @Expose
    @SerializedName("total_posts")
    private int total_posts;

    public List<UserStatus> getResults() {
        return results;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getTotal_posts() {
        return total_posts;
    }

    public void setResults(List<UserStatus> results) {
        this.results = results;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_posts(int total_posts) {
        this.total_posts = total_posts;
    }
}
