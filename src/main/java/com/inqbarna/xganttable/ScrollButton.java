package com.inqbarna.xganttable;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.inqbarna.tablefixheaders.R;

/**
 * The button at a row's edge that scrolls to a task bar out of sight: an arrow to the left
 * (R.id.ic_to_left) and one to the right (R.id.ic_to_right), of which the table shows the one
 * pointing at the bar.
 */
public class ScrollButton extends FrameLayout {

    public ScrollButton(Context context) {
        super(context);
        addArrow(R.id.ic_to_left, android.R.drawable.ic_media_rew);
        addArrow(R.id.ic_to_right, android.R.drawable.ic_media_ff);
    }

    private void addArrow(int id, int drawable) {
        ImageView arrow = new ImageView(getContext());
        arrow.setId(id);
        arrow.setImageResource(drawable);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
