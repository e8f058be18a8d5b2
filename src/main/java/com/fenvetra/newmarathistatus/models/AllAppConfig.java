package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvetra.newmarathistatus.pojo.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson wrapper for the app config response, under "allconfig" as in HomeStatus. The list starts
 * empty, so getAppConfigList does not return null when that key is absent.
 */
public class AllAppConfig {

    /**
     * The key must stay "allconfig", or Gson leaves the default empty list.
     */
    @SerializedName("allconfig")
    @Expose
    private List<AppConfig> appConfigList=new ArrayList<>();

    /**
     * Returns the held list itself, not a copy.
     */
    public List<AppConfig> getAppConfigList() {
        return appConfigList;
    }
}
