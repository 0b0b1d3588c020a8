/*
 * Pages through saved images with a classic ViewPager, loading each entry's file path into a
 * full-screen ImageView inflated from show_image. The view returned by instantiateItem is also the
 * page key, which isViewFromObject compares by identity and destroyItem removes. Both casts
 * require the show_image root to be a RelativeLayout.
 */
package com.peltatia.wallpaperframes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.model.SavedImagesData;
import com.peltatia.wallpaperframes.utility.UtilFunctions;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SavedImagesData> list;

    public FullScreenImageAdapter(Context context, ArrayList<SavedImagesData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check: the key object is the inflated page root itself.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imgDisplay;

        // The inflater is fetched again for every page instead of being set in the constructor.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.show_image, container,
                false);

        imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
        UtilFunctions.setImage(imgDisplay, list.get(position).getfPath(), R.drawable.sm_loading_img, R.drawable.sm_error_img);
        // A PagerAdapter adds its own page to the container; the returned root is the key passed
        // back to isViewFromObject and destroyItem.
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild
        // all pages instead of keeping any.
        return POSITION_NONE;
    }
}
