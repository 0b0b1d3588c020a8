/*
 * Gives typed fields for the activity_gif layout: its background image, root ConstraintLayout, ad
 * container and RecyclerView. The inflate overloads all go through ViewDataBinding.inflateInternal
 * with the activity_gif layout, and the short ones fill in DataBindingUtil's default component.
 * The bind overloads wrap a view that is already inflated.
 */
package com.peltatia.wallpaperframes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.R;

public abstract class ActivityGifBinding extends ViewDataBinding {
  @NonNull
  public final ImageView gifBg;

  @NonNull
  public final ConstraintLayout lay;

  @NonNull
  public final View nativeAdContainer;

  @NonNull
  public final RecyclerView rv;

  /**
   * Only stores the given views; the concrete binding resolves them from the layout and passes
   * them in this order.
   */
  protected ActivityGifBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView gifBg, ConstraintLayout lay, View nativeAdContainer, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gifBg = gifBg;
    this.lay = lay;
    this.nativeAdContainer = nativeAdContainer;
    this.rv = rv;
  }

  /**
   * Follows LayoutInflater rules: root supplies layout parameters, and attachToRoot true also adds
   * the inflated view to it.
   */
  @NonNull
  public static ActivityGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGifBinding>inflateInternal(inflater, R.layout.activity_gif, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the root view itself.
   */
  @NonNull
  public static ActivityGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGifBinding>inflateInternal(inflater, R.layout.activity_gif, null, false, component);
  }

  /**
   * Expects a view inflated from activity_gif; uses the default binding component.
   */
  public static ActivityGifBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGifBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGifBinding)bind(component, view, R.layout.activity_gif);
  }
}
