/*
 * Concrete binding for activity_card, with no variables or observed fields. The constructor maps
 * the id-tagged views once into fixed slots. The dirty flag only records that a first rebind is
 * pending, and executeBindings writes nothing to views; it only clears the flag.
 */
package com.peltatia.wallpaperframes.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peltatia.wallpaperframes.R;

public class ActivityCardBindingImpl extends ActivityCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to a slot in the bindings array. Slot 0 is the root lay, so there are 8 slots
    // in all, matching the count passed to mapBindings.
    sViewsWithIds.put(R.id.nativeAdContainer, 1);
    sViewsWithIds.put(R.id.cardBg, 2);
    sViewsWithIds.put(R.id.myviewpager, 3);
    sViewsWithIds.put(R.id.linearLayout, 4);
    sViewsWithIds.put(R.id.changeImg, 5);
    sViewsWithIds.put(R.id.share, 6);
    sViewsWithIds.put(R.id.changeMsg, 7);
  }

  public ActivityCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  /**
   * Casts each slot to its view type in the parent constructor's argument order; for example slot
   * 2 becomes cardBg and slot 0 the root ConstraintLayout.
   */
  private ActivityCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[2]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[7]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (android.widget.LinearLayout) bindings[4]
      , (androidx.viewpager2.widget.ViewPager2) bindings[3]
      , (android.view.View) bindings[1]
      , (android.widget.TextView) bindings[6]
      );
    // The root's tag is cleared before setRootTag stores this binding on the root view.
    this.lay.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, which only resets the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because nothing else is tracked.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ignores the given variable and reports every id as set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting to 0 makes hasPendingBindings false until invalidateAll runs again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
