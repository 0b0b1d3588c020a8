/*
 * Background task that captures a view to a bitmap and saves it. It shows a blocking progress
 * dialog while it works and a toast with the result afterwards.
 */
package com.peltatia.wallpaperframes.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.peltatia.wallpaperframes.app.MyAppController;

public class SaveTask extends AsyncTask<Void, Void, Boolean> {

    private ProgressDialog pd;
    private Context context;
    private View v;

    public  SaveTask(Context context, View v)
    {
        this.context = context;
        this.v = v;
        pd = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd.setMessage("Please wait....");
        // Neither the back key nor an outside touch can dismiss the dialog, so it stays up until
        // onPostExecute closes it.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        Bitmap bmp = UtilFunctions.captureScreen(v);
        // The save uses the application-wide MyAppController.context, not the context passed in,
        // which serves only the dialog and the toast.
        return UtilFunctions.saveImage(MyAppController.context, bmp);
    }

    @Override
    protected void onPostExecute(Boolean isSaved) {
        super.onPostExecute(isSaved);
        Toast.makeText(context, isSaved ? "Saved successful" : "Not Saved!! Please Try Again", Toast.LENGTH_SHORT).show();
        if(pd!=null && pd.isShowing())
        {
            pd.dismiss();
        }
    }
}
