/*
 * Relative layout that measures itself as a square sized by its width.
 */
package com.peltatia.wallpaperframes.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {


    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Passing the width spec for both axes ignores the height spec, so an exact 300px width
        // yields a 300x300 layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }
}
