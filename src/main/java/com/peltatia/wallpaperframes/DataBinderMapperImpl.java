/*
 * Chooses which generated binding class to build for an inflated layout, and converts between
 * binding tags and layout ids for the data binding runtime. getDataBinder first turns the layout
 * resource id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the
 * root view's tag equals the expected "layout/<name>_0" string before it builds the binding.
 * getLayoutId does the reverse lookup through InnerLayoutIdLookup, and collectDependencies links
 * in the base adapters mapper.
 */
package com.peltatia.wallpaperframes;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peltatia.wallpaperframes.databinding.ActivityCardBindingImpl;
import com.peltatia.wallpaperframes.databinding.ActivityFramesBindingImpl;
import com.peltatia.wallpaperframes.databinding.ActivityGifBindingImpl;
import com.peltatia.wallpaperframes.databinding.ActivityGifPreviewBindingImpl;
import com.peltatia.wallpaperframes.databinding.ActivityMessageBindingImpl;
import com.peltatia.wallpaperframes.databinding.ActivityWallpaperBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource ids and tags to binding classes. The LAYOUT_ local ids, the
 * switch cases and both lookup tables must stay in step.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean
     * the layout is not one of this module's.
     */
    private static final int LAYOUT_ACTIVITYCARD = 1;
    private static final int LAYOUT_ACTIVITYFRAMES = 2;
    private static final int LAYOUT_ACTIVITYGIF = 3;
    private static final int LAYOUT_ACTIVITYGIFPREVIEW = 4;
    private static final int LAYOUT_ACTIVITYMESSAGE = 5;
    private static final int LAYOUT_ACTIVITYWALLPAPER = 6;
    /**
     * Initial capacity 6, one slot for each layout put below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_card, LAYOUT_ACTIVITYCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_frames, LAYOUT_ACTIVITYFRAMES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gif, LAYOUT_ACTIVITYGIF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gif_preview, LAYOUT_ACTIVITYGIFPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wallpaper, LAYOUT_ACTIVITYWALLPAPER);
    }

    /**
     * Builds the binding for a single root view, or returns null when the layout id is not in the
     * table, which tells the caller this mapper does not own it.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.activity_gif yields 3, which selects the activity_gif case and
        // requires the tag "layout/activity_gif_0"; a layout from another module yields 0 and
        // skips to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // A null tag is rejected here, before the switch; a tag that is present but different
            // throws IllegalArgumentException inside its case.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYCARD:
                    if ("layout/activity_card_0".equals(tag)) {
                        return new ActivityCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_card is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYFRAMES:
                    if ("layout/activity_frames_0".equals(tag)) {
                        return new ActivityFramesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_frames is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYGIF:
                    if ("layout/activity_gif_0".equals(tag)) {
                        return new ActivityGifBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_gif is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYGIFPREVIEW:
                    if ("layout/activity_gif_preview_0".equals(tag)) {
                        return new ActivityGifPreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_gif_preview is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYMESSAGE:
                    if ("layout/activity_message_0".equals(tag)) {
                        return new ActivityMessageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYWALLPAPER:
                    if ("layout/activity_wallpaper_0".equals(tag)) {
                        return new ActivityWallpaperBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_wallpaper is invalid. Received: " + tag);
            }
        }
        return null;
    }

    /**
     * No layout here binds several root views, so this returns null every time, except that it
     * throws when one of this module's layouts arrives with an untagged first view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * Reverse of the tag check: "layout/activity_card_0" gives R.layout.activity_card, while a
     * null or unknown tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal;
    }

    /**
     * Only id 0 maps to "_all"; SparseArray.get gives null for any other id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Adds the library's base adapters mapper so the layouts and ids it owns can be resolved
        // too.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested holder class, so its table is filled on first use rather than when the outer class
     * loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Keys must match the tag strings checked in getDataBinder, or the two directions of lookup
     * would disagree.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(6);

        static {
            sKeys.put("layout/activity_card_0", R.layout.activity_card);
            sKeys.put("layout/activity_frames_0", R.layout.activity_frames);
            sKeys.put("layout/activity_gif_0", R.layout.activity_gif);
            sKeys.put("layout/activity_gif_preview_0", R.layout.activity_gif_preview);
            sKeys.put("layout/activity_message_0", R.layout.activity_message);
            sKeys.put("layout/activity_wallpaper_0", R.layout.activity_wallpaper);
        }
    }
}
