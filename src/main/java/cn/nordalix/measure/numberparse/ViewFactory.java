/*
 * Creates the text and input views used on the measurement value screen, each styled in code with
 * colors, sizes and padding taken from the module's resources.
 */
package cn.nordalix.measure.numberparse;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import cn.nordalix.measure.R;

public class ViewFactory {
    public static TextView createTitleView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(0, 5, 5, 5);
        tv.setTextColor(context.getResources().getColor(R.color.base_text_black_3));
        // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to keep it from
        // being scaled a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base_text_size_16));
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        return tv;
    }

    public static TextView createSubtitleView(Context context, String text) {
        // Starts from the plain text view, keeping its padding of 5, and overrides only its color
        // and size.
        TextView tv = createTextView(context, text);
        tv.setTextColor(context.getResources().getColor(R.color.theme_secondary_text));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base_text_size_12));
        return tv;
    }

    public static TextView createTextView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(5, 5, 5, 5);
        tv.setTextColor(context.getResources().getColor(R.color.base_text_black_3));
        return tv;
    }

    public static EditText createValueEditText(Context context) {
        // Inflating with a null root drops the layout parameters from the layout's root tag, so
        // the caller has to supply them when adding the view.
        EditText et = (EditText) LayoutInflater.from(context).inflate(R.layout.measure_item_measure_value, null);
        et.setSingleLine();
        et.setBackgroundResource(R.drawable.measure_bg_measurement_value_normal);
        et.setGravity(Gravity.CENTER);
        // These padding values are raw pixels.
        et.setPadding(12, 8, 12, 8);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base_text_size_14));
        et.setHint(context.getText(R.string.measure_design_value));
        return et;
    }


}
