/*
 * Shows the text messages stored for one theme as swipeable cards, and lets the user type a text
 * onto the current card, pick a saved text, or share the card as an image. onCreate reads the
 * theme id from the intent, loads that theme's JSON from DatabaseHelper, turns its "texts" array
 * into a list through getData, gives the list to MessageViewPagerAdapter and opens the pager on
 * the middle card. Texts the user types are added to a Gson-encoded list kept in shared
 * preferences under "savelist". getSaveList reads that list back for MessageListActivity, and the
 * text picked there comes back through onActivityResult. The page transformer and the item
 * decoration together set how far the neighbouring cards show beside the current one.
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.SharedPreferance.MyPreferance;
import com.peltatia.wallpaperframes.adapters.MessageViewPagerAdapter;
import com.peltatia.wallpaperframes.app.AppController;
import com.peltatia.wallpaperframes.databinding.ActivityMessageBinding;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.Content;
import com.peltatia.wallpaperframes.model.Data;
import com.peltatia.wallpaperframes.utility.SaveFiles;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the click listener for the three buttons and the page transformer for its own
 * pager.
 */
public class MessageActivity extends SMProjectAppCompatActivity implements View.OnClickListener, ViewPager2.PageTransformer {

    /**
     * Set in onCreate before initializeView runs, so every later method can use it.
     */
    private ActivityMessageBinding binding;

    public static final int ALBUM_REQUEST = 3;
    /**
     * Used both as the request code when MessageListActivity is opened and as the result code that
     * onActivityResult checks.
     */
    public static final int MESSAGE_REQUEST = 4;
    private final int PICK_IMAGE = 1;
    private final int CAMERA_REQUEST = 2;

    private Uri fileUri;

    private MessageViewPagerAdapter messageViewPagerAdapter;

    /**
     * Holds the parsed texts as Data objects, typed as Object, and is the same list that is passed
     * to the adapter.
     */
    private ArrayList<Object> list;
    /**
     * The page the pager opens on, which stays 0 unless there are more than two texts.
     */
    private int pagerCurItemPos;
    /**
     * If the theme has no row in the database this stays empty, getData cannot parse it as a JSON
     * object, and the list comes back empty.
     */
    private String jsonString = "";
    private int themeId;

    /**
     * Needs binding to be set first, because it attaches this activity as the listener to bound
     * views.
     */
    private void initializeView() {

        binding.addYourText.setOnClickListener(this);

        binding.addSavedText.setOnClickListener(this);
        binding.send.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message);

        // Falls back to 0 when the intent has no "id" extra.
        themeId = getIntent().getIntExtra("id", 0);

        initializeView();

        // Loads the background from AppController.themeBgURL and uses the default splash drawable
        // in its place.
        UtilFunctions.setImage(binding.msgBg, AppController.themeBgURL, R.drawable.default_splash_bg);

        AdUtils.INSTANCE.showNativeBanner(this, findViewById(R.id.nativeAdContainer));

        // getContentById can return null, and in that case jsonString keeps its empty default.
        Content content = DatabaseHelper.getInstance(this).getContentById(themeId);
        if (content != null) {
            jsonString = content.getJsonData();
        }

        list = getData(jsonString);

        // For example, 5 texts open on index 2, the middle card, and 4 texts also open on index 2.
        // With 1 or 2 texts the pager stays on index 0.
        if (list.size() > 2) {
            pagerCurItemPos = (list.size() / 2);
        }

        // The adapter is still built on the empty list, and onClick returns early, so the buttons
        // do nothing.
        if (list.isEmpty()) {
            Toast.makeText(this, "Please check your internet connection and restart application", Toast.LENGTH_SHORT).show();
        }

        messageViewPagerAdapter = new MessageViewPagerAdapter(this, list, themeId);
        binding.myviewpager.setAdapter(messageViewPagerAdapter);


        // Keeps one page on each side laid out, so the transformer can pull the neighbours into
        // view.
        binding.myviewpager.setOffscreenPageLimit(1);

        binding.myviewpager.setPageTransformer(this);

        // Passing false jumps straight to the start page without a scroll animation.
        binding.myviewpager.setCurrentItem(pagerCurItemPos, false);

        // Adds the same margin that transformPage adds into its offset, so the gap between cards
        // and the visible edge of each neighbour agree.
        HorizontalMarginItemDecoration horizontalMarginItemDecoration
                = new HorizontalMarginItemDecoration(
                this, R.dimen.card_viewpager_current_item_horizontal_margin
        );
        binding.myviewpager.addItemDecoration(horizontalMarginItemDecoration);

    }

    @Override
    public void onClick(View view) {
        // With no texts there is no page to write on or send.
        if (messageViewPagerAdapter.getItemCount() == 0) return;
        switch (view.getId()) {

            case R.id.addYourText:
                // Asks the adapter for the text view on the current page; the dialog writes the
                // typed text straight into it.
                TextView textView = messageViewPagerAdapter.getTextView(binding.myviewpager.getCurrentItem());
                addTextDialog(view.getContext(), true, textView);
                break;

            case R.id.addSavedText:
                Intent intent = new Intent(view.getContext(), MessageListActivity.class);
                // Copies only the getDisc text of each saved entry, in stored order, into the
                // "list" extra.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < getSaveList().size(); i++) {
                    list.add(getSaveList().get(i).getDisc());
                }
                intent.putStringArrayListExtra("list", list);
                startActivityForResult(intent, MESSAGE_REQUEST);
                break;

            case R.id.send:

                // Renders the current page's view into a bitmap and hands it to SaveFiles for
                // sharing.
                View v = messageViewPagerAdapter.getAdapterView(binding.myviewpager.getCurrentItem());

                Bitmap fileBitmap = UtilFunctions.getBitMap(v);

                SaveFiles.INSTANCE.shareBitmap(MessageActivity.this, fileBitmap);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code equal to MESSAGE_REQUEST is handled; its "msg" extra replaces the
        // text on whichever page is current when the result arrives.
        if (resultCode == MESSAGE_REQUEST) {
            String s = data.getStringExtra("msg");
            TextView textView = messageViewPagerAdapter.getTextView(binding.myviewpager.getCurrentItem());
            textView.setText(s);
        }
    }

    /**
     * Each call reads "savelist" from preferences again. An empty string gives a new empty list,
     * and anything else is parsed by Gson as an ArrayList of Data.
     */
    private ArrayList<Data> getSaveList() {
        ArrayList<Data> list = new ArrayList<>();
        Gson gson = new Gson();
        String json = MyPreferance.getSharedPreferanceString(MessageActivity.this, "savelist");
        if (!json.isEmpty()) {
            Type type = new TypeToken<ArrayList<Data>>() {
            }.getType();
            list = gson.fromJson(json, type);
        }
        return list;
    }

    /**
     * The isCancelable flag controls both the back button and touches outside the dialog.
     */
    private void addTextDialog(Context context, boolean isCancelable, TextView tv) {

        Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is added, so this comes
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("Add Text");
        dialog.setContentView(R.layout.add_text_dialog);

        EditText etMsg = dialog.findViewById(R.id.etMsg);

        dialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = etMsg.getText().toString();
                // Empty input keeps the dialog open and shows a toast, so nothing is written or
                // saved.
                if (!s.isEmpty()) {
                    tv.setText(s);
                    // Reads the stored list, appends the new text as Data("0", s) and writes the
                    // whole list back; an identical text that is already stored is added again.
                    ArrayList<Data> list = getSaveList();

                    list.add(new Data("0", s));

                    putSaveList(list);

                    dialog.dismiss();
                } else {
                    Toast.makeText(view.getContext(), "Please enter message first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Serialises the whole list and overwrites any earlier "savelist" value.
     */
    private void putSaveList(ArrayList<Data> list) {

        Gson gson = new Gson();
        String json = gson.toJson(list);
        MyPreferance.saveSharedPreferanceString(MessageActivity.this, "savelist", json);

    }

    private int permissionFlag = 0;

    private void requestForPermission(final Activity activity) {
        if (!UtilFunctions.isPermissionGranted(activity)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showExplanation(activity);
            } else {
                UtilFunctions.requestPermission(activity);
            }
        }
    }

    private static void showExplanation(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("Without this permission the app is unable to save images.");
        builder.setCancelable(false);
        builder.setPositiveButton("Grant",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(
                                activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                0);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * The position is 0 for the centred page, -1 for the page on its left and +1 for the page on
     * its right, with fractions while swiping.
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
        // The offset is -(visible part + margin) × position. At position 1 the right neighbour
        // moves left by that sum, so part of it shows beside the current card; at position -1 the
        // left neighbour moves right by the same amount.
        float currentPositionOffset = -(getResources().getDimension(R.dimen.card_viewpager_next_item_visible) + getResources().getDimension(R.dimen.card_viewpager_current_item_horizontal_margin)) * position;

        page.setTranslationX(currentPositionOffset);

        // Only the height shrinks: position 0 gives scale 1.0, ±1 gives 0.75 and ±2 gives 0.5.
        float sizeScale = 1 - (Math.abs(position) * 0.25f);
        page.setScaleY(sizeScale);
    }

    /**
     * Expects an object whose "texts" array holds objects with a "text" string. Each one becomes
     * Data("", text), in array order.
     */
    public static ArrayList<Object> getData(String jsons) {
        ArrayList<Object> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsons);
            JSONArray jsonArray = jsonObject.getJSONArray("texts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject textObject = jsonArray.getJSONObject(i);
                String s = textObject.getString("text");
                list.add(new Data("", s));
            }
        } catch (Exception e) {
            // Malformed or missing JSON leaves the texts parsed so far
        }
        return list;
    }

    /**
     * Gives every pager item the same left and right margin in pixels.
     */
    class HorizontalMarginItemDecoration extends RecyclerView.ItemDecoration {

        private int horizontalMarginInPx;
        /**
         * Despite its name, this holds the dimension resource id that was passed in, not a dp
         * value.
         */
        private int horizontalMarginInDp;

        private Context context;

        public HorizontalMarginItemDecoration(Context context, int horizontalMarginInDp) {
            this.context = context;
            this.horizontalMarginInDp = horizontalMarginInDp;
            // getDimension already returns pixels for the screen density; the cast drops the
            // fraction.
            horizontalMarginInPx = (int) context.getResources().getDimension(horizontalMarginInDp);
        }

        /**
         * The same inset is set on both sides of every item, whatever its position.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = horizontalMarginInPx;
            outRect.left = horizontalMarginInPx;
        }
    }
}
