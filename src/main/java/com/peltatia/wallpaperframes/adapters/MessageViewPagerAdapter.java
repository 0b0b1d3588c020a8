/*
 * Text-only message pages for a RecyclerView-based pager: each Data element's description goes
 * into msgTv inside a CardView. Each holder shows the saved "name" preference as a "- name" line,
 * or hides that line when none is stored. The RecyclerView captured on attach lets the getters
 * return a laid-out page's card or message view by position.
 */
package com.peltatia.wallpaperframes.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.model.Data;
import com.myandroid.views.MultiTouchListener;

import java.util.List;

public class MessageViewPagerAdapter extends RecyclerView.Adapter<MessageViewPagerAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<Object> mData;
    private int mThemeId;
    private Context mContext;
    private RecyclerView rv;

    public MessageViewPagerAdapter(Context ctx, List<Object> data, int id) {
        mInflater = LayoutInflater.from(ctx);
        mData = data;
        mThemeId = id;
        mContext = ctx;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Data data = (Data) mData.get(position);
        holder.msgTv.setText(data.getDisc());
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
     * Valid only for a position whose holder is currently laid out; it returns the CardView held
     * in linearLay.
     */
    public View getAdapterView(int position) {
        return ((ViewHolder) rv.findViewHolderForAdapterPosition(position)).linearLay;
    }

    public TextView getTextView(int position) {
        return ((ViewHolder) rv.findViewHolderForAdapterPosition(position)).msgTv;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView msgTv, name;
        /**
         * Despite its name this is the CardView found by R.id.lay, and getAdapterView returns it.
         */
        CardView linearLay;
        SharedPreferences sharedPreferences;

        ViewHolder(View itemView) {
            super(itemView);
            msgTv = itemView.findViewById(R.id.text);
            name = itemView.findViewById(R.id.name);
            // Applied once per holder, so reused holders keep the size without resetting it on
            // bind.
            msgTv.setTextSize(20f);
            linearLay = itemView.findViewById(R.id.lay);
            // Theme 1 gives both the message and the name line the new-year font color; other ids
            // keep the layout colors.
            if (mThemeId == 1) {
                msgTv.setTextColor(mContext.getResources().getColor(R.color.font_col_newyear));
                name.setTextColor(mContext.getResources().getColor(R.color.font_col_newyear));
            }
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(itemView.getContext());
            // Read only when a holder is created, so later name changes reach only newly created
            // holders.
            String s = sharedPreferences.getString("name", "");
            if (!s.isEmpty()) {
                name.setText("- " + s);
                name.setOnTouchListener(new MultiTouchListener());
            } else name.setVisibility(View.GONE);

        }
    }

}
