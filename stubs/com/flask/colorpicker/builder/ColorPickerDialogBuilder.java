// A small replacement for ColorPickerDialogBuilder of the com.flask.colorpicker library: an
// AlertDialog with `density` colour swatches in a grid. A tap selects a swatch and reports its
// colour; the positive button passes the selected colour on.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private static final int COLUMNS = 4;

    private final AlertDialog.Builder builder;
    private final Context context;
    private int selectedColor;
    private int density = COLUMNS;
    private OnColorSelectedListener onColorSelectedListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /** Every wheel type shows the same swatch grid here. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(text, (dialog, which) ->
                onClickListener.onClick(dialog, selectedColor, new Integer[]{selectedColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    public AlertDialog build() {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        int size = dp(48);
        int margin = dp(6);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        // density is the number of swatches here, whereas in the real library it sets how densely
        // the wheel is drawn.
        View[] swatches = new View[density];
        for (int i = 0; i < density; i++) {
            // Hues spread evenly round the colour circle.
            int color = Color.HSVToColor(new float[]{360f * i / density, 0.85f, 0.9f});
            View swatch = new View(context);
            swatch.setTag(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(v -> {
                selectedColor = (Integer) v.getTag();
                mark(swatches);
                if (onColorSelectedListener != null) {
                    onColorSelectedListener.onColorSelected(selectedColor);
                }
            });
            swatches[i] = swatch;
            grid.addView(swatch);
        }
        mark(swatches);
        builder.setView(grid);
        return builder.create();
    }

    /** Gives each swatch its colour; the selected one gets a dark ring. */
    private void mark(View[] swatches) {
        for (View swatch : swatches) {
            int color = (Integer) swatch.getTag();
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            // initialColor rings a swatch only if it equals a generated hue exactly, yet the
            // positive button passes it on until a tap; the real wheel starts at the initial
            // colour.
            if (color == selectedColor) {
                shape.setStroke(dp(4), Color.DKGRAY);
            }
            swatch.setBackground(shape);
        }
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
