/*
 * Declares an empty public class with no fields or methods.
 */
package com.peltatia.wallpaperframes;

public class DataBindingTriggerClass {
}
