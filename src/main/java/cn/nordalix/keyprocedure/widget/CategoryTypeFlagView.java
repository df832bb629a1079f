/*
 * Two text labels, inflated from a layout, mark a category's type; setFlagVisibility shows or
 * removes each one, and both start hidden.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.keyprocedure.R;

public class CategoryTypeFlagView extends LinearLayout {

    private TextView progressTextView;
    private TextView keyTextView;

    public CategoryTypeFlagView(Context context) {
        this(context, null);
    }

    /**
     * Must run before setFlagVisibility, which dereferences both fields; the two-argument
     * constructor calls it.
     */
    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.keyprocedure_layout_category_type_flag_view, this);
        progressTextView = findViewById(R.id.tv_figure_progress_category);
        keyTextView = findViewById(R.id.tv_key_category);
        setFlagVisibility(false, false);
    }

    public CategoryTypeFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * False uses GONE, not INVISIBLE, so a hidden label takes no space in the row.
     */
    public void setFlagVisibility(boolean progress, boolean key) {
        if (progress) {
            progressTextView.setVisibility(VISIBLE);
        } else {
            progressTextView.setVisibility(GONE);
        }

        if (key) {
            keyTextView.setVisibility(VISIBLE);
        } else {
            keyTextView.setVisibility(GONE);
        }
    }
}
