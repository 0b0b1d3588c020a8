/*
 * Shows the wallpapers of one theme in a ViewPager2 whose neighbouring pages peek in at the sides,
 * so the user can write text on the current page, colour it and share the page as an image. The
 * theme id comes from the intent, and its stored content JSON is turned into image entries by
 * getData. Texts the user enters are appended to a list kept as Gson JSON under the "savelist"
 * preference key, and MessageListActivity offers them back. The page transformer and
 * HorizontalMarginItemDecoration together shape the peeking layout.
 */
package com.peltatia.wallpaperframes.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.SharedPreferance.MyPreferance;
import com.peltatia.wallpaperframes.adapters.WallpaperViewPagerAdapter;
import com.peltatia.wallpaperframes.app.AppController;
import com.peltatia.wallpaperframes.databinding.ActivityWallpaperBinding;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.Content;
import com.peltatia.wallpaperframes.model.Data;
import com.peltatia.wallpaperframes.utility.SaveFiles;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperActivity extends SMProjectAppCompatActivity implements View.OnClickListener, ViewPager2.PageTransformer {
    /**
     * Used as the request code when opening MessageListActivity; onActivityResult compares the
     * result code against this same value.
     */
    public static final int MESSAGE_REQUEST = 4;
    private ActivityWallpaperBinding binding;
    private Uri fileUri;
    /**
     * Page shown first, the middle one when there are more than two, otherwise 0.
     */
    private int pagerCurItemPos;
    private WallpaperViewPagerAdapter wallpaperAdapter;

    private void initializeView() {
        binding.addYourText.setOnClickListener(this);
        binding.textColor.setOnClickListener(this);
        binding.addSavedText.setOnClickListener(this);
        binding.send.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wallpaper);
        // A missing extra gives id 0. When no content row exists for that id, the JSON stays
        // empty, getData returns an empty list and the toast below appears.
        int id = getIntent().getIntExtra("id", 0);
        initializeView();

        UtilFunctions.setImage(binding.wallBg, AppController.themeBgURL, R.drawable.default_splash_bg);
        AdUtils.INSTANCE.showNativeBanner(this, findViewById(R.id.nativeAdContainer));
        Content content = DatabaseHelper.getInstance(this).getContentById(id);
        String jsonData = "";
        if (content != null) {
            jsonData = content.getJsonData();
        }

        ArrayList<Object> imageList = getData(jsonData);
        if (imageList.size() > 2) {
            // Starts in the middle so there are pages on both sides, e.g. 5 wallpapers give
            // position 2 and 4 give position 2; with 1 or 2 it stays at 0.
            pagerCurItemPos = imageList.size() / 2;
        }
        if (imageList.isEmpty()) {
            Toast.makeText(this, "Please check your internet connection and restart application", Toast.LENGTH_SHORT).show();
        }

        wallpaperAdapter = new WallpaperViewPagerAdapter(this, imageList, id);
        binding.myviewpager.setAdapter(wallpaperAdapter);
        // One page on each side stays laid out, so the neighbours are there to be drawn by
        // transformPage.
        binding.myviewpager.setOffscreenPageLimit(1);
        binding.myviewpager.setPageTransformer(this);
        // Jumps straight to the middle page without the scroll animation.
        binding.myviewpager.setCurrentItem(pagerCurItemPos, false);
        binding.addSavedText.setText("Add From\nSaved Text");
        HorizontalMarginItemDecoration itemDecoration = new HorizontalMarginItemDecoration(this, R.dimen.wallpaper_viewpager_current_item_horizontal_margin);
        binding.myviewpager.addItemDecoration(itemDecoration);

    }

    @Override
    public void onClick(View view) {
        // With no wallpapers there is no page to write on, colour or send.
        if (wallpaperAdapter.getItemCount() == 0) return;

        switch (view.getId()) {
            case R.id.addSavedText:
                Intent intent1 = new Intent(view.getContext(), MessageListActivity.class);
                ArrayList<String> msgList = new ArrayList<>();
                // Only the description of each saved entry is passed on, in saved order.
                for (int i = 0; i < getSaveList().size(); i++) {
                    msgList.add(getSaveList().get(i).getDisc());
                }
                intent1.putStringArrayListExtra("list", msgList);
                startActivityForResult(intent1, MESSAGE_REQUEST);

                break;
            case R.id.addYourText:
                TextView textView = wallpaperAdapter.getTextView(binding.myviewpager.getCurrentItem());
                addTextDialog(view.getContext(), true, textView);
                break;

            case R.id.send:
                // Renders the current page's view into a bitmap and hands it to the share helper.
                Bitmap bitmap = UtilFunctions.getBitMap(wallpaperAdapter.getAdapterView(binding.myviewpager.getCurrentItem()));
                SaveFiles.INSTANCE.shareBitmap(this, bitmap);
                break;
            case R.id.textColor:

                ColorPickerDialogBuilder
                        .with(this)
                        .setTitle("Choose color")
                        .initialColor(getResources().getColor(R.color.colorPrimaryDark))
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(selectedColor -> {
                            // The colour is applied as soon as it is picked on the wheel, so the
                            // ok and cancel buttons have nothing left to do.
                            wallpaperAdapter.getTextView(binding.myviewpager.getCurrentItem()).setTextColor(selectedColor);
                        })
                        .setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
                        })
                        .setNegativeButton("cancel", (dialog, which) -> {
                        })
                        .build()
                        .show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == MESSAGE_REQUEST) {
            // Assumes the result intent is non-null whenever the result code is MESSAGE_REQUEST.
            String msg = data.getStringExtra("msg");
            // The returned text replaces the text on the page showing when the result arrives.
            wallpaperAdapter.getTextView(binding.myviewpager.getCurrentItem()).setText(msg);
        }
    }

    private ArrayList<Data> getSaveList() {

        ArrayList<Data> dataArrayList = new ArrayList<>();
        Gson gson = new Gson();
        String json = MyPreferance.getSharedPreferanceString(this, "savelist");
        // An empty preference means nothing is saved yet, and the empty list is returned instead
        // of parsing.
        if (!json.isEmpty()) {
            dataArrayList = gson.fromJson(json, new TypeToken<ArrayList<Data>>() {
            }.getType());
        }
        return dataArrayList;
    }

    // Dialog for entering a message that is shown on the wallpaper and saved
    private void addTextDialog(final Context context, boolean isCancelable, TextView textView) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("Add Text");

        dialog.setContentView(R.layout.add_text_dialog);

        // set the custom dialog components - text and buttons
        EditText etMsg = dialog.findViewById(R.id.etMsg);

        View add = dialog.findViewById(R.id.add);
        // if button is clicked, apply and save the message, then close the custom dialog
        add.setOnClickListener(view -> {
            String msg = etMsg.getText().toString();
            // Empty input leaves the dialog open and shows a hint instead.
            if (msg.isEmpty()) {
                Toast.makeText(view.getContext(), "Please enter message first", Toast.LENGTH_SHORT).show();
            } else {
                // The page text is set first, then the message is appended to the saved list with
                // "0" as its first field. Repeated messages are stored again, not merged.
                textView.setText(msg);
                ArrayList<Data> saveList = getSaveList();
                saveList.add(new Data("0", msg));
                putSaveList(saveList);
                dialog.dismiss();
            }

        });

        View cancel = dialog.findViewById(R.id.cancel);
        // if button is clicked, close the custom dialog
        cancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();

    }

    private void putSaveList(ArrayList<Data> dataArrayList) {
        Gson gson = new Gson();
        String json = gson.toJson(dataArrayList);
        MyPreferance.saveSharedPreferanceString(this, "savelist", json);
    }

    /**
     * Does nothing when the storage permission is already granted. Otherwise it shows the
     * rationale dialog when the platform says one is due, or asks for the permission at once.
     */
    private void requestForPermission(Activity activity) {
        if (!UtilFunctions.isPermissionGranted(activity)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showExplanation(activity);
            } else {
                UtilFunctions.requestPermission(activity);
            }
        }
    }

    private static void showExplanation(Activity activity) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle("Need Storage Permission");
        String msg = "Without this permission the app is unable to save images.";
        alertBuilder.setMessage(msg);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("Grant",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Request code 0 is used for this permission request.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }
                });
        alertBuilder.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());
        alertBuilder.show();
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Both offsets are pixel dimensions read from resources on each call.
        float nextItemVisibleOffset = getResources().getDimension(R.dimen.wallpaper_viewpager_next_item_visible);
        float currentItemHorizontalMarginOffset = getResources().getDimension(R.dimen.wallpaper_viewpager_current_item_horizontal_margin);
        float pageTranslationX = nextItemVisibleOffset + currentItemHorizontalMarginOffset;
        // Pulls each side page toward the centre so part of it stays visible; a page at position 1
        // moves left by the two offsets combined, e.g. 40px total gives -40px.
        page.setTranslationX(-pageTranslationX * position);
        // Height shrinks by a quarter per page of distance: 1.0 at the centre, 0.875 at position
        // 0.5 and 0.75 at position 1.
        float scaleFactor = 1 - 0.25f * Math.abs(position);
        page.setScaleY(scaleFactor);
    }

    /**
     * Reads the "wallpaper" array and makes one Data entry per "imageurl", with an empty second
     * field. Any exception stops parsing and keeps the entries added so far, e.g. if the third
     * object lacks imageurl, the first two are returned. Empty or invalid JSON gives an empty
     * list.
     */
    public static ArrayList<Object> getData(String jsonStr) {
        ArrayList<Object> wallpaperList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray wallpaperArray = jsonObject.getJSONArray("wallpaper");
            for (int i = 0; i < wallpaperArray.length(); i++) {
                JSONObject wallpaperObj = wallpaperArray.getJSONObject(i);
                String imgUrl = wallpaperObj.getString("imageurl");
                wallpaperList.add(new Data(imgUrl, ""));
            }
        } catch (Exception e) {

        }

        return wallpaperList;
    }

    /**
     * Gives every pager item the same left and right inset, matching the margin that transformPage
     * adds to each page's shift.
     */
    class HorizontalMarginItemDecoration extends RecyclerView.ItemDecoration {
        private int horizontalMarginInPx;
        private int horizontalMarginInDp;
        private Context context;

        public HorizontalMarginItemDecoration(Context context, int horizontalMarginInDp) {
            this.context = context;
            this.horizontalMarginInDp = horizontalMarginInDp;
            // The second argument is a dimension resource id; getDimension turns it into pixels
            // and the cast drops the fraction.
            this.horizontalMarginInPx = (int) context.getResources().getDimension(horizontalMarginInDp);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.left = horizontalMarginInPx;
            outRect.right = horizontalMarginInPx;
        }
    }
}
