/*
 * Bundles several lists read from one JSON response: categories, app configuration entries and
 * four StatusReadNew lists, each under its own key. Every list starts empty, so a key missing from
 * the response gives an empty list rather than null. Getters return the stored list itself, so
 * changes made through them show in this object.
 */
package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvetra.newmarathistatus.pojo.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeStatus {

    @SerializedName("allcat")
    @Expose
    private List<Category> category=new ArrayList<>();

    /**
     * AppConfig is imported from the pojo package, while Category and StatusReadNew are resolved
     * from this package.
     */
    @SerializedName("allconfig")
    @Expose
    private List<AppConfig> allconfig=new ArrayList<>();

    @SerializedName("lateststatus")
    @Expose
    private List<StatusReadNew> lateststatus=new ArrayList<>();

    /**
     * trendcatone, trendcattwo and trendvideostatus all hold StatusReadNew items; only their JSON
     * keys tell them apart.
     */
    @SerializedName("trendcatone")
    @Expose
    private List<StatusReadNew> trendcatone =new ArrayList<>();

    @SerializedName("trendcattwo")
    @Expose
    private List<StatusReadNew> trendcattwo =new ArrayList<>();

    @SerializedName("trendvideostatus")
    @Expose
    private List<StatusReadNew> trendvideostatus = new ArrayList<>();

    public List<AppConfig> getAllconfig() {
        return allconfig;
    }

    public List<Category> getCategory() {
        return category;
    }

    public List<StatusReadNew> getLateststatus() {
        return lateststatus;
    }

    public List<StatusReadNew> getTrendcatone() {
        return trendcatone;
    }

    public List<StatusReadNew> getTrendcattwo() {
        return trendcattwo;
    }

    public List<StatusReadNew> getTrendvideostatus() {
        return trendvideostatus;
    }

    public void setAllconfig(List<AppConfig> allconfig) {
        this.allconfig = allconfig;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public void setLateststatus(List<StatusReadNew> lateststatus) {
        this.lateststatus = lateststatus;
    }

    public void setTrendcatone(List<StatusReadNew> trendcatone) {
        this.trendcatone = trendcatone;
    }

    public void setTrendcattwo(List<StatusReadNew> trendcattwo) {
        this.trendcattwo = trendcattwo;
    }

    public void setTrendvideostatus(List<StatusReadNew> trendvideostatus) {
        this.trendvideostatus = trendvideostatus;
    }
}
