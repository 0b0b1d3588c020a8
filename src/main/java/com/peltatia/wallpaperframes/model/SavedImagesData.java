package com.peltatia.wallpaperframes.model;

/**
 * A saved image's full file path, a second text field, and whether it is selected in the saved
 * images grid. Items start unselected.
 */
public class SavedImagesData {
    private String fPath;
    private String fName;
    private boolean selected;

    public SavedImagesData(String fPath, String fName) {
        this.fPath = fPath;
        this.fName = fName;
    }

    public String getfPath() {
        return fPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
