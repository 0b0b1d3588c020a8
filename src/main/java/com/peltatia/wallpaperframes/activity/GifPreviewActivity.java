/*
 * Shows a horizontally paged preview of GIF URLs passed in the intent, starting at a given
 * position, and shares the page on screen when the send button is tapped. A page transformer
 * slides and shrinks the neighbouring pages so they peek in beside the centred one, and an item
 * decoration adds a margin on each side of every page. Sharing goes through SaveFiles: an
 * asynchronous download, a copy to a temp file, then a provider Uri handed to
 * UtilFunctions.shareGif. The class also holds helpers that read and write a Gson-encoded list of
 * Data in preferences under "savelist", a text-entry dialog that appends to that list, a
 * storage-permission request flow, a background loader for a preference JSON, and an AsyncTask
 * that fetches a file, copies it under external storage and shares the copy.
 */
package com.peltatia.wallpaperframes.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.SharedPreferance.MyPreferance;
import com.peltatia.wallpaperframes.adapters.GifViewPagerAdapter;
import com.peltatia.wallpaperframes.databinding.ActivityGifPreviewBinding;
import com.peltatia.wallpaperframes.model.Data;
import com.peltatia.wallpaperframes.utility.SaveFiles;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GifPreviewActivity extends SMProjectAppCompatActivity implements View.OnClickListener, ViewPager2.PageTransformer {
    /**
     * URLs from the "list" extra, indexed by the pager's current item in onClick.
     */
    private ArrayList<String> list;
    public static final int MESSAGE_REQUEST = 4;
    /**
     * Starting page from the "pos" extra; 0 when the extra is absent.
     */
    private int pagerCurItemPos;
    private GifViewPagerAdapter gifViewPagerAdapter;
    private Uri fileUri;
    private ActivityGifPreviewBinding binding;
    /**
     * Read from the "clickedBtn" extra in initializeView, 0 when absent.
     */
    int themeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initializeView, which attaches the click listener to
        // binding.send.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gif_preview);

        initializeView();
        AdUtils.INSTANCE.showNativeBanner(this, findViewById(R.id.nativeAdContainer));


        list = getIntent().getStringArrayListExtra("list");
        // A missing extra becomes an empty list, so the adapter and onClick never receive null.
        if (list == null) {
            list = new ArrayList<>();
        }

        pagerCurItemPos = getIntent().getIntExtra("pos", 0);
        gifViewPagerAdapter = new GifViewPagerAdapter(this, list);

        binding.myviewpager.setAdapter(gifViewPagerAdapter);
        // Keeps one page on each side laid out, so the transformer has neighbours to place next to
        // the current page.
        binding.myviewpager.setOffscreenPageLimit(1);
        binding.myviewpager.setPageTransformer(this);


        // Runs after setAdapter so the index refers to the loaded list; false jumps straight to
        // the page with no scroll animation.
        binding.myviewpager.setCurrentItem(pagerCurItemPos, false);
        // The second argument is a dimension resource id, resolved to pixels inside the
        // decoration.
        HorizontalMarginItemDecoration horizontalMarginItemDecoration = new HorizontalMarginItemDecoration(this, R.dimen.wallpaper_viewpager_current_item_horizontal_margin);
        binding.myviewpager.addItemDecoration(horizontalMarginItemDecoration);
    }

    private void initializeView() {
        binding.send.setOnClickListener(this);
        themeId = getIntent().getIntExtra("clickedBtn", 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            String mImgUrl = list.get(binding.myviewpager.getCurrentItem());
            // The download finishes asynchronously, so sharing happens only inside the listener
            // callback.
            SaveFiles.INSTANCE.getFile(this, mImgUrl, new SaveFiles.DownloadFileListener() {
                @Override
                public void onDownloadComplete(File file) {
                    // The downloaded file is copied to a temp file, and a provider Uri for that
                    // copy is what goes to the share call.
                    File tempfile = SaveFiles.INSTANCE.getTempFile(GifPreviewActivity.this, file);
                    Uri shareUri = SaveFiles.INSTANCE.getProviderUri(GifPreviewActivity.this, tempfile);
                    UtilFunctions.shareGif(GifPreviewActivity.this, shareUri);
                }
            });
        }
    }

    /**
     * Returns the stored list, or a new empty list when nothing is stored; the caller changes it
     * and writes it back with putSaveList.
     */
    private ArrayList<Data> getSaveList() {
        ArrayList<Data> saveList = new ArrayList<>();
        Gson gson = new Gson();
        String json = MyPreferance.getSharedPreferanceString(this, "savelist");
        if (!json.isEmpty()) {
            // The anonymous TypeToken subclass keeps the element type ArrayList<Data> at runtime,
            // which Gson needs despite generic erasure.
            Type type = new TypeToken<ArrayList<Data>>() {
            }.getType();
            saveList = gson.fromJson(json, type);
        }
        return saveList;
    }

    class HorizontalMarginItemDecoration extends RecyclerView.ItemDecoration {
        private Context context;
        /**
         * Pixel value applied to each side; horizontalMarginInDp below holds the resource id it
         * came from.
         */
        private int horizontalMarginInPx;
        private int horizontalMarginInDp;

        public HorizontalMarginItemDecoration(Context context, int horizontalMarginInDp) {
            this.context = context;
            this.horizontalMarginInDp = horizontalMarginInDp;
            // getDimension returns pixels as a float and the cast truncates it, so 12.75 px
            // becomes 12.
            this.horizontalMarginInPx = (int) context.getResources().getDimension(horizontalMarginInDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Both sides get the margin, so two adjacent pages are separated by twice its value.
            outRect.left = horizontalMarginInPx;
            outRect.right = horizontalMarginInPx;
        }
    }

    /**
     * An empty entry shows a toast and leaves the dialog open; otherwise the text goes into tv, is
     * appended to the stored list and saved, and the dialog closes.
     */
    private void addTextDialog(Context context, boolean isCancelable, TextView tv) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        // A transparent window background lets the dialog layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Android requires window features to be requested before content is set, so this precedes
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("Add Text");
        dialog.setContentView(R.layout.add_text_dialog);
        EditText etMsg = dialog.findViewById(R.id.etMsg);
        View add = dialog.findViewById(R.id.add);
        add.setOnClickListener(v -> {
            String text = etMsg.getText().toString();
            if (text.isEmpty()) {
                Toast.makeText(v.getContext(), "Please enter message first", Toast.LENGTH_SHORT).show();
            } else {
                tv.setText(text);
                // Read, append, then write back, so earlier saved entries are kept alongside the
                // new one.
                ArrayList<Data> saveList = getSaveList();
                saveList.add(new Data("0", text));
                putSaveList(saveList);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }


    /**
     * Serialises the whole list and replaces whatever was stored under "savelist".
     */
    private void putSaveList(ArrayList<Data> saveList) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(saveList);

        MyPreferance.saveSharedPreferanceString(this, "savelist", jsonData);
    }

    /**
     * Does nothing when permission is already granted; otherwise it shows the explanation dialog
     * if the system asks for a rationale, else requests directly.
     */
    private void requestForPermission(Activity activity) {
        if (!UtilFunctions.isPermissionGranted(activity)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showExplanation(activity);
            } else {
                UtilFunctions.requestPermission(activity);
            }
        }
    }

    /**
     * A non-cancelable dialog: Grant requests WRITE_EXTERNAL_STORAGE with request code 0, and
     * Cancel only closes it.
     */
    private static void showExplanation(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("Without this permission the app is unable to save images.");
        builder.setCancelable(false);
        builder.setPositiveButton("Grant", (dialog, which) -> {
            dialog.cancel();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Position is 0 for the centred page and -1 or +1 for its neighbours. The offset (visible part
     * of the next page plus margin, in px) pulls each page towards the centre by offset times
     * position. Height scales to 1 - |position| * 0.25, so position 1 gives 0.75 and position 0.5
     * gives 0.875.
     */
    @Override
    public void transformPage(View page, float position) {
        float pageOffsetPx = getResources().getDimension(R.dimen.wallpaper_viewpager_next_item_visible) + getResources().getDimension(R.dimen.wallpaper_viewpager_current_item_horizontal_margin);

        // translate position depending on offset
        page.setTranslationX(-pageOffsetPx * position);
        final float scale = 1f - Math.abs(position) * 0.25f;
        page.setScaleY(scale);
    }

    /**
     * Bad JSON or a missing "splash" or "bg" key throws a JSONException, which is printed, and the
     * background stays as it was.
     */
    private void setBg() {
        String json = MyPreferance.getSharedPreferanceString(this, "data");
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject splash = jsonObject.getJSONObject("splash");
            String bg = splash.getString("bg");
            UtilFunctions.setBg(binding.lay, bg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground fetches the file for strUrl off the main thread; onPostExecute runs on the
     * main thread and copies then shares it. The URL comes from the constructor, not from
     * execute's arguments.
     */
    class ShareGifTask extends AsyncTask<File, Void, File> {
        private Context context;
        private File file;
        private String strUrl;


        public ShareGifTask(Context context, String strUrl) {
            this.context = context;
            this.strUrl = strUrl;

        }


        @Override
        protected File doInBackground(File... files) {
            return UtilFunctions.getFileFromGlide(context, strUrl);
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                // Keeps the fetched file's path in the field passed to super at the end.
                this.file = new File(file.getPath());
            } else {
                // Nothing was fetched, so there is nothing to copy or share.
                UtilFunctions.showToast(context, "Something went wrong");
                return;
            }

            // Target folder named after the app_name string, directly under the external storage
            // root.
            File copiedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.app_name) + "/");

            if (!copiedFile.exists()) {
                // mkdir creates only this last directory level.
                copiedFile.mkdir();
            }

            // A random UUID in the name keeps repeated shares from overwriting one another.
            File newFile = new File(copiedFile, "file" + UUID.randomUUID() + ".gif");

            try {
                newFile.createNewFile();

                // try-with-resources closes both streams, even when the copy throws.
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = new FileOutputStream(newFile)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }

                Uri uri = UtilFunctions.getUri(context, newFile);

                UtilFunctions.shareGif(context, uri);

            } catch (IOException e) {
                e.printStackTrace();
                UtilFunctions.showToast(context, "Something went wrong");
            }
            super.onPostExecute(this.file);
        }

    }


}
