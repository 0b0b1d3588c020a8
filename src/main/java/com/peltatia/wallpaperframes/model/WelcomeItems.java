/*
 * Mutable record of an id, a version and five URL strings, four named for icons and one for a
 * background image. Only the implicit no-argument constructor exists, so each field starts as 0 or
 * null and must be filled through its setter.
 */
package com.peltatia.wallpaperframes.model;

public class WelcomeItems {
    private int id;
    private int ver;
    /**
     * Getter and setter names keep the field underscores, so this one is read with
     * getStart_ic_url.
     */
    private String start_ic_url;
    private String share_ic_url;
    private String rate_ic_url;
    private String saved_ic_url;
    private String bg_img_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getStart_ic_url() {
        return start_ic_url;
    }

    public void setStart_ic_url(String start_ic_url) {
        this.start_ic_url = start_ic_url;
    }

    public String getShare_ic_url() {
        return share_ic_url;
    }

    public void setShare_ic_url(String share_ic_url) {
        this.share_ic_url = share_ic_url;
    }

    public String getRate_ic_url() {
        return rate_ic_url;
    }

    public void setRate_ic_url(String rate_ic_url) {
        this.rate_ic_url = rate_ic_url;
    }

    public String getSaved_ic_url() {
        return saved_ic_url;
    }

    public void setSaved_ic_url(String saved_ic_url) {
        this.saved_ic_url = saved_ic_url;
    }

    public String getBg_img_url() {
        return bg_img_url;
    }

    public void setBg_img_url(String bg_img_url) {
        this.bg_img_url = bg_img_url;
    }
}
