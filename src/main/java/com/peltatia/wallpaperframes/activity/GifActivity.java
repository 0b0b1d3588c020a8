/*
 * Shows the GIF image URLs of a stored record in a two-column staggered grid. initView reads the
 * record id from the intent extra "id" (default 0), and onCreate then loads that record and parses
 * its "gif" array. The resulting URL list and the id are both handed to GifAdapter. A native
 * banner is shown on every resume, and a review prompt follows the back press.
 */
package com.peltatia.wallpaperframes.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.adapters.GifAdapter;
import com.peltatia.wallpaperframes.app.AppController;
import com.peltatia.wallpaperframes.databinding.ActivityGifBinding;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.Content;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GifActivity extends SMProjectAppCompatActivity {
    private ArrayList<String> list;
    int themeId = 0;
    private String jsonString = "";

    private ActivityGifBinding binding;

    private void initView() {
        //STAGGERED layout of RecyclerView
        binding.rv.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
        // Must run before the database lookup in onCreate, which uses this id.
        themeId = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gif);
        initView();
        UtilFunctions.setImage(binding.gifBg, AppController.themeBgURL, R.drawable.default_splash_bg);
        Content item = DatabaseHelper.getInstance(this).getContentById(themeId);
        if (item != null)
            jsonString = item.getJsonData();
        // An empty jsonString, when no record is found, gives an empty grid.
        list = getData(jsonString);
        binding.rv.setAdapter(new GifAdapter(this,list,themeId));


    }

    @Override
    protected void onResume() {
        super.onResume();
        AdUtils.INSTANCE.showNativeBanner(this, findViewById(R.id.nativeAdContainer));
    }

    /**
     * Collects "imageurl" from each "gif" object; any parse failure stops early and returns the
     * URLs gathered so far.
     */
    private ArrayList<String> getData(String jsonData) {
        ArrayList<String> list = new ArrayList<>();
        JSONObject data;
        try {
            data = new JSONObject(jsonData);
            JSONArray ja = data.getJSONArray("gif"); // get the jsonarray by name
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                String url = jo.getString("imageurl");
                list.add(url);
            }
        } catch (Exception e) {
        }
        return list;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the activity is already finishing when the review is
        // requested.
        AdUtils.INSTANCE.launchReview(this);
    }

}
