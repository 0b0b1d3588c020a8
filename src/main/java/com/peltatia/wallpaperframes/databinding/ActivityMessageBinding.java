/*
 * Holds typed references to the views of the activity_message layout, plus the static entry points
 * that create them. Every inflate and bind overload ends in ViewDataBinding with this layout's id.
 * The runtime then builds ActivityMessageBindingImpl, which maps the views into slots and passes
 * them to the protected constructor in its parameter order. The fields are final and set once, so
 * they never change afterwards.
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

/**
 * Binding for R.layout.activity_message that exposes its views by id. The layout declares no
 * binding variables.
 */
public abstract class ActivityMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView addSavedText;

  @NonNull
  public final TextView addYourText;

  /**
   * The root view, taken from slot 0 of the Impl's bindings array; the other views fill slots 1 to
   * 7.
   */
  @NonNull
  public final ConstraintLayout lay;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView msgBg;

  @NonNull
  public final ViewPager2 myviewpager;

  @NonNull
  public final View nativeAdContainer;

  @NonNull
  public final TextView send;

  /**
   * Parameters come in alphabetical order, not layout order, so the Impl's slot indices jump
   * about; for example, addSavedText comes from slot 6 and send from slot 7.
   */
  protected ActivityMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addSavedText, TextView addYourText, ConstraintLayout lay, LinearLayout linearLayout,
      ImageView msgBg, ViewPager2 myviewpager, View nativeAdContainer, TextView send) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addSavedText = addSavedText;
    this.addYourText = addYourText;
    this.lay = lay;
    this.linearLayout = linearLayout;
    this.msgBg = msgBg;
    this.myviewpager = myviewpager;
    this.nativeAdContainer = nativeAdContainer;
    this.send = send;
  }

  /**
   * Every inflate overload ends in inflateInternal with R.layout.activity_message.
   * Overloads without a component use DataBindingUtil's default component.
   */
  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form passes attachToRoot on unchanged; when it is true, the inflated view
    // is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMessageBinding>inflateInternal(inflater, R.layout.activity_message, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and false, the layout is inflated with no parent layout params and left
    // unattached.
    return ViewDataBinding.<ActivityMessageBinding>inflateInternal(inflater, R.layout.activity_message, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_message layout for the cast below to
   * succeed.
   */
  public static ActivityMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind uses this layout id to find, through the data-binding mapper, the
    // binding for an existing view.
    return (ActivityMessageBinding)bind(component, view, R.layout.activity_message);
  }
}
