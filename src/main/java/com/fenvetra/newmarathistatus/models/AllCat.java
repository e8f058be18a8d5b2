package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson wrapper for the category response, whose "allcat" array fills the list. The list starts
 * empty, so getCategory does not return null when that key is absent.
 */
public class AllCat {

    @SerializedName("allcat")
    @Expose
    private List<Category> category=new ArrayList<>();

    /**
     * Returns the held list itself, not a copy.
     */
    public List<Category> getCategory() {
        return category;
    }
}
