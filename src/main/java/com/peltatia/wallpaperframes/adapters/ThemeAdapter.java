/*
 * Lists themes as banner images, with its own layout for the first row, and opens the welcome
 * screen for a tapped theme once a full-screen ad completes. getItemViewType tags each position,
 * onCreateViewHolder picks the layout from that tag, and the tapped item's id travels to
 * WelcomeActivity as the "id" extra.
 */
package com.peltatia.wallpaperframes.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.activity.ThemeActivity;
import com.peltatia.wallpaperframes.activity.WelcomeActivity;
import com.peltatia.wallpaperframes.model.ThemeItems;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.sm.tracking.AdUtils;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; getItemCount and every click read this same list.
     */
    private ArrayList<ThemeItems> list;

    public ThemeAdapter(ArrayList<ThemeItems> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 occurs only at position 0 (see getItemViewType), so only the first row uses
        // theme_row_first_item.
        if (viewType == 0) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_row_first_item, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_row, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ThemeItems items = list.get(position);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        String themeImgUrl = items.getThemeImgUrl();
        // Two drawables are passed to the image loader along with the banner URL: loading_theme
        // and theme_banner_error.
        UtilFunctions.setImage(myViewHolder.themeImg, themeImgUrl, R.drawable.loading_theme, R.drawable.theme_banner_error);


        myViewHolder.themeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The id is looked up from the holder's adapter position at tap time. The intent
                // is built before the ad so the callback only has to launch it.
                final Intent intent = new Intent(view.getContext(), WelcomeActivity.class).putExtra("id", list.get(holder.getAdapterPosition()).getId());

                // Navigation happens only inside onComplete, so the welcome screen starts after
                // the ad listener reports completion. The static ThemeActivity.themeActivity is
                // passed here, not the view's context.
                AdUtils.INSTANCE.showFullAd(ThemeActivity.themeActivity, new AdUtils.AdListener() {
                    @Override
                    public void onComplete() {
                        AdUtils.INSTANCE.changeActivity(intent);

                    }
                });


            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0 and every other position gives 1; with five themes the types are
        // 0, 1, 1, 1, 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView themeImg;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);
            themeImg = itemView.findViewById(R.id.themeImg);

        }
    }
}
