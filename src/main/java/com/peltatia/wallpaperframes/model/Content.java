package com.peltatia.wallpaperframes.model;

/**
 * One theme's raw content JSON (cards, frames, texts, wallpapers, GIFs) with its id and ver.
 */
public class Content {
    private int id;
    private int ver;
    private String jsonData;

    public Content(int id, int ver, String jsonData) {
        this.id = id;
        this.ver = ver;
        this.jsonData = jsonData;
    }

    public int getId() {
        return id;
    }

    public int getVer() {
        return ver;
    }

    public String getJsonData() {
        return jsonData;
    }
}
