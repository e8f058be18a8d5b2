/*
 * Holds the Instagram list that Gson reads from the JSON key "allinsta". The list starts empty, so
 * a response without that key gives an empty list, not null.
 */
package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllInsta {


    @SerializedName("allinsta")
    @Expose
    List<Instagram> instagramList=new ArrayList<>();

    public List<Instagram> getInstagramList() {
        return instagramList;
    }

    public void setInstagramList(List<Instagram> instagramList) {
        this.instagramList = instagramList;
    }
}
