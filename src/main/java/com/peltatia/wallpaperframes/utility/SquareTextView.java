/*
 * Text view kept square by taking its height from the width spec.
 */
package com.peltatia.wallpaperframes.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {
    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height spec is discarded, so with an exact width of 120px the view measures 120 by
        // 120, whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }



}
