/*
 * Mutable holder pairing an image URL with a disc string. The constructor sets both, and each has
 * a plain getter and setter.
 */
package com.peltatia.wallpaperframes.model;

public class Data {
    private String imgUrl;
    private String disc;

    public Data(String imgUrl, String disc) {
        this.imgUrl = imgUrl;
        this.disc = disc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDisc() {
        return disc;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }
}
