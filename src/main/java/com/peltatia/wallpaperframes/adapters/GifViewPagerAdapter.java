/*
 * Supplies full pages of a RecyclerView-based pager, each loading one GIF URL from the list into
 * its image view with loading and error placeholders.
 */
package com.peltatia.wallpaperframes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.utility.UtilFunctions;

import java.util.List;

public class GifViewPagerAdapter extends RecyclerView.Adapter<GifViewPagerAdapter.ViewHolder> {


    private Context ctx;
    private LayoutInflater mInflater;
    private List<String> mData;
    private RecyclerView rv;

    public GifViewPagerAdapter(Context ctx, List<String> data) {
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
        mData = data;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gif_view_pager_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each position maps straight to the URL at the same index; the first drawable shows while
        // loading and the second on failure.
        UtilFunctions.setImage(holder.iv, mData.get(position), R.drawable.sm_loading_img, R.drawable.error_img);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;

        ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }

}
