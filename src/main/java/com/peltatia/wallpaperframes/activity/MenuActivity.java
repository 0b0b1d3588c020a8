/*
 * Builds a themed menu screen from a MenuItems record loaded by the intent's "id" extra, default
 * 7. The record supplies a background URL and five button-image URLs, each paired with a bundled
 * default drawable, and the background URL is also stored in AppController.themeBgURL. Each button
 * opens its section activity with two extras: "type", the clicked view's id, and the same "id".
 * The cards button first goes through AdUtils.showFullAd and switches activity only when that
 * reports completion, while the other four open directly through UtilFunctions.openActivity.
 */
package com.peltatia.wallpaperframes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.app.AppController;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.MenuItems;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

public class MenuActivity extends SMProjectAppCompatActivity implements View.OnClickListener {
    private ImageView menuBg, newYearCards, newYearFrame, newYearMessage, newYearWallpaper, newYearGif;
    /**
     * Record id from the intent, reused as the "id" extra for every section opened from here.
     */
    private int id;

    void initializeView() {
        menuBg = findViewById(R.id.menuBg);
        newYearCards = findViewById(R.id.newYearCards);
        newYearCards.setOnClickListener(this);
        newYearFrame = findViewById(R.id.newYearFrame);
        newYearFrame.setOnClickListener(this);
        newYearMessage = findViewById(R.id.newYearMessage);
        newYearMessage.setOnClickListener(this);
        newYearWallpaper = findViewById(R.id.newYearWallpaper);
        newYearWallpaper.setOnClickListener(this);
        newYearGif = findViewById(R.id.newYearGif);
        newYearGif.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);

        // The image views must be looked up before the record's images are applied to them.
        initializeView();
        ViewGroup adLay = findViewById(R.id.nativeAdContainer);
        AdUtils.INSTANCE.showNativeBanner(this, adLay);
        id = getIntent().getIntExtra("id", 7);
        MenuItems menuItems = DatabaseHelper.getInstance(this).getMenuItemById(id);

        // When no record matches, the images set in the layout stay in place.
        if (menuItems != null) {
            // Stored in a static field of AppController, so the value outlives this screen.
            AppController.themeBgURL = menuItems.getMenu_bg_url();
            UtilFunctions.setImage(menuBg, AppController.themeBgURL, R.drawable.default_splash_bg);
            UtilFunctions.setImage(newYearCards, menuItems.getCard_btn_url(), R.drawable.default_card_btn);
            UtilFunctions.setImage(newYearFrame, menuItems.getFrame_btn_url(), R.drawable.default_frame_btn);
            UtilFunctions.setImage(newYearMessage, menuItems.getMessage_btn_url(), R.drawable.default_message_btn);
            UtilFunctions.setImage(newYearWallpaper, menuItems.getWallpaper_btn_url(), R.drawable.default_wallpaper_btn);
            UtilFunctions.setImage(newYearGif, menuItems.getGif_btn_url(), R.drawable.default_gif_btn);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newYearCards:
                final Intent cardsIntent = new Intent(v.getContext(), CardsActivity.class);
                // The "type" extra carries the clicked view's resource id, here R.id.newYearCards.
                cardsIntent.putExtra("type", v.getId());
                cardsIntent.putExtra("id", id);
                // The intent is final because the ad listener uses it; the activity changes only
                // in onComplete, after the full-screen ad step ends.
                AdUtils.INSTANCE.showFullAd(this, new AdUtils.AdListener() {
                    @Override
                    public void onComplete() {
                        AdUtils.INSTANCE.changeActivity(cardsIntent);
                    }
                });

                break;
            case R.id.newYearFrame:
                Intent frameIntent = new Intent(v.getContext(), FramesActivity.class);
                frameIntent.putExtra("type", v.getId());
                frameIntent.putExtra("id", id);
                // The frame, message, wallpaper and GIF sections open directly, with no ad step.
                UtilFunctions.openActivity(this, frameIntent);
                break;
            case R.id.newYearMessage:
                Intent messageIntent = new Intent(v.getContext(), MessageActivity.class);
                messageIntent.putExtra("type", v.getId());
                messageIntent.putExtra("id", id);
                UtilFunctions.openActivity(this, messageIntent);
                break;
            case R.id.newYearWallpaper:
                Intent wallpaperIntent = new Intent(v.getContext(), WallpaperActivity.class);
                wallpaperIntent.putExtra("type", v.getId());
                wallpaperIntent.putExtra("id", id);
                UtilFunctions.openActivity(this, wallpaperIntent);
                break;
            case R.id.newYearGif:
                Intent gifIntent = new Intent(v.getContext(), GifActivity.class);
                gifIntent.putExtra("type", v.getId());
                gifIntent.putExtra("id", id);
                UtilFunctions.openActivity(this, gifIntent);
                break;
            default:
                break;
        }
    }

}
