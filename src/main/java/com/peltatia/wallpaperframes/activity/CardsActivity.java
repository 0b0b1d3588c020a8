/*
 * Shows a theme's cards in a horizontally paged ViewPager2 and lets the user change the picture or
 * text of the current card, or share it. onCreate looks up the theme's JSON from the "id" extra,
 * parses it into Data items and hands them to CardsViewPagerAdapter. onClick and onActivityResult
 * then read the list, the adapter and themeId, so both rely on onCreate having run. transformPage
 * and HorizontalMarginItemDecoration together leave the neighbouring cards partly visible.
 */
package com.peltatia.wallpaperframes.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.adapters.CardsViewPagerAdapter;
import com.peltatia.wallpaperframes.app.AppController;
import com.peltatia.wallpaperframes.databinding.ActivityCardBinding;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.model.Content;
import com.peltatia.wallpaperframes.model.Data;
import com.peltatia.wallpaperframes.utility.SaveFiles;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.AdUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardsActivity extends AppCompatActivity implements View.OnClickListener, ViewPager2.PageTransformer {
    /**
     * Used both as request codes and, in onActivityResult, as the result codes that the child
     * screens must return.
     */
    public static final int ALBUM_REQUEST = 3;
    public static final int MESSAGE_REQUEST = 4;
    private ActivityCardBinding binding;
    private CardsViewPagerAdapter cardsViewPagerAdapter;
    /**
     * Starting page; it stays 0 unless more than two cards were loaded.
     */
    private int pagerCurItemPos;
    private int themeId;
    private ArrayList<Object> list = null;
    private final int PICK_IMAGE = 1;
    private final int CAMERA_REQUEST = 2;
    private int permissionFlag = 0;
    private String jsonString = "";
    private Uri fileUri = null;

    private void initializeView() {
        this.binding.changeImg.setOnClickListener(this);
        this.binding.changeMsg.setOnClickListener(this);
        this.binding.share.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_card);
        // A missing extra gives 0, which is passed on to the database lookup and to the adapter.
        this.themeId = getIntent().getIntExtra("id", 0);
        initializeView();
        UtilFunctions.setImage(this.binding.cardBg, AppController.themeBgURL, R.drawable.default_splash_bg);
        AdUtils.INSTANCE.showNativeBanner(this, findViewById(R.id.nativeAdContainer));
        // If no content row is found, jsonString stays empty, getData fails to parse it and
        // returns an empty list, and that empty list triggers the toast below.
        Content content = DatabaseHelper.getInstance(this).getContentById(this.themeId);
        if (content != null) {
            this.jsonString = content.getJsonData();
        }
        this.list = getData(this.jsonString);
        // Starts in the middle: 5 cards give page 2, 4 cards also give page 2, and 1 or 2 cards
        // stay at page 0.
        if (this.list.size() > 2) {
            this.pagerCurItemPos = this.list.size() / 2;
        }
        if (this.list.isEmpty()) {
            Toast.makeText(this, "Please check your internet connection and restart application", Toast.LENGTH_SHORT).show();
        }
        this.cardsViewPagerAdapter = new CardsViewPagerAdapter(this, this.list, this.themeId);
        this.binding.myviewpager.setAdapter(this.cardsViewPagerAdapter);
        // Keeps one page built on each side of the current one, so the neighbours are laid out and
        // can show beside it.
        this.binding.myviewpager.setOffscreenPageLimit(1);
        this.binding.myviewpager.setPageTransformer(this);
        // Passing false jumps straight to the start page with no scroll animation.
        this.binding.myviewpager.setCurrentItem(this.pagerCurItemPos, false);
        this.binding.myviewpager.addItemDecoration(new HorizontalMarginItemDecoration(this, R.dimen.card_viewpager_current_item_horizontal_margin));
    }

    /**
     * Each button acts on the page the pager is showing at the moment of the click.
     */
    @Override
    public void onClick(View v) {
        // With no cards there is no page to change or share.
        if (this.cardsViewPagerAdapter.getItemCount() == 0) return;
        switch (v.getId()) {
            case R.id.changeImg:
                Intent intent = new Intent(v.getContext(), ImageListActivity.class);
                intent.putExtra("id", this.themeId);
                // The reply is handled in onActivityResult.
                startActivityForResult(intent, ALBUM_REQUEST);
                return;
            case R.id.changeMsg:
                Intent msgIntent = new Intent(v.getContext(), MessageListActivity.class);
                // Every list entry is cast to Data, and the descriptions are sent as a string list
                // under the "list" extra.
                ArrayList<String> disc = new ArrayList<>();
                for (int i = 0; i < this.list.size(); i++) {
                    disc.add(((Data) this.list.get(i)).getDisc());
                }
                msgIntent.putStringArrayListExtra("list", disc);
                startActivityForResult(msgIntent, MESSAGE_REQUEST);
                return;
            case R.id.share:
                // The adapter's view for the current page is drawn into a Bitmap and handed to
                // SaveFiles for sharing.
                Bitmap bm = UtilFunctions.getBitMap(this.cardsViewPagerAdapter.getAdapterView(this.binding.myviewpager.getCurrentItem()));
                SaveFiles.INSTANCE.shareBitmap(this, bm);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // This dispatches on resultCode, not requestCode. The child screens must finish with code
        // ALBUM_REQUEST and a "url" extra, or MESSAGE_REQUEST and a "msg" extra.
        if (resultCode == ALBUM_REQUEST) {
            // Loads the returned URL into the current page's image, with loading and error
            // placeholders; the other pages keep their pictures.
            String imageUrl = result.getStringExtra("url");
            UtilFunctions.setImage(this.cardsViewPagerAdapter.getImageView(this.binding.myviewpager.getCurrentItem()), imageUrl, R.drawable.sm_loading_img, R.drawable.error_img);
        } else if (resultCode == MESSAGE_REQUEST) {
            String msg = result.getStringExtra("msg");
            // Only the current page's text is replaced.
            this.cardsViewPagerAdapter.getTextView(this.binding.myviewpager.getCurrentItem()).setText(msg);
        }
    }

    /**
     * Does nothing if UtilFunctions reports the permission as granted. Otherwise it shows the
     * explanation dialog when Android says a rationale is due, or asks for the permission
     * directly.
     */
    private void requestForPermission(Activity mActivity) {
        if (!UtilFunctions.isPermissionGranted(mActivity)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showExplanation(mActivity);
            } else {
                UtilFunctions.requestPermission(mActivity);
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the user: Grant closes it and requests
     * WRITE_EXTERNAL_STORAGE with request code 0, while Cancel only closes it.
     */
    private static void showExplanation(final Activity mActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("Without this permission the app is unable to save images.");
        builder.setCancelable(false);
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * The position is 0 for the centred page and ±1 for its neighbours. Each page is shifted
     * against its offset by the sum of the two dimensions, pulling the neighbours inward so part
     * of them shows; if that sum were 60px, a page at position 1 would move 60px left. Height
     * shrinks by a quarter for each page away, so position 1 gives a scale of 0.75 and 0.5 gives
     * 0.875.
     */
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX((-(getResources().getDimension(R.dimen.card_viewpager_next_item_visible) + getResources().getDimension(R.dimen.card_viewpager_current_item_horizontal_margin))) * position);
        page.setScaleY(1.0f - (0.25f * Math.abs(position)));
    }

    /**
     * Expects an object with a "stickers" array whose entries each carry "imageurl" and "text".
     * Any exception, including on empty or malformed input or a missing key, ends parsing and
     * returns the entries added so far, possibly none.
     */
    private ArrayList<Object> getData(String string) {
        ArrayList<Object> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(string);
            JSONArray array = object.getJSONArray("stickers");
            for (int i = 0; i < array.length(); i++) {
                String image = array.getJSONObject(i).getString("imageurl");
                String text = array.getJSONObject(i).getString("text");
                list.add(new Data(image, text));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Gives every page the same gap on its left and right. The constructor's second argument is a
     * dimension resource id; it is read once in pixels and truncated to an int.
     */
    class HorizontalMarginItemDecoration extends RecyclerView.ItemDecoration {
        private Context context;
        private int horizontalMarginInDp;
        private int horizontalMarginInPx;

        public HorizontalMarginItemDecoration(Context context, int horizontalMarginInDp) {
            this.horizontalMarginInDp = horizontalMarginInDp;
            this.context = context;
            this.horizontalMarginInPx = (int) context.getResources().getDimension(horizontalMarginInDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = this.horizontalMarginInPx;
            outRect.right = this.horizontalMarginInPx;
        }
    }
}
