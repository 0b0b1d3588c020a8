/*
 * Holds a single static theme background URL string, shared app-wide.
 */
package com.peltatia.wallpaperframes.app;

public class AppController {

    public static String themeBgURL = "";

}
