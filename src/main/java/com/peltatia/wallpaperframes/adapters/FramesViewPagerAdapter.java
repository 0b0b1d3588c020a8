/*
 * Frame pages for a RecyclerView-based pager. Binding loads each Data element's image URL into the
 * overFrame view, while the pagerImg view under it gets a MultiTouchListener and is not loaded
 * here. Each holder also shows the saved "name" preference or hides that line. The RecyclerView
 * captured on attach lets the getters return a laid-out page's container or pagerImg by position.
 */
package com.peltatia.wallpaperframes.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.model.Data;
import com.peltatia.wallpaperframes.utility.UtilFunctions;
import com.myandroid.views.MultiTouchListener;

import java.util.List;

public class FramesViewPagerAdapter extends RecyclerView.Adapter<FramesViewPagerAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<Object> mData;
    private int mThemeId;
    private Context mContext;
    private RecyclerView rv;

    public FramesViewPagerAdapter(Context ctx, List<Object> data, int id) {
        mInflater = LayoutInflater.from(ctx);
        mData = data;
        mThemeId = id;
        mContext = ctx;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_frame, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Data data = (Data) mData.get(position);
        // Only the overlay frame is loaded from the data; the sm_error_img fallback differs from
        // the card adapter's error_img.
        UtilFunctions.setImage(holder.frame, data.getImgUrl(), R.drawable.sm_loading_img, R.drawable.sm_error_img);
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

    /**
     * Valid only for a position whose holder is currently laid out; getImageView returns pagerImg,
     * not the frame loaded in onBindViewHolder.
     */
    public View getAdapterView(int position) {
        return ((ViewHolder) rv.findViewHolderForAdapterPosition(position)).linearLay;
    }

    public ImageView getImageView(int position) {
        return ((ViewHolder) rv.findViewHolderForAdapterPosition(position)).img;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img, frame;
        TextView name;
        LinearLayout linearLay;
        SharedPreferences sharedPreferences;

        ViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.overFrame);
            img = itemView.findViewById(R.id.pagerImg);
            name = itemView.findViewById(R.id.name);
            linearLay = itemView.findViewById(R.id.lay);
            // The listener goes on pagerImg, the view beneath the frame, rather than on the frame
            // itself.
            img.setOnTouchListener(new MultiTouchListener());
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(itemView.getContext());
            // Theme 1 recolors only the name line, since this layout holds no message text.
            if (mThemeId == 1)
                name.setTextColor(mContext.getResources().getColor(R.color.font_col_newyear));
            // Read once per holder creation; an empty value hides the name line instead of showing
            // a bare "- ".
            String s = sharedPreferences.getString("name", "");
            if (!s.isEmpty()) {
                name.setText("- " + s);
                name.setOnTouchListener(new MultiTouchListener());
            } else name.setVisibility(View.GONE);

        }
    }

}
