/*
 * Holds one configuration record: an int update value and six strings (image, poststring,
 * sharestring, updatestring, adimage, adurl), read and written through plain getters and setters.
 * The no-argument constructor leaves every string null and update at zero, so callers using it
 * must set fields before reading them.
 */
package com.fenvetra.newmarathistatus.pojo;

public class AppConfig {
    /**
     * Fields are package-private, so classes in this package can read them directly, bypassing the
     * getters.
     */
    int update;
    String image,poststring,sharestring,updatestring,adimage,adurl;


    public String getAdimage() {
        return adimage;
    }

    public String getAdurl() {
        return adurl;
    }

    public String getImage() {
        return image;
    }

    public String getPoststring() {
        return poststring;
    }

    public String getSharestring() {
        return sharestring;
    }

    public int getUpdate() {
        return update;
    }

    public String getUpdatestring() {
        return updatestring;
    }

    public void setAdimage(String adimage) {
        this.adimage = adimage;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPoststring(String poststring) {
        this.poststring = poststring;
    }

    public void setSharestring(String sharestring) {
        this.sharestring = sharestring;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setUpdatestring(String updatestring) {
        this.updatestring = updatestring;
    }

    public AppConfig() {
        super();
    }

    /**
     * The parameter order differs from the field declarations: update comes first, then image,
     * poststring, sharestring, updatestring, adimage and adurl.
     */
    public AppConfig(int update, String image, String poststring, String sharestring, String updatestring, String adimage, String adurl) {
        this.image = image;
        this.poststring = poststring;
        this.sharestring = sharestring;
        this.updatestring = updatestring;
        this.update = update;
        this.adimage = adimage;
        this.adurl = adurl;
    }
}
