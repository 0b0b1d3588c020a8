/*
 * Shows a two-column grid of images for the stored Content record chosen by the intent's "id"
 * extra, with a toolbar whose back arrow leaves the screen.
 */
package com.peltatia.wallpaperframes.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.adapters.ImageListAdapter;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.Content;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

import java.util.ArrayList;

import org.json.JSONException;

public class ImageListActivity extends SMProjectAppCompatActivity {
    /**
     * Stays null when no record matches or its JSON fails to parse; in that case no adapter is
     * attached and the grid stays empty.
     */
    private ArrayList<Object> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_list_layout);
        // A missing extra falls back to id 0.
        int id = getIntent().getIntExtra("id", 0);
        Content content = DatabaseHelper.getInstance(this).getContentById(id);
        if (content != null) {
            String json = content.getJsonData();
            try {
                // The images come from the "stickers" key of the record's JSON.
                list = UtilFunctions.getImageList(json, "stickers");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AdUtils.INSTANCE.showNativeBanner(this, findViewById(R.id.nativeAdContainer));

        Toolbar toolbar = findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists at this point because the toolbar has just been installed as the
        // support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView rv = findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        if (list != null) {
            rv.setAdapter(new ImageListAdapter(list));
        }
    }


}
