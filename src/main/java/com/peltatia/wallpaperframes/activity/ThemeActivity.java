/*
 * Shows a grid of downloadable themes for the user to browse, filled from the local database and
 * refreshed from a remote JSON feed fetched with Volley. onCreate reads the current theme id from
 * preferences and checks the database for an existing theme. With cached data it draws the grid at
 * once and refreshes quietly in the background. Without it, the grid waits behind a blocking
 * progress dialog until newParseJson has stored every theme, with a retry dialog on failure. The
 * back key shows an interstitial ad and then an exit dialog.
 */
package com.peltatia.wallpaperframes.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.adapters.ThemeAdapter;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.Content;
import com.peltatia.wallpaperframes.model.MenuItems;
import com.peltatia.wallpaperframes.model.SplashItems;
import com.peltatia.wallpaperframes.model.ThemeItems;
import com.peltatia.wallpaperframes.model.WelcomeItems;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.newadlib.handlers.AdsHandler;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends SMProjectAppCompatActivity {

    /**
     * Static handle to the running instance, set in onCreate and passed to the ad helpers as their
     * activity.
     */
    public static ThemeActivity themeActivity;
    private RecyclerView rv;
    private ImageView bg;
    private SharedPreferences.Editor editor;
    /**
     * Id of the theme drawn first in the grid and used for the background. It defaults to 7 in
     * preferences and is replaced by the feed's cur_theme_id.
     */
    private int curThemeId;
    /**
     * Theme returned by getMaxId at start-up; null means nothing was cached, which decides both
     * the request mode and whether newParseJson builds the UI.
     */
    private ThemeItems themeItems;
    private AlertDialog retryDialog;
    private String tag_json_str_req = "json_str_req";

    private void initializeView() {
        rv = findViewById(R.id.rv);
        bg = findViewById(R.id.bg);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        // Position 0 spans both columns, so the current theme, which setAllThemeData puts first,
        // gets a full-width cell and the others share rows two by two.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);
        themeActivity = this;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        initializeView();
        curThemeId = sharedPreferences.getInt("curThemeId", 7);
        themeItems = DatabaseHelper.getInstance(this).getMaxId();
        if (themeItems != null) {

            // Cached themes exist, so the refresh runs without a progress dialog and failures show
            // no retry prompt; data fetched now is not redrawn here, only stored.
            newRequest(false);

            setCurrentThemeBg();
            setAllThemeData();
        } else {
            // Nothing cached, so the request blocks with a progress dialog and the UI is built
            // once parsing succeeds.
            newRequest(true);
        }

        ViewGroup nativeAdContainer = findViewById(R.id.nativeAdContainer);
        AdUtils.INSTANCE.showNativeBanner(this, nativeAdContainer);
    }
  @Override
    public void onBackPressed() {
        // The exit dialog opens only from the ad callback, so it appears after the interstitial
        // step finishes.
        AdsHandler.INSTANCE.showInterstitialAds(themeActivity, (adType, adId) -> {
            fullExitScreen();

        });
    }

    /**
     * Moves the current theme to the front and keeps the database order for the rest, e.g. ids [3,
     * 7, 9] with curThemeId 7 give [7, 3, 9]; if several items share that id, the last one seen
     * ends up first.
     */
    private void setAllThemeData() {
        ArrayList<ThemeItems> listItems = DatabaseHelper.getInstance(this).getAllTheme();
        ArrayList<ThemeItems> orderedList = new ArrayList<>();

        if (listItems != null) {
            for (int i = 0; i < listItems.size(); i++) {
                ThemeItems themeItems = listItems.get(i);
                if (themeItems.getId() == curThemeId) {
                    orderedList.add(0, themeItems);
                } else {
                    orderedList.add(themeItems);
                }
            }
        }

        ThemeAdapter themeAdapter = new ThemeAdapter(orderedList);
        rv.setAdapter(themeAdapter);
    }

    /**
     * Falls back to the bundled splash background when no menu row exists for the current theme
     * id.
     */
    private void setCurrentThemeBg() {
        MenuItems menuItems = DatabaseHelper.getInstance(this).getMenuItemById(curThemeId);
        if (menuItems != null) {
            UtilFunctions.setImage(bg, menuItems.getMenu_bg_url(), R.drawable.default_splash_bg);
        } else {
            bg.setImageResource(R.drawable.default_splash_bg);
        }
    }

    // Create a new request to get json for theme
    private void newRequest(boolean showProgress) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (showProgress)
            progressDialog.show();

        String key = "cKeoaXxcmWbe9fWldoPiPI5lDC8Rt3bZjidTDjYDYzg=";
        UtilFunctions.getSignKey(key, this);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, System.getProperty("theme.url", "https://content.example/theme.txt"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Each ISO-8859-1 char maps to one byte, so this turns the string back
                            // into the raw bytes and decodes them as UTF-8. This recovers
                            // non-Latin text when the response was decoded as ISO-8859-1.
                            String res = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            newParseJson(res);
                        } catch (JSONException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                            showRetryDialog("Parsing error please try again");
                        }
                        // Runs after both success and a parse error, so the blocking dialog never
                        // stays up.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = UtilFunctions.showVolleyError(ThemeActivity.this, error);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // In silent background mode a network error is only reported through
                        // showVolleyError, and no retry prompt appears.
                        if (showProgress)
                            showRetryDialog(msg + "Something went wrong ! please try again");
                    }

                });

        // Adding request to request queue
        UtilFunctions.addToRequestQueue(stringRequest, tag_json_str_req, getApplicationContext());
    }

    // Parse theme json
    private void newParseJson(String jsonString) throws JSONException {

        JSONObject mainJsonObject = new JSONObject(jsonString);

        // The new current theme id is saved before any theme is parsed. It stays saved even if a
        // later entry throws.
        curThemeId = mainJsonObject.getInt("cur_theme_id");
        editor.putInt("curThemeId", curThemeId);
        editor.commit();

        JSONArray jsonArray = mainJsonObject.getJSONArray("theme");
        // Each theme row is written with its splash, welcome, menu and content rows, all keyed by
        // theme_id and version. A missing key throws JSONException, which leaves the themes
        // already inserted in the database and ends in the retry dialog.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject themeJsonObject = jsonArray.getJSONObject(i);
            int theme_id = themeJsonObject.getInt("theme_id");
            int theme_ver = themeJsonObject.getInt("version");
            String theme_name = themeJsonObject.getString("theme_name");
            String theme_banner_url = themeJsonObject.getString("theme_banner_url");
            ThemeItems themeItems = new ThemeItems(theme_id, theme_ver, theme_name, theme_banner_url);
            DatabaseHelper.getInstance(this).insertThemeItem(themeItems);

            JSONObject splashJsonObject = themeJsonObject.getJSONObject("splash");
            SplashItems splashItems = new SplashItems();
            splashItems.setId(theme_id);
            splashItems.setVer(theme_ver);
            splashItems.setIcon_url(splashJsonObject.getString("icon_url"));
            DatabaseHelper.getInstance(this).insertSplashItem(splashItems);

            JSONObject welcomeJsonObject = themeJsonObject.getJSONObject("welcome");
            WelcomeItems welcomeItems = new WelcomeItems();
            welcomeItems.setId(theme_id);
            welcomeItems.setVer(theme_ver);
            welcomeItems.setBg_img_url(welcomeJsonObject.getString("bg_img_url"));
            welcomeItems.setSaved_ic_url(welcomeJsonObject.getString("saved_ic_url"));
            welcomeItems.setRate_ic_url(welcomeJsonObject.getString("rate_ic_url"));
            welcomeItems.setStart_ic_url(welcomeJsonObject.getString("start_ic_url"));
            welcomeItems.setShare_ic_url(welcomeJsonObject.getString("share_ic_url"));
            DatabaseHelper.getInstance(this).insertWelcomeItem(welcomeItems);

            JSONObject menuJsonObject = themeJsonObject.getJSONObject("menu_op");
            MenuItems menuItems = new MenuItems();
            menuItems.setId(theme_id);
            menuItems.setVer(theme_ver);
            menuItems.setMenu_bg_url(menuJsonObject.getString("menu_bg_url"));
            menuItems.setCard_btn_url(menuJsonObject.getString("card_btn_url"));
            menuItems.setMessage_btn_url(menuJsonObject.getString("message_btn_url"));
            // The feed key is read as "wallpapepr_btn_url"; the JSON must use that spelling or
            // parsing fails.
            menuItems.setWallpaper_btn_url(menuJsonObject.getString("wallpapepr_btn_url"));
            menuItems.setFrame_btn_url(menuJsonObject.getString("frame_btn_url"));
            menuItems.setGif_btn_url(menuJsonObject.getString("gif_btn_url"));
            DatabaseHelper.getInstance(this).insertMenuItem(menuItems);

            // The content field is kept as a raw JSON string; WallpaperActivity.getData parses it
            // later.
            String jsonStrContent = themeJsonObject.getString("content");
            DatabaseHelper.getInstance(this).insertContent(new Content(theme_id, theme_ver, jsonStrContent));
        }

        // The grid is built here only on the first-run path; with cached data onCreate has already
        // drawn it.
        if (themeItems == null) {
            setCurrentThemeBg();
            setAllThemeData();
        }
    }

    // Show exit screen
    private void fullExitScreen() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog_layout);
        ViewGroup frameLayoutNative = dialog.findViewById(R.id.smNativeAdContainer);
        // Loads a native ad into the exit dialog's container before the dialog is shown.
        AdUtils.INSTANCE.showNative(themeActivity, frameLayoutNative);
        dialog.findViewById(R.id.canBtn).setOnClickListener(view -> dialog.dismiss());
        // Confirming closes the activity; cancelling only closes the dialog.
        dialog.findViewById(R.id.yesBtn).setOnClickListener(view -> finish());
        dialog.findViewById(R.id.rate_us).setOnClickListener(view -> UtilFunctions.rateUs(ThemeActivity.this));
        dialog.findViewById(R.id.more).setOnClickListener(view -> UtilFunctions.openWebPage(ThemeActivity.this, getString(R.string.more_app_url)));
        dialog.show();
    }

    /**
     * The Cancel button only closes the dialog. Retry starts a fresh blocking request, so repeated
     * failures keep offering this prompt.
     */
    private void showRetryDialog(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Error");
        alertDialog.setMessage(msg);
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                newRequest(true);
            }
        });
        retryDialog = alertDialog.create();
        if (retryDialog != null && !retryDialog.isShowing()) {
            retryDialog.show();
        }
    }
}
