package com.peltatia.wallpaperframes.model;

/**
 * Splash icon URL for one theme id and ver. There is no constructor, so ints read 0 and the URL
 * reads null until a setter runs.
 */
public class SplashItems {
    private int id;
    private int ver;
    private String icon_url;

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

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
