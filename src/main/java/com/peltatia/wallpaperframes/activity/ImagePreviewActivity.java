/*
 * Shows the saved images held in SavedImagesActivity.rowItems_vault as a full-screen pager, opened
 * at the intent's "position" extra. Share builds a FileProvider Uri for the current page's file,
 * and delete asks for confirmation first. A confirmed delete removes the file and the entry from
 * that shared static list, so SavedImagesActivity sees the removal too, and the screen closes once
 * the list is empty.
 */
package com.peltatia.wallpaperframes.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.adapters.FullScreenImageAdapter;
import com.peltatia.wallpaperframes.model.SavedImagesData;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

import java.io.File;

public class ImagePreviewActivity extends SMProjectAppCompatActivity implements View.OnClickListener {


    ViewPager pager;
    FullScreenImageAdapter pagerAdapter;

    /**
     * Set in onCreate to the latest instance, and cleared when that instance is destroyed.
     */
    public static ImagePreviewActivity ipa;


    void initializeView() {
        pager = findViewById(R.id.pager);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_preview);
        ipa = this;
        AdUtils.INSTANCE.showNativeBanner(this, findViewById(R.id.nativeAdContainer));

        initializeView();

        Bundle extras = getIntent().getExtras();
        // getInt returns 0 when "position" is absent.
        int value = extras.getInt("position");

        // The pager is given an adapter only when the shared list has been set.
        if (SavedImagesActivity.rowItems_vault != null) {

            pagerAdapter = new FullScreenImageAdapter(ImagePreviewActivity.this, SavedImagesActivity.rowItems_vault);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(value);

        }
    }

    @Override
    public void onClick(View v) {
        // The current page index is used both to look up the item and as the list position to
        // remove on delete.
        int tag = pager.getCurrentItem();
        Uri downloadImageUri;
        SavedImagesData rowItem = SavedImagesActivity.rowItems_vault.get(tag);
        File dFile = new File(rowItem.getfPath());

        switch (v.getId()) {
            case R.id.delete:
                askDeleteDialog(this, false, tag, dFile);
                break;
            case R.id.share:
                // The authority must match a FileProvider declared by the app, or getUriForFile
                // throws IllegalArgumentException.
                downloadImageUri = FileProvider.getUriForFile(v.getContext(), "com.peltatia.wallpaperframes.provider", dFile.getAbsoluteFile());
                UtilFunctions.shareImage(this, downloadImageUri);
                break;
        }
    }

    /**
     * isCancelable controls both back-button and outside-touch dismissal; onClick passes false, so
     * only the two buttons close the dialog.
     */
    void askDeleteDialog(final Context context, boolean isCancelable, final int pos, final File file) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ask_delete_dialog);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is removed only when the file was deleted; on failure the dialog just
                // closes with no message.
                if (UtilFunctions.delFile(context, file)) {
                    // pos is an int, so this calls remove by index, not remove by object.
                    SavedImagesActivity.rowItems_vault.remove(pos);
                    pagerAdapter.notifyDataSetChanged();
                    // Leaves the screen once the last image has been removed.
                    if (SavedImagesActivity.rowItems_vault.size() < 1) {
                        onBackPressed();
                    }
                    Toast.makeText(getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance, so a newer instance created meanwhile
        // stays registered.
        if (ipa == this) ipa = null;
        super.onDestroy();
    }
}
