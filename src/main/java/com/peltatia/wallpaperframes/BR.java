/*
 * Holds binding variable ids; only _all is defined, as 0.
 */
package com.peltatia.wallpaperframes;

public class BR {
    public static final int _all = 0;
}
