/*
 * Holds one user's profile as read from JSON: a name, an image, a ustatus string and three
 * counters.
 */
package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetail {
    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("ustatus")
    String ustatus;

    /**
     * total_posts, total_like and total_share are ints, so any key missing from the JSON reads as
     * 0.
     */
    @Expose
    @SerializedName("total_posts")
    int total_posts;

    @Expose
    @SerializedName("total_like")
    int total_like;

    @Expose
    @SerializedName("total_share")
    int total_share;

    /**
     * Unlike UserStatus and VideoStatusNew, this getter applies no fallback and returns null or an
     * empty string as stored.
     */
    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getTotal_like() {
        return total_like;
    }

    public int getTotal_posts() {
        return total_posts;
    }

    public int getTotal_share() {
        return total_share;
    }

    public String getUstatus() {
        return ustatus;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal_like(int total_like) {
        this.total_like = total_like;
    }

    public void setTotal_posts(int total_posts) {
        this.total_posts = total_posts;
    }

    public void setTotal_share(int total_share) {
        this.total_share = total_share;
    }

    public void setUstatus(String ustatus) {
        this.ustatus = ustatus;
    }
}
