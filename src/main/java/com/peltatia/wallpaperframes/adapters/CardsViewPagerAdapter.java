/*
 * Card pages for a RecyclerView-based pager: each Data element supplies a description for msgTv
 * and an image URL for cardImg. Every holder also shows the saved "name" preference as a "- name"
 * line, or hides that line when no name is stored. The RecyclerView is remembered when the adapter
 * attaches, so the getters can hand back a laid-out page's views by adapter position.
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

public class CardsViewPagerAdapter extends RecyclerView.Adapter<CardsViewPagerAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<Object> mData;
    /**
     * A value of 1 switches the message and name text to the new-year font color; any other value
     * keeps the layout's colors.
     */
    private int mThemeId;
    private Context mContext;
    private RecyclerView rv;

    public CardsViewPagerAdapter(Context ctx, List<Object> data, int id) {
        mInflater = LayoutInflater.from(ctx);
        mData = data;
        mThemeId = id;
        mContext = ctx;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The list is typed as Object, but every element must be a Data or this cast throws.
        Data data = (Data) mData.get(position);
        holder.msgTv.setText(data.getDisc());
        // The first drawable is shown while loading and the second if the load fails.
        UtilFunctions.setImage(holder.cardImg, data.getImgUrl(), R.drawable.sm_loading_img, R.drawable.error_img);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so the position-based getters below can look up holders; those getters need this
        // to have run.
        rv = recyclerView;
    }

    /**
     * Works only for a position whose holder is currently laid out in the attached RecyclerView;
     * the same holds for the two getters after it.
     */
    public View getAdapterView(int position) {
        return ((ViewHolder) rv.findViewHolderForAdapterPosition(position)).linearLay;
    }

    public ImageView getImageView(int position) {
        return ((ViewHolder) rv.findViewHolderForAdapterPosition(position)).cardImg;
    }

    public TextView getTextView(int position) {
        return ((ViewHolder) rv.findViewHolderForAdapterPosition(position)).msgTv;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cardImg;
        TextView msgTv, name;
        LinearLayout linearLay;
        SharedPreferences sharedPreferences;

        ViewHolder(View itemView) {
            super(itemView);
            cardImg = itemView.findViewById(R.id.pagerImg);
            msgTv = itemView.findViewById(R.id.text);
            name = itemView.findViewById(R.id.name);
            // Set once per holder rather than per bind, since reused holders keep it.
            msgTv.setTextSize(20f);
            linearLay = itemView.findViewById(R.id.lay);
            if (mThemeId == 1) {
                msgTv.setTextColor(mContext.getResources().getColor(R.color.font_col_newyear));
                name.setTextColor(mContext.getResources().getColor(R.color.font_col_newyear));
            }
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(itemView.getContext());
            // Read only when a holder is created, so a name saved afterwards appears only in
            // holders made later.
            String s = sharedPreferences.getString("name", "");
            if (!s.isEmpty()) {
                name.setText("- " + s);
                name.setOnTouchListener(new MultiTouchListener());
            } else name.setVisibility(View.GONE);

        }
    }

}
