/*
 * Feeds a ViewPager2 with one PagerFragment per Data element, handing it that element's image URL
 * as the "url" argument.
 */
package com.peltatia.wallpaperframes.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.peltatia.wallpaperframes.fragments.PagerFragment;
import com.peltatia.wallpaperframes.model.Data;

import java.util.List;

public class FramesViewPagerFragAdapter extends FragmentStateAdapter {

    private List<Object> mData;


    public FramesViewPagerFragAdapter(FragmentActivity activity, List<Object> datas) {
        super(activity);
        mData = datas;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A new fragment is built on each call; passing the URL through setArguments rather than a
        // constructor lets it survive fragment recreation.
        PagerFragment fragment = new PagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", ((Data) mData.get(position)).getImgUrl());
        fragment.setArguments(bundle);
        return fragment;
    }
}
