/*
 * Shows saved images as rows backed by a shared list of SavedImagesData, where a tap opens a
 * preview and a long press starts multi-select. The static isInSelectionMode flag is shared with
 * the owning screen. A long press turns it on and shows SavedImagesActivity.footer, taps then
 * toggle each item's selected flag, and cancel clears the flags and the mode. Selection is stored
 * on the data objects themselves, so every rebind redraws the highlight from isSelected, and each
 * change is followed by notifyDataSetChanged.
 */
package com.peltatia.wallpaperframes.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.activity.ImagePreviewActivity;
import com.peltatia.wallpaperframes.activity.SavedImagesActivity;
import com.peltatia.wallpaperframes.model.SavedImagesData;
import com.peltatia.wallpaperframes.utility.UtilFunctions;

import java.util.ArrayList;

public class SavedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so it outlives any one adapter instance and is read by every click handler; only the
     * long-press listener sets it and only cancel clears it.
     */
    public static boolean isInSelectionMode;
    /**
     * Held by reference, so selection flags written here are seen by anything else holding the
     * same list.
     */
    private ArrayList<SavedImagesData> list;
    private SavedImagesActivity savedImagesActivity;

    public SavedImageAdapter(SavedImagesActivity savedImagesActivity, ArrayList<SavedImagesData> list) {
        this.savedImagesActivity = savedImagesActivity;
        this.list = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The item's file path feeds the image loader, with sm_loading_img passed as the loading
        // drawable.
        final SavedImagesData data = list.get(position);
        UtilFunctions.setImage(myViewHolder.imageView, data.getfPath(), R.drawable.sm_loading_img);

        // The background comes from the model on every bind, so a recycled holder never keeps the
        // highlight of the item it showed before.
        if (data.isSelected()) {
            myViewHolder.imageView.setBackgroundColor(myViewHolder.itemView.getContext().getResources().getColor(R.color.colorAccent));
        } else {
            myViewHolder.imageView.setBackgroundColor(Color.TRANSPARENT);
        }


        myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Positions are read through holder.getAdapterPosition() at click time, not from
                // the bind-time position, because items may have moved since binding.
                if (isInSelectionMode) {

                    if (list.get(holder.getAdapterPosition()).isSelected()) {
                        list.get(holder.getAdapterPosition()).setSelected(false);
                    } else {
                        list.get(holder.getAdapterPosition()).setSelected(true);
                    }
                    // Rebinds all rows so the accent background follows the new flag.
                    notifyDataSetChanged();

                    // Stops at the first selected item; for flags [false, true, false] the loop
                    // breaks at index 1 and the screen's controls are enabled, while all-false
                    // disables them.
                    boolean isChecked = false;
                    for (int i = 0; i < list.size(); i++) {

                        if (list.get(i).isSelected()) {
                            isChecked = true;
                            break;
                        }
                    }

                    if (isChecked) {
                        SavedImagesActivity.setViewEnableDisable(true);
                    } else {
                        SavedImagesActivity.setViewEnableDisable(false);
                    }


                } else {
                    // Outside selection mode a tap opens the preview, passing the item's current
                    // adapter position as the "position" extra.
                    Intent intent = new Intent(view.getContext(), ImagePreviewActivity.class).putExtra("position", holder.getAdapterPosition());
                    UtilFunctions.openActivity(savedImagesActivity, intent);
                }
            }
        });

        myViewHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Only the first long press enters the mode and selects its item; later long
                // presses change nothing.
                if (!isInSelectionMode) {
                    isInSelectionMode = true;
                    SavedImagesActivity.footer.setVisibility(View.VISIBLE);
                    list.get(holder.getAdapterPosition()).setSelected(true);
                    notifyDataSetChanged();
                }

                // Returning true consumes the long press, so the click listener does not also run
                // for the same touch.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Marks every item selected and redraws, without changing isInSelectionMode or the screen's
     * controls.
     */
    public void selectAll() {

        for (int i = 0; i < list.size(); i++) {

            if (!list.get(i).isSelected()) {
                list.get(i).setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every selection, leaves selection mode, then calls setViewEnableDisable(true) on the
     * screen.
     */
    public void cancel() {


        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                list.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
        isInSelectionMode = false;
        SavedImagesActivity.setViewEnableDisable(true);

    }
}
