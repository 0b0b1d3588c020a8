package com.peltatia.wallpaperframes.utility;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.peltatia.wallpaperframes.adapters.SavedImageAdapter;
import com.peltatia.wallpaperframes.model.SavedImagesData;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the files of the selected saved images, then, on the UI thread, removes those entries
 * from the list and refreshes the adapter.
 */
public class DeleteAsyntask extends AsyncTask{
private AppCompatActivity mContext;
ArrayList<SavedImagesData> list;
SavedImageAdapter adapter;
ProgressDialog progress;
ArrayList<SavedImagesData> deleted = new ArrayList<>();

    public DeleteAsyntask(AppCompatActivity mContext, ArrayList<SavedImagesData> list, SavedImageAdapter adapter) {
        this.mContext = mContext;
        this.list = list;
        this.adapter=adapter;

        progress=new ProgressDialog(mContext);
        progress.setTitle("loading");
        progress.setIndeterminate(false);
    }

    @Override
    protected void onPreExecute() {
        progress.show();
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
      // The list is only read here; the adapter's list changes on the UI thread, in onPostExecute.
      // An empty list skips the loop.
      for (int i=list.size()-1;i>=0;i--){

          SavedImagesData data=list.get(i);
          if (data.isSelected()==true){
              File fdelete=new File(data.getfPath());
              UtilFunctions.delFile(mContext,fdelete);
              deleted.add(data);
          }

    }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        progress.dismiss();
        // Runs on the UI thread once all deletions are done.
        list.removeAll(deleted);
        adapter.notifyDataSetChanged();
    }
}
