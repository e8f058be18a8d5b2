/*
 * Represents one status entry, read from JSON through the "id", "cat", "type", "status", "video"
 * and "vimage" keys or built by one of several constructors. The fields are public and also have
 * getters. A constructor that skips a field leaves int fields at 0 and strings at null.
 */
package com.fenvetra.newmarathistatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusReadNew {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("cat")
    public int cat;

    @Expose
    @SerializedName("type")
    public int type;

    public int getCat() {
        return cat;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    public String getVimage() {
        return vimage;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("video")
    public String video;

    @Expose
    @SerializedName("vimage")
    public String vimage;

    public StatusReadNew(int type) {
        this.type = type;
    }

    /**
     * Argument order here is status, id, cat, type; the long-id overload takes status, cat, type,
     * id. So new StatusReadNew("x", 5, 2, 7) sets id 5, cat 2, type 7, while passing 7L picks the
     * other overload and sets cat 5, type 2, id 7.
     */
    public StatusReadNew(String status, int id, int cat, int type) {
        this.status = status;
        this.id = id;
        this.cat = cat;
        this.type=type;
    }


    public StatusReadNew(String status, int cat) {
        this.status = status;
        this.cat = cat;
    }

    /**
     * Casting the long id to int keeps only its low 32 bits, so values outside the int range wrap
     * around.
     */
    public StatusReadNew(String status, int cat,int type,long id) {
        this.status = status;
        this.id = (int) id;
        this.cat = cat;
        this.type=type;
    }

    public StatusReadNew(int id, int cat, int type, String status) {
        this.id = id;
        this.cat = cat;
        this.type = type;
        this.status = status;
    }

    /**
     * vimage comes before video in the parameter list, though the body assigns video first.
     */
    public StatusReadNew(int id, int cat, int type, String status, String vimage, String video) {
        this.id = id;
        this.cat = cat;
        this.type = type;
        this.status = status;
        this.video = video;
        this.vimage = vimage;
    }



    public StatusReadNew(int id, int cat, int type, String vimage, String video) {
        this.id = id;
        this.cat = cat;
        this.type = type;
        status = status;
        this.video = video;
        this.vimage = vimage;
    }


    /**
     * No-argument constructor that Gson can use to create an instance before filling its fields
     * from JSON.
     */
    public StatusReadNew() {

    }
}
