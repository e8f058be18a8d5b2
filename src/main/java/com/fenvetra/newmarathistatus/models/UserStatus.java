/*
 * Holds one user-posted status as read from JSON. It combines the post fields (id, cat, type,
 * pattern, color, status, width, height) with the poster's name, image, ustatus, timestamp and
 * uid. Most getters return stored values directly. getImage and getTimestamp substitute a value
 * when their field is unset.
 */
package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserStatus {


    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("cat")
    @Expose
    int cat;

    @SerializedName("type")
    @Expose
    int type;

    @SerializedName("pattern")
    @Expose
    int pattern;

    @SerializedName("color")
    @Expose
    int color;

    @SerializedName("status")
    @Expose
    String status;

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("image")
    @Expose
    String image;

    @SerializedName("ustatus")
    @Expose
    String ustatus;

    /**
     * Kept as a string, so its format is whatever the JSON supplies.
     */
    @SerializedName("timestamp")
    @Expose
    String timestamp;

    @SerializedName("uid")
    @Expose
    String uid;

    /**
     * The explicit 0 equals the int default; a missing width or height key leaves 0.
     */
    @SerializedName("width")
    @Expose
    int width=0;

    @SerializedName("height")
    @Expose
    int height=0;

    public int getCat() {
        return cat;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    /**
     * A null or empty image gives a fixed default picture URL, so this getter always returns a
     * non-empty string. setImage still stores whatever it is given, including null.
     */
    public String getImage() {
        if(image==null || image.isEmpty() || image.equals(""))
            return "http://statusapp.example/kannada/user.png";
        else
            return image;
    }

    public String getName() {
        return name;
    }

    public int getPattern() {
        return pattern;
    }

    public String getStatus() {
        return status;
    }

    /**
     * With no stored timestamp, returns the current time in epoch milliseconds as a string of
     * digits. That value is not stored, so each call computes it again and two calls can return
     * different strings.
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

    public String getUstatus() {
        return ustatus;
    }

    public int getWidth() {
        return width;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public void setUstatus(String ustatus) {
        this.ustatus = ustatus;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
