/*
 * Holds one item record with int id, cat and sort and string name, image and shareurl. The
 * constructors fill different subsets: the no-argument one leaves ints at zero and strings null,
 * the four-argument one leaves id and sort at zero, the five-argument one leaves only id at zero,
 * and the six-argument one sets all six fields.
 */
package com.fenvetra.newmarathistatus.pojo;

public class CatItems {
    int id,cat,sort;
    String name,image,shareurl;

    public CatItems() {
        super();
    }

    public int getCat() {
        return cat;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getShareurl() {
        return shareurl;
    }

    public int getSort() {
        return sort;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * id and sort stay zero here, so items built this way all share id 0 until setId is called.
     */
    public CatItems(int cat, String name, String image, String shareurl) {
        this.cat = cat;
        this.name = name;
        this.image = image;
        this.shareurl = shareurl;
    }

    public CatItems(int id, int cat, String name, String image, int sort, String shareurl) {
        this.id = id;
        this.cat = cat;
        this.name = name;
        this.image = image;
        this.sort = sort;
        this.shareurl = shareurl;
    }

    /**
     * Like the four-argument form plus sort; id still defaults to zero.
     */
    public CatItems(int cat, String name, String image, int sort, String shareurl) {
        this.cat = cat;
        this.name = name;
        this.image = image;
        this.sort = sort;
        this.shareurl = shareurl;
    }
}
