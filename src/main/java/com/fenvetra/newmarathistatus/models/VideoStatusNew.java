/*
 * Holds one video post with its counts and poster details, filled from JSON by key or built by one
 * of two constructors. The post carries id, type, cat, video, image, sharecount, likecount and
 * timestamp; the poster is described by name, ustatus, uimage and uid. getImage and getTimestamp
 * fall back to a default image URL and to the current time when their fields are unset. Every
 * other getter returns its field as stored.
 */
package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class VideoStatusNew {


    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("type")
    @Expose
    int type;

    @SerializedName("cat")
    @Expose
    int cat;

    @SerializedName("video")
    @Expose
    String video;

    @SerializedName("image")
    @Expose
    String image;

    @SerializedName("sharecount")
    @Expose
    int sharecount;

    @SerializedName("likecount")
    @Expose
    int likecount;

    @SerializedName("timestamp")
    @Expose
    String timestamp;

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("ustatus")
    @Expose
    String ustatus;

    /**
     * Unlike image, uimage has no fallback, so getUimage can return null.
     */
    @SerializedName("uimage")
    @Expose
    String uimage;

    @SerializedName("uid")
    @Expose
    String uid;

    public int getCat() {
        return cat;
    }

    public int getId() {
        return id;
    }

    /**
     * The check runs on every call and the field itself is left unchanged. So after
     * setImage(null), getImage returns the default URL while the stored field stays null.
     */
    public String getImage() {
        if(image==null || image.isEmpty() || image.equals(""))
            return "http://statusapp.example/kannada/user.png";
        else
            return image;
    }

    public int getLikecount() {
        return likecount;
    }

    public String getName() {
        return name;
    }

    public int getSharecount() {
        return sharecount;
    }

    /**
     * A null timestamp is replaced by the current epoch milliseconds as text. It is computed per
     * call and never stored, so two calls can return different strings.
     */
    public String getTimestamp() {
        return timestamp==null?"" + new Date().getTime():timestamp;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUimage() {
        return uimage;
    }

    public String getUstatus() {
        return ustatus;
    }

    public String getVideo() {
        return video;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSharecount(int sharecount) {
        this.sharecount = sharecount;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUimage(String uimage) {
        this.uimage = uimage;
    }

    public void setUstatus(String ustatus) {
        this.ustatus = ustatus;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Sets only the eight post fields; name, ustatus, uimage and uid stay null until their setters
     * are called.
     */
    public VideoStatusNew(int id, int type, int cat, String video, String image, int sharecount, int likecount, String timestamp) {
        this.id = id;
        this.type = type;
        this.cat = cat;
        this.video = video;
        this.image = image;
        this.sharecount = sharecount;
        this.likecount = likecount;
        this.timestamp = timestamp;
    }

    /**
     * Sets all twelve fields: the same eight as the shorter constructor, in the same order, then
     * the four poster fields.
     */
    public VideoStatusNew(int id, int type, int cat, String video, String image, int sharecount, int likecount, String timestamp, String name, String ustatus, String uimage, String uid) {
        this.id = id;
        this.type = type;
        this.cat = cat;
        this.video = video;
        this.image = image;
        this.sharecount = sharecount;
        this.likecount = likecount;
        this.timestamp = timestamp;
        this.name = name;
        this.ustatus = ustatus;
        this.uimage = uimage;
        this.uid = uid;
    }

    /**
     * Empty constructor that lets Gson create the object before setting fields from JSON. Built
     * this way, every field starts at 0 or null.
     */
    public VideoStatusNew()
    {

    }

}
