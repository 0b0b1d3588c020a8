// A small replacement for OnColorSelectedListener of the com.flask.colorpicker library.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
