/*
 * Supplies one page per Data item, each showing a wallpaper image with its description text. When
 * a name is saved in the default shared preferences, the page also shows a touch-listened
 * signature line. The theme id given at construction recolors the text for theme 1. The adapter
 * keeps the RecyclerView it is attached to, so callers can reach the card view or message TextView
 * of a laid-out page by position.
 */
package com.peltatia.wallpaperframes.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.model.Data;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.myandroid.views.MultiTouchListener;

import java.util.List;

public class WallpaperViewPagerAdapter extends RecyclerView.Adapter<WallpaperViewPagerAdapter.ViewHolder> {


    /**
     * Set in onAttachedToRecyclerView; getAdapterView and getTextView read it, so they may be
     * called only after the adapter is attached.
     */
    private RecyclerView rv;
    private int mThemeId;
    private LayoutInflater mInflater;
    /**
     * Typed as Object, but onBindViewHolder casts every element to Data, so each element must be a
     * Data.
     */
    private List<Object> mData;
    private Context mContext;

    public WallpaperViewPagerAdapter(Context context, List<Object> data, int themeId) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mThemeId = themeId;
        mContext = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_wallpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A non-Data element throws ClassCastException here.
        Data data = (Data) mData.get(position);
        UtilFunctions.setImage(holder.wallpaper, data.getImgUrl(), R.drawable.sm_loading_img);
        holder.msgTv.setText(data.getDisc());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView wallpaper;
        TextView msgTv, name;
        CardView layout;
        SharedPreferences sharedPreferences;

        /**
         * Text color and the saved name are applied once when a holder is created, not on each
         * bind, because neither depends on the position.
         */
        ViewHolder(View itemView) {
            super(itemView);
            wallpaper = itemView.findViewById(R.id.walImg);
            msgTv = itemView.findViewById(R.id.text);
            name = itemView.findViewById(R.id.name);
            layout = itemView.findViewById(R.id.lay);
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(itemView.getContext());

            // Only theme id 1 switches both text views to font_col_newyear; any other id keeps the
            // layout's colors.
            if (mThemeId == 1) {

                msgTv.setTextColor(mContext.getResources().getColor(R.color.font_col_newyear));
                name.setTextColor(mContext.getResources().getColor(R.color.font_col_newyear));

            }

            // An absent key falls back to the empty default and hides the name view; a saved value
            // "abc" is shown as "- abc".
            String savedName = sharedPreferences.getString("name", "");
            if (!savedName.isEmpty()) {
                name.setText("- " + savedName);

                // The MultiTouchListener is attached only when the name is shown.
                name.setOnTouchListener(new MultiTouchListener());
            } else {
                name.setVisibility(View.GONE);

            }
        }
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;

    }

    /**
     * Precondition: the page at position must currently have a laid-out holder, since
     * findViewHolderForAdapterPosition returns null otherwise.
     */
    public View getAdapterView(int position) {
        return ((ViewHolder) rv.findViewHolderForAdapterPosition(position)).layout;
    }
    /**
     * Same precondition as getAdapterView; returns that page's message TextView.
     */
    public TextView getTextView(int position) {
        return ((ViewHolder) rv.findViewHolderForAdapterPosition(position)).msgTv;
    }
}
