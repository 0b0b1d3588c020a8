package com.peltatia.wallpaperframes.utility

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

/**
 * Writes bitmaps and downloads to files, and hands them out through the app's FileProvider.
 * Saved images go to getExternalFilesDir(null)/<folder>; files for sharing go to cache/shared.
 */
object SaveFiles {
    private const val AUTHORITY = "com.peltatia.wallpaperframes.provider"
    private const val SHARE_FOLDER = "shared"
    private const val DOWNLOAD_FOLDER = "downloads"

    interface DownloadFileListener {
        fun onDownloadComplete(file: File)
    }

    /**
     * Writes the bitmap as a PNG into getExternalFilesDir(null)/folder. True when it was written.
     */
    fun saveBitmapToSdCard(context: Context, bitmap: Bitmap, folder: String): Boolean {
        val dir = File(context.getExternalFilesDir(null), folder)
        if (!dir.exists() && !dir.mkdirs()) return false
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".png")
        return writePng(bitmap, file)
    }

    /**
     * Writes the bitmap to a file in the share folder and shares it as an image.
     */
    fun shareBitmap(context: Context, bitmap: Bitmap) {
        val file = File(shareDir(context), "share_" + System.currentTimeMillis() + ".png")
        if (writePng(bitmap, file)) {
            UtilFunctions.shareImage(context, getProviderUri(context, file))
        } else {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Downloads url into the cache, named after the URL's last path segment, off the main thread;
     * the listener is called on the main thread. A failed download shows a toast instead.
     */
    fun getFile(context: Context, url: String, listener: DownloadFileListener) {
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            val file = try {
                download(appContext, url)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            withContext(Dispatchers.Main) {
                if (file != null) listener.onDownloadComplete(file)
                else Toast.makeText(appContext, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A copy of file in the share folder, with the same extension.
     */
    fun getTempFile(context: Context, file: File): File {
        val ext = if (file.extension.isEmpty()) "" else "." + file.extension
        val temp = File(shareDir(context), "share_" + System.currentTimeMillis() + ext)
        return file.copyTo(temp, true)
    }

    fun getProviderUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, AUTHORITY, file)
    }

    private fun download(context: Context, url: String): File {
        val dir = File(context.cacheDir, DOWNLOAD_FOLDER)
        dir.mkdirs()
        val name = Uri.parse(url).lastPathSegment?.substringAfterLast('/')
        val file = File(dir, if (name.isNullOrEmpty()) "download" else name)
        URL(url).openStream().use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
        }
        return file
    }

    private fun shareDir(context: Context): File {
        val dir = File(context.cacheDir, SHARE_FOLDER)
        dir.mkdirs()
        return dir
    }

    private fun writePng(bitmap: Bitmap, file: File): Boolean {
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
}
