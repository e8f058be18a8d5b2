package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one category. The logo is emoji text, shown in a TextView rather than loaded as
 * an image.
 */
public class Category {

    /**
     * Gson leaves the id at 0 when the key is absent.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Null when the key is absent, and AllCatAdapter then sets null text.
     */
    @SerializedName("logo")
    @Expose
    private String logo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
