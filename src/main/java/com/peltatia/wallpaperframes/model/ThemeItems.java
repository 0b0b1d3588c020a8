/*
 * Holds a theme's id, version, name and image URL. The constructor fills all four, and setters can
 * change each one later.
 */
package com.peltatia.wallpaperframes.model;

public class ThemeItems {
    private int id,ver;
    private String themeName,themeImgUrl;

    /**
     * Arguments go id, version, name, then URL. Swapping the two strings still compiles but stores
     * each in the other's field.
     */
    public ThemeItems(int id, int ver, String themeName,String themeImgUrl) {
        this.id = id;
        this.ver = ver;
        this.themeName = themeName;
        this.themeImgUrl=themeImgUrl;
    }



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

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeImgUrl() {
        return themeImgUrl;
    }

    public void setThemeImgUrl(String themeImgUrl) {
        this.themeImgUrl = themeImgUrl;
    }
}
