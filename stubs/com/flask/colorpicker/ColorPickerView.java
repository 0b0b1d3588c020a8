// A small replacement for ColorPickerView of the com.flask.colorpicker library: only the wheel
// type the app names. The swatch dialog of builder.ColorPickerDialogBuilder draws no wheel.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
