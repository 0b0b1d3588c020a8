/*
 * Text view that swaps in a custom font when it is created. Each of the three constructors calls
 * setFont after the superclass constructor, and setFont loads "mfont.ttf" from the app assets and
 * applies it.
 */
package com.peltatia.wallpaperframes.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontTextview extends AppCompatTextView {
    public FontTextview(Context context) {
        super(context);
        setFont();
    }

    public FontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public FontTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    public void setFont() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "mfont.ttf");
        setTypeface(font);
    }

}
