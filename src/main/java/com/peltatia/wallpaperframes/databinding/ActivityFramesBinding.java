/*
 * Gives typed fields for the activity_frames layout: the frame background, pager, control panel,
 * ad container and the add-photo, send and save texts. The inflate overloads all go through
 * ViewDataBinding.inflateInternal with the activity_frames layout, and the short ones fill in
 * DataBindingUtil's default component. The bind overloads wrap a view that is already inflated.
 * ActivityFramesBindingImpl finds the views and passes them to the constructor.
 */
package com.peltatia.wallpaperframes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.peltatia.wallpaperframes.R;

public abstract class ActivityFramesBinding extends ViewDataBinding {
  @NonNull
  public final TextView addPhoto;

  @NonNull
  public final ConstraintLayout controlp;

  @NonNull
  public final ImageView frameBg;

  @NonNull
  public final ConstraintLayout lay;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ViewPager2 myviewpager;

  @NonNull
  public final View nativeAdContainer;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView send;

  /**
   * Only stores the given views; argument order must match the casts in ActivityFramesBindingImpl,
   * since two ConstraintLayouts and three TextViews could be swapped without a type error.
   */
  protected ActivityFramesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addPhoto, ConstraintLayout controlp, ImageView frameBg, ConstraintLayout lay,
      LinearLayout linearLayout, ViewPager2 myviewpager, View nativeAdContainer, TextView save,
      TextView send) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addPhoto = addPhoto;
    this.controlp = controlp;
    this.frameBg = frameBg;
    this.lay = lay;
    this.linearLayout = linearLayout;
    this.myviewpager = myviewpager;
    this.nativeAdContainer = nativeAdContainer;
    this.save = save;
    this.send = send;
  }

  /**
   * Follows LayoutInflater rules: root supplies layout parameters, and attachToRoot true also adds
   * the inflated view to it.
   */
  @NonNull
  public static ActivityFramesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFramesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFramesBinding>inflateInternal(inflater, R.layout.activity_frames, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the root view to a
   * hierarchy itself.
   */
  @NonNull
  public static ActivityFramesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFramesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFramesBinding>inflateInternal(inflater, R.layout.activity_frames, null, false, component);
  }

  /**
   * Expects a view inflated from activity_frames; uses the default binding component.
   */
  public static ActivityFramesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFramesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFramesBinding)bind(component, view, R.layout.activity_frames);
  }
}
