/*
 * Shows a horizontally paged carousel of frame images read from a stored JSON record, lets the
 * user place a camera or gallery photo into the current frame, and saves or shares the current
 * page as a bitmap. onCreate reads the record id from the launching intent, parses its "frame"
 * entries into Data items for the fragment adapter and starts the pager near the middle. Taps and
 * photo results all find the current PagerFragment by its "f" + position tag and work on its
 * views. The camera path depends on fileUri being set just before the camera is launched, because
 * the photo is read back from that location.
 */
package com.peltatia.wallpaperframes.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.adapters.FramesViewPagerAdapter;
import com.peltatia.wallpaperframes.adapters.FramesViewPagerFragAdapter;
import com.peltatia.wallpaperframes.app.AppController;
import com.peltatia.wallpaperframes.databinding.ActivityFramesBinding;
import com.peltatia.wallpaperframes.db.DatabaseHelper;
import com.peltatia.wallpaperframes.fragments.PagerFragment;
import com.peltatia.wallpaperframes.model.Content;
import com.peltatia.wallpaperframes.model.Data;
import com.peltatia.wallpaperframes.utility.SaveFiles;
import com.peltatia.wallpaperframes.utility.SquareTextView;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.newadlib.app.LibSplashActivity;
import com.sm.tracking.AdUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @FramesActivity contains implementation for frame view.
 * This activity inflates activity_frames.xml for view.
 */
public class FramesActivity extends LibSplashActivity implements View.OnClickListener, ViewPager2.PageTransformer {
    public static final int ALBUM_REQUEST = 3;
    public static final int MESSAGE_REQUEST = 4;
    private final int PICK_IMAGE = 1;
    private final int CAMERA_REQUEST = 2;
    /**
     * Data items built from the record's "frame" array, one page per item.
     */
    private ArrayList<Object> list;
    private FramesViewPagerAdapter framesViewPagerAdapter;
    /**
     * Stays 0 unless there are more than two frames.
     */
    private int pagerCurItemPos;
    /**
     * Set by dispatchTakePictureIntent and read by the camera callback, so it must outlive the
     * trip to the camera app.
     */
    private Uri fileUri;
    private ActivityResultLauncher<Intent> cameraActivityResultLauncher;
    private ActivityResultLauncher<Intent> galleryActivityResultLauncher;
    /**
     * Stays empty when no record matches the id, which makes getData return an empty list.
     */
    private String jsonString = "";
    private int permissionFlag = 0;
    private ActivityFramesBinding binding;
    private int themeId;

    private void initializeView() {
        binding.addPhoto.setOnClickListener(this);
        binding.save.setOnClickListener(this);
        binding.send.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_frames);
        // A missing "id" extra gives 0.
        themeId = getIntent().getIntExtra("id", 0);
        UtilFunctions.setImage(binding.frameBg, AppController.themeBgURL, R.drawable.default_splash_bg);

        initializeView();
        AdUtils.INSTANCE.showNativeBanner(this, findViewById(R.id.nativeAdContainer));

        Content item = DatabaseHelper.getInstance(this).getContentById(themeId);
        if (item != null)
            jsonString = item.getJsonData();
        list = getData(jsonString);
        // Starts in the middle so there are pages on both sides, e.g. 5 frames give 5 / 2 = 2, the
        // third page; with one or two frames the pager stays on page 0.
        if(list.size()>2){
            pagerCurItemPos = list.size()/2;
        }
        // The pager is still set up below, just with no pages.
        if (list.isEmpty()) {
            Toast.makeText(this, "Please check your internet connection and restart application", Toast.LENGTH_SHORT).show();
        }

        FramesViewPagerFragAdapter adapter = new FramesViewPagerFragAdapter(this, list);
        binding.myviewpager.setAdapter(adapter);
        // Keeps one neighbour on each side laid out so the transformer and decoration can show
        // them beside the current page.
        binding.myviewpager.setOffscreenPageLimit(1);
        binding.myviewpager.setPageTransformer(this);
        // false jumps to the start page without a scroll animation.
        binding.myviewpager.setCurrentItem(pagerCurItemPos, false);
        HorizontalMarginItemDecoration horizontalMarginItemDecoration =
                new HorizontalMarginItemDecoration(this, R.dimen.wallpaper_viewpager_current_item_horizontal_margin);
        binding.myviewpager.addItemDecoration(horizontalMarginItemDecoration);

        // Both launchers are registered on every creation, before any tap can use them.
        cameraActivityLauncher();
        galleryActivityLauncher();
    }

    /**
     * Reads "imageurl" from each object in the "frame" array and wraps it as Data(url, ""). Any
     * failure, such as invalid or empty JSON or a missing key, ends parsing and returns only the
     * entries added so far.
     */
    private ArrayList<Object> getData(String jsonString) {
        ArrayList<Object> list = new ArrayList<>();
        String url = "";
        JSONObject data;
        try {
             data = new JSONObject(jsonString);
            JSONArray ja = data.getJSONArray("frame"); // get the jsonarray by name
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                url = jo.getString("imageurl");
                list.add(new Data(url, ""));
            }
        } catch (Exception e) {
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        // The page fragment is found by the tag "f" plus the current position, so the lookup
        // depends on the adapter tagging fragments that way. With no pages there is none, and the
        // tap does nothing.
        PagerFragment currentItem = (PagerFragment) getSupportFragmentManager().findFragmentByTag("f" + binding.myviewpager.getCurrentItem());
        if (currentItem == null) return;
        // The layout that save and send turn into a bitmap.
        LinearLayout linearLay = currentItem.linearLay;

        switch (v.getId()) {
            case R.id.addPhoto:
                // With permission the photo-source dialog opens; without it a request is made
                // instead and the dialog is not opened in this tap.
                if (UtilFunctions.isPermissionGranted(this)) {
                    pickImgFromDialog(v.getContext(), true);
                } else {
                    permissionFlag = 3;
                    requestForPermission(this);
                }
                break;
            case R.id.save:
                // The result flag picks which toast is shown.
                Bitmap frames = UtilFunctions.getBitMap(linearLay);
                boolean isSave = SaveFiles.INSTANCE.saveBitmapToSdCard(this, frames,
                        "Frames");
                if (isSave)
                    Toast.makeText(this, "Frame Saved", Toast.LENGTH_SHORT).show();
                if (!isSave)
                    Toast.makeText(this, "Frame Not Saved!! Please Try Again", Toast.LENGTH_SHORT).show();
                break;

            case R.id.send:
                // Shares the same rendered page as save, without writing it under "Frames" first.
                Bitmap bmp = UtilFunctions.getBitMap(linearLay);
                SaveFiles.INSTANCE.shareBitmap(this, bmp);
                break;
            default:
                break;
        }
    }

    private void getPicFromGallery() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        galleryActivityResultLauncher.launch(i);
    }

    /**
     * Loads the photo at full size from the content resolver, then fits its longer side to 700
     * pixels before showing it. A read failure leaves the image unchanged and shows a toast.
     */
    private void previewCapturedImage(Uri uri, ImageView imgFrame) {
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inSampleSize = 8;
        Bitmap bm;
        try {
            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            bm = getResizedBitmap(bm, 700);
            imgFrame.setImageBitmap(bm);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fits the longer side to maxSize and keeps the aspect ratio, e.g. 4000x3000 gives a ratio of
     * 1.333, so 700x525. A 3000x4000 image gives 525x700, and a square one takes the else branch
     * and becomes 700x700. Smaller images are scaled up.
     */
    private Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * Fits the longer side to 560 with integer math, multiplying before dividing, e.g. 1200x800
     * becomes 560x373 because 800 * 560 / 1200 = 373. Square images take the else branch and
     * become 560x560. A read failure is only logged and the view keeps its old image.
     */
    private void setGalleryImg(Uri filePath, ImageView imgGallery) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int bounding = 560;
            if (width > height) {
                height = height * bounding / width;
                width = bounding;
            } else {
                width = width * bounding / height;
                height = bounding;
            }
            // false scales without bilinear filtering.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
            imgGallery.setImageBitmap(scaled);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when permission is already held. Otherwise it shows an explanation first if the
     * system asks for one, else requests directly.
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

    /**
     * Cannot be dismissed by back or outside taps. Grant requests WRITE_EXTERNAL_STORAGE with
     * request code 0, and Cancel only closes the dialog.
     */
    private static void showExplanation(@NonNull final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("Without this permission the app is unable to save images.");
        builder.setCancelable(false);
        builder.setPositiveButton("Grant",
                (dialog, id) -> {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                });
        builder.setNegativeButton("Cancel",
                (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * cancleable controls both the back button and outside taps. Each button dismisses the dialog
     * before starting its action.
     */
    private void pickImgFromDialog(Context context, boolean cancleable) {
        // custom dialog
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCancelable(cancleable);
        dialog.setCanceledOnTouchOutside(cancleable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("Select language");
        dialog.setContentView(R.layout.pick_img_from_dialog);
        SquareTextView album = dialog.findViewById(R.id.album);
        // The view with id album is relabelled and launches the camera.
        album.setText("Camera");

        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        album.setOnClickListener(v -> {
            dialog.dismiss();
            dispatchTakePictureIntent();
        });
        dialog.findViewById(R.id.galary).setOnClickListener(v -> {
            dialog.dismiss();
            getPicFromGallery();
        });
        dialog.show();
    }

    /**
     * Pulls neighbours toward the centre and shrinks them. At position 0 the page is untouched; at
     * 1 it moves left by the visible offset plus the margin and is drawn at 75% height; at -1 it
     * moves right by the same amount.
     */
    @Override
    public void transformPage(@NonNull View view, float position) {
        float nextItemVisibleOffset =
                getResources().getDimension(R.dimen.wallpaper_viewpager_next_item_visible);
        float currentItemHorizontalMargin =
                getResources().getDimension(R.dimen.wallpaper_viewpager_current_item_horizontal_margin);
        float pageTranslationX = nextItemVisibleOffset + currentItemHorizontalMargin;
        final float translationOffset = pageTranslationX * position;
        view.setTranslationX(-translationOffset);
        view.setScaleY(1 - (0.25f * Math.abs(position)));
    }

    /**
     * Adds the same margin on the left and right of every page. horizontalMarginInDp holds the
     * dimension resource id, and getDimension converts it to pixels for the current screen
     * density.
     */
    class HorizontalMarginItemDecoration extends RecyclerView.ItemDecoration {
        int horizontalMarginInPx;
        int horizontalMarginInDp;
        private Context context;

        HorizontalMarginItemDecoration(Context context, int horizontalMarginInDp) {
            this.context = context;
            this.horizontalMarginInDp = horizontalMarginInDp;
            this.horizontalMarginInPx =
                    (int) context.getResources().getDimension(horizontalMarginInDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = horizontalMarginInPx;
            outRect.right = horizontalMarginInPx;
        }
    }

    /**
     * Only RESULT_OK is handled. The image is read from fileUri, not from the returned intent,
     * because the capture intent was given EXTRA_OUTPUT.
     */
    private void cameraActivityLauncher() {
        cameraActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();

                            // Looks up the page current now, which may differ from the one shown
                            // when the camera opened.
                            PagerFragment currentItem = (PagerFragment) getSupportFragmentManager().findFragmentByTag("f" + binding.myviewpager.getCurrentItem());

                            if (currentItem != null) { // Fragment exists
                                ImageView imgFrame = currentItem.img;
                                if (fileUri != null) {
                                    previewCapturedImage(fileUri, imgFrame);
                                } else {
                                    Toast.makeText(FramesActivity.this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                                }
                            } else { // Fragment doesn't exist

                                Toast.makeText(FramesActivity.this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });
    }

    /**
     * On RESULT_OK the chosen image's Uri comes from the result intent and goes into the current
     * page's image view.
     */
    private void galleryActivityLauncher() {
        galleryActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();

                            PagerFragment currentItem = (PagerFragment) getSupportFragmentManager().findFragmentByTag("f" + binding.myviewpager.getCurrentItem());
                            if (currentItem != null) { // Fragment exists
                                ImageView imgGallery = currentItem.img;
                                Uri filePath = data.getData();
                                setGalleryImg(filePath, imgGallery);
                            } else { // Fragment doesn't exist
                                Toast.makeText(FramesActivity.this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // create the file where the photo should go
            fileUri = UtilFunctions.getOutputMediaFileUri(this, 1);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            cameraActivityResultLauncher.launch(takePictureIntent);
        }
    }

}
