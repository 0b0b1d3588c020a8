/*
 * Callbacks that receive a loaded drawable or a placeholder after the load is cleared.
 */
package com.peltatia.wallpaperframes.utility

import android.graphics.drawable.Drawable

interface LoadDrableGlideInterface {

    fun onResourceReady(resource: Drawable?)

    fun onLoadCleared(placeholder: Drawable?)
}
