/*
 * Lists images for picking. Data elements show their image URL, and a tap returns that URL in a
 * result intent under "url" with CardsActivity.ALBUM_REQUEST as the result code, then finishes the
 * hosting ImageListActivity. Elements of other types are bound as empty rows with no image and no
 * tap action.
 */
package com.peltatia.wallpaperframes.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.activity.CardsActivity;
import com.peltatia.wallpaperframes.activity.ImageListActivity;
import com.peltatia.wallpaperframes.model.Data;
import com.peltatia.wallpaperframes.utility.UtilFunctions;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Can mix Data with other objects; onBindViewHolder branches on the element type.
     */
    private List<Object> values;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView img;

        MyViewHolder(View vT) {
            super(vT);
            layout = vT;
            img = vT.findViewById(R.id.img);
        }

    }

    public ImageListAdapter(List<Object> myDataset) {
        values = myDataset;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, so the cast to MyViewHolder in
        // onBindViewHolder holds for both branches.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (values.get(position) instanceof Data) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            String url = ((Data) values.get(position)).getImgUrl();
            // FIT_XY stretches the image to fill the row and does not keep its aspect ratio.
            myViewHolder.img.setScaleType(ImageView.ScaleType.FIT_XY);
            UtilFunctions.setImage(myViewHolder.img, url, R.drawable.loading_img_multigreeting, R.drawable.error_img);
            myViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent();
                    // Uses the holder's position at click time rather than the bound position, so
                    // it follows the row if items shift.
                    i.putExtra("url", ((Data) values.get(holder.getAdapterPosition())).getImgUrl());
                    ((ImageListActivity) myViewHolder.itemView.getContext()).setResult(CardsActivity.ALBUM_REQUEST, i);
                    ((ImageListActivity) myViewHolder.itemView.getContext()).finish();
                }
            });
        } else {
            // A reused row drops the image and the tap of the Data item it showed before.
            Glide.with(holder.itemView).clear(((MyViewHolder) holder).img);
            // itemView is the same view stored as layout, so this removes the listener the Data
            // branch set.
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
