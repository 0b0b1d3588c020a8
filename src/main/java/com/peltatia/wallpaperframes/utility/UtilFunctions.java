/*
 * Static helpers that keep no state apart from one Volley queue, which is created on first use and
 * shared by every caller. Saving, camera file URIs and provider URIs all go through SaveFiles.
 * Image, GIF and app sharing build ACTION_SEND intents shown in a chooser. getFileFromGlide blocks
 * its thread and must run off the main thread.
 */
package com.peltatia.wallpaperframes.utility;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.model.Data;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helpers: image loading, view capture, saving and sharing files, store links, the storage
 * permission, JSON image lists and the app-wide Volley queue.
 */
public class UtilFunctions {

    /**
     * This is the default tag that addToRequestQueue gives requests when the caller passes none.
     */
    public static final String TAG = UtilFunctions.class.getSimpleName();
    /**
     * This is the only type that getOutputMediaFileUri accepts.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * shareApp and the browser fallback in rateUs append the package name to this base.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Built once by getRequestQueue and reused afterwards.
     */
    private static RequestQueue requestQueue;

    /**
     * Loads a URL or an absolute file path. A null or empty value shows the placeholder.
     */
    public static void setImage(ImageView imageView, String url, int placeholder) {
        // An empty string becomes null so Glide shows the fallback drawable instead of attempting
        // a load. The placeholder shows while a real load runs.
        Glide.with(imageView)
                .load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(placeholder)
                .fallback(placeholder)
                .into(imageView);
    }

    /**
     * Same as above, with the error drawable shown when the load fails.
     */
    public static void setImage(ImageView imageView, String url, int placeholder, int error) {
        Glide.with(imageView)
                .load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(placeholder)
                .fallback(placeholder)
                .error(error)
                .into(imageView);
    }

    /**
     * Loads the image at url into the view's background.
     */
    public static void setBg(View view, String url) {
        // A custom target is needed because the result goes into the view's background, not into
        // an ImageView's source.
        Glide.with(view).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            // A failed load leaves the current background unchanged.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // When Glide clears the request, the drawable must stop being used, so the
                // background is set back to the placeholder, which may be null.
                view.setBackground(placeholder);
            }
        });
    }

    /**
     * The view as currently drawn, at its laid-out size.
     */
    public static Bitmap getBitMap(View view) {
        // The view must already be laid out. Before layout the width and height are 0, and
        // Bitmap.createBitmap throws for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view and its children into the bitmap. For example, a 1080x1920 view uses 4
        // bytes per pixel, which is 8,294,400 bytes.
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureScreen(View view) {
        return getBitMap(view);
    }

    /**
     * Writes the bitmap into the saved-images folder that SavedImagesActivity lists.
     */
    public static boolean saveImage(Context context, Bitmap bitmap) {
        // Returns false when the "Frames" folder cannot be created or the PNG write fails.
        return SaveFiles.INSTANCE.saveBitmapToSdCard(context, bitmap, "Frames");
    }

    public static void openActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The shared text is the store URL followed by this package name.
        intent.putExtra(Intent.EXTRA_TEXT, STORE_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is installed.
     */
    public static void rateUs(Context context) {
        try {
            // Only a store app handles the market scheme. When none is installed, startActivity
            // throws ActivityNotFoundException and the web URL is used instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + context.getPackageName())));
        }
    }

    public static void openWebPage(Context context, String url) {
        // Nothing catches ActivityNotFoundException here, so an URL that no app can open throws to
        // the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareImage(Context context, Uri uri) {
        shareStream(context, uri, "image/*");
    }

    public static void shareGif(Context context, Uri uri) {
        shareStream(context, uri, "image/gif");
    }

    private static void shareStream(Context context, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant, the receiving app cannot read the FileProvider content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static boolean isPermissionGranted(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity) {
        // Request code 0 is the value the activity's onRequestPermissionsResult receives.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    /**
     * Provider Uri of a new, empty image file in the app's external Pictures folder, for the
     * camera to write into. Types other than MEDIA_TYPE_IMAGE give null.
     */
    public static Uri getOutputMediaFileUri(Context context, int type) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // dir is null when external storage is unavailable, and then the folder creation is
        // skipped.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The name includes the time in milliseconds, so each call names a new file. The file
        // itself is not created here, because the camera writes it.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        return getUri(context, file);
    }

    public static Uri getUri(Context context, File file) {
        return SaveFiles.INSTANCE.getProviderUri(context, file);
    }

    /**
     * Blocks until Glide has the file, so it must not run on the main thread. Null on failure.
     */
    public static File getFileFromGlide(Context context, String url) {
        try {
            // downloadOnly fetches the URL into Glide's cache and returns that cached File. get()
            // waits for the download to finish.
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean delFile(Context context, File file) {
        // Returns false both when the file is missing and when the delete fails.
        return file.exists() && file.delete();
    }

    /**
     * Every entry of the key's array as a Data with its "imageurl" and its "text" ("" when the
     * entry has none).
     */
    public static ArrayList<Object> getImageList(String json, String key) throws JSONException {
        ArrayList<Object> list = new ArrayList<>();
        // getJSONArray throws when the key is missing or not an array. getString throws when any
        // entry lacks "imageurl", so one bad entry fails the whole list.
        JSONArray array = new JSONObject(json).getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            list.add(new Data(item.getString("imageurl"), item.optString("text", "")));
        }
        return list;
    }

    /**
     * Names the kind of failure; the caller shows the message.
     */
    public static String showVolleyError(Context context, VolleyError error) {
        // The order matters because in Volley NoConnectionError is a subclass of NetworkError. If
        // NetworkError were tested first, NoConnectionError would be reported as a general network
        // failure.
        if (error instanceof NoConnectionError) {
            return "NoConnectionError: no internet connection.\n";
        } else if (error instanceof TimeoutError) {
            return "TimeoutError: the server took too long to answer.\n";
        } else if (error instanceof ServerError) {
            return "ServerError: the server answered with an error.\n";
        } else if (error instanceof AuthFailureError) {
            return "AuthFailureError: the server refused the request.\n";
        } else if (error instanceof ParseError) {
            return "ParseError: the answer could not be read.\n";
        } else if (error instanceof NetworkError) {
            return "NetworkError: the network failed.\n";
        }
        // Any other kind of VolleyError gives an empty message.
        return "";
    }

    /**
     * synchronized stops two threads from both seeing null and building two queues. The
     * application context keeps the queue from holding an activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static <T> void addToRequestQueue(Request<T> request, String tag, Context context) {
        // A shared tag lets queued requests be cancelled together by tag. A null or empty tag
        // falls back to TAG.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue(context).add(request);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether the SHA-256 of the installed package's signing certificate, in Base64, equals key.
     */
    public static boolean getSignKey(String key, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            // From API 28, signers are read from signingInfo. Older versions read the signatures
            // field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                // Without signingInfo there is no certificate to compare, so the result is false.
                if (info.signingInfo == null) {
                    return false;
                }
                signatures = info.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            // One digest object is reused for every signature, because digest() resets it after
            // each call.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (Signature signature : signatures) {
                // SHA-256 gives 32 bytes, which Base64 writes as 44 characters ending in one '='.
                // NO_WRAP leaves out the trailing newline, which would make equals fail.
                String hash = Base64.encodeToString(md.digest(signature.toByteArray()), Base64.NO_WRAP);
                if (hash.equals(key)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a package that is not found, leads to the false return below.
            e.printStackTrace();
        }
        return false;
    }
}
