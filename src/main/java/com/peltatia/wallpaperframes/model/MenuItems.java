/*
 * Mutable record of a theme's id, version and the URL strings for several buttons and one
 * background. It has no constructor, so until a setter runs the ints read 0 and the strings read
 * null. Getter and setter names keep the underscores of the fields, so card_btn_url is read with
 * getCard_btn_url.
 */
package com.peltatia.wallpaperframes.model;

public class MenuItems {
    private int id;
    private int ver;
    private String card_btn_url;
    private String message_btn_url;
    private String wallpaper_btn_url;
    private String frame_btn_url;
    /**
     * The splash screen looks this record up by the current theme id and uses only this value, as
     * the image of its spBg view.
     */
    private String menu_bg_url;
    private String gif_btn_url;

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

    public String getCard_btn_url() {
        return card_btn_url;
    }

    public void setCard_btn_url(String card_btn_url) {
        this.card_btn_url = card_btn_url;
    }

    public String getMessage_btn_url() {
        return message_btn_url;
    }

    public void setMessage_btn_url(String message_btn_url) {
        this.message_btn_url = message_btn_url;
    }

    public String getWallpaper_btn_url() {
        return wallpaper_btn_url;
    }

    public void setWallpaper_btn_url(String wallpaper_btn_url) {
        this.wallpaper_btn_url = wallpaper_btn_url;
    }

    public String getFrame_btn_url() {
        return frame_btn_url;
    }

    public void setFrame_btn_url(String frame_btn_url) {
        this.frame_btn_url = frame_btn_url;
    }

    public String getMenu_bg_url() {
        return menu_bg_url;
    }

    public void setMenu_bg_url(String menu_bg_url) {
        this.menu_bg_url = menu_bg_url;
    }

    public String getGif_btn_url() {
        return gif_btn_url;
    }

    public void setGif_btn_url(String gif_btn_url) {
        this.gif_btn_url = gif_btn_url;
    }
}
