/*
 * Lists the image files in the Frames folder of the app's external files directory as a two-column
 * staggered grid and lets the user select images and delete them. onCreate stores the instance in
 * a static field, wires the footer buttons, and starts AsyncTaskRunner. That task reads the folder
 * on a background thread, then builds SavedImageAdapter on the main thread. The footer, its
 * buttons and the image list are static, so other classes can reach them. Selection mode is
 * tracked in SavedImageAdapter.isInSelectionMode, and confirmed deletes run through DeleteAsyntask
 * with the shared list and adapter.
 */
package com.peltatia.wallpaperframes.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.adapters.SavedImageAdapter;
import com.peltatia.wallpaperframes.model.SavedImagesData;
import com.peltatia.wallpaperframes.utility.DeleteAsyntask;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class SavedImagesActivity extends SMProjectAppCompatActivity implements OnClickListener {

    private SavedImageAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * These are static so they can be reached without an instance. They point at the views of the
     * most recently created screen.
     */
    public static LinearLayout footer;
    public static Button selectAll, cancel, delete;

    private TextView noSaveItem;

    /**
     * An empty list is set here, before the loader runs, so onResume never finds rowItems_vault
     * null in this activity.
     */
    private void initializeView() {
        rowItems_vault = new ArrayList<>();
        recyclerView = findViewById(R.id.rv);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        footer = findViewById(R.id.footer);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        selectAll = findViewById(R.id.selectAll);
        selectAll.setOnClickListener(this);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        noSaveItem = findViewById(R.id.noSave);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_image_activity);

        // This static reference is the context that onPostExecute later gives to the adapter.
        savedImagesActivity = this;

        AdUtils.INSTANCE.showNativeBanner(SavedImagesActivity.this, findViewById(R.id.nativeAdContainer));

        initializeView();

        // The folder is read off the main thread, and adapter stays null until onPostExecute runs.
        new AsyncTaskRunner().execute();
    }

    /**
     * While images are selected, the first back press clears the selection and hides the footer
     * instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (SavedImageAdapter.isInSelectionMode) {
            selectDeselect("Select all", R.drawable.ic_select_all_24dp, false);
            footer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On the first resume the list is still the empty one from initializeView, so the "no saved"
     * label shows until the loader sets it again. Later resumes refresh the grid in case images
     * changed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (rowItems_vault != null) {
            if (rowItems_vault.size() > 0) {
                noSaveItem.setVisibility(View.INVISIBLE);
            } else {
                noSaveItem.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                selectDeselect("Select all", R.drawable.ic_select_all_24dp, false);
                footer.setVisibility(View.GONE);

                break;
            case R.id.share:

                footer.setVisibility(View.GONE);

                break;
            case R.id.delete:
                askDeleteDialog(SavedImagesActivity.this, false);
                break;
            case R.id.selectAll:
                // The toggle is chosen by the button's current label, so it depends on the exact
                // "Select all" text that selectDeselect writes.
                if (selectAll.getText().toString().equalsIgnoreCase("Select all"))
                    selectDeselect("Deselect", R.drawable.ic_tab_unselected_24dp, true);
                else
                    selectDeselect("Select all", R.drawable.ic_select_all_24dp, false);
                break;
        }
    }

    /**
     * The loader replaces this list as a whole, and the same list object is given to both the
     * adapter and DeleteAsyntask.
     */
    public static ArrayList<SavedImagesData> rowItems_vault;

    public static SavedImagesActivity savedImagesActivity;

    /**
     * Sets the button label and its top icon, then either selects every item in the adapter or
     * clears the selection.
     */
    private void selectDeselect(String message, int resource, boolean selectAllFlag) {
        selectAll.setText(message);
        selectAll.setCompoundDrawablesWithIntrinsicBounds(0, resource, 0, 0);
        if (selectAllFlag) {
            adapter.selectAll();
        } else {
            adapter.cancel();
        }
    }

    /**
     * Lets code outside this activity enable or disable the delete button through the static
     * field.
     */
    public static void setViewEnableDisable(boolean enable) {
        delete.setEnabled(enable);
    }


    /**
     * The confirmation dialog cannot be cancelled by back or outside touch when isCancelable is
     * false, as it is from onClick.
     */
    private void askDeleteDialog(Context context, boolean isCancelable) {

        Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ask_delete_dialog);

        dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the delete with the shared list and adapter. The footer is hidden and
                // selection mode is cleared right away, before the background task finishes.
                new DeleteAsyntask(SavedImagesActivity.this, rowItems_vault, adapter).execute();
                footer.setVisibility(View.GONE);
                SavedImageAdapter.isInSelectionMode = false;
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void showExplanation(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("Without this permission the app is unable to read saved images.");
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
        builder.setNegativeButton("Exit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SavedImagesActivity.this.finish();
                    }
                });
        builder.show();
    }

    private void showDialogForManualPermission(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("You have previously declined this permission.\nYou must approve this permission in \"Permissions\" in the app settings on your device.");
        builder.setCancelable(false);
        builder.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.peltatia.wallpaperframes"));
                        AdUtils.INSTANCE.changeActivity(intent);
                        SavedImagesActivity.this.finish();
                    }
                });
        builder.setNegativeButton("Exit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SavedImagesActivity.this.finish();
                    }
                });
        builder.show();
    }


    /**
     * Each entry becomes the folder path plus the file name, for example ".../Frames/a.jpg", with
     * an empty second field. The order is whatever File.list returns, and a missing folder gives
     * an empty list.
     */
    private ArrayList<SavedImagesData> getStoredImages() {
        ArrayList<SavedImagesData> list = new ArrayList<>();
        File file = new File(getExternalFilesDir(null) + "/Frames");
        String path = file.getAbsolutePath() + "/";
        if (file.exists()) {
            for (String files : file.list())
                list.add(new SavedImagesData(path + files, ""));
        }
        return list;

    }

    /**
     * Returns null; the loaded images reach the UI only through rowItems_vault.
     */
    private class AsyncTaskRunner extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            // The spinner cannot be dismissed by the user, which blocks interaction until loading
            // ends.
            progressDialog = new ProgressDialog(SavedImagesActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Please wait..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            rowItems_vault = getStoredImages();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is dismissed only if it is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (rowItems_vault.size() > 0) {
                noSaveItem.setVisibility(View.INVISIBLE);
            } else {
                noSaveItem.setVisibility(View.VISIBLE);
            }

            // A new adapter is built on every load and replaces the one in the grid.
            adapter = new SavedImageAdapter(savedImagesActivity, rowItems_vault);
            recyclerView.setAdapter(adapter);
        }
    }
}
