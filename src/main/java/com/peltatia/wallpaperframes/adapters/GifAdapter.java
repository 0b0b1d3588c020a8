/*
 * Shows a list of GIF URLs with one image per row. Tapping a row opens GifPreviewActivity with the
 * full URL list under "list", the tapped index under "pos" and the theme id under "clickedBtn".
 */
package com.peltatia.wallpaperframes.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.activity.GifPreviewActivity;
import com.peltatia.wallpaperframes.utility.UtilFunctions;

import java.util.ArrayList;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.MyViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<String> list;
    /**
     * Passed unchanged to the preview screen as the "clickedBtn" extra.
     */
    int themeId = 0;

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        MyViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
        }
    }


    public GifAdapter(Activity activity, ArrayList<String> list, int themeId) {
        this.activity = activity;
        this.list = list;
        this.themeId = themeId;
    }

    @Override
    public GifAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Created lazily from the first parent's context and reused for later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new GifAdapter.MyViewHolder(inflater.inflate(R.layout.gif_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final GifAdapter.MyViewHolder holder, final int position) {
        String url = list.get(position);
        UtilFunctions.setImage(holder.iv, url, R.drawable.sm_loading_img, R.drawable.error_img);
        // position is the one captured at bind time, so a row opens the index it was last bound
        // at.
        holder.iv.setOnClickListener(view -> {
            Intent intent = new Intent(activity, GifPreviewActivity.class);
            // The whole list goes in the intent so the preview can page through all items,
            // starting at "pos".
            intent.putStringArrayListExtra("list", list);
            intent.putExtra("pos", position);
            intent.putExtra("clickedBtn", themeId);
            UtilFunctions.openActivity(activity, intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
