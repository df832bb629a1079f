/*
 * Shows the "must check" text when setTypeFlagStatus gets true and hides it otherwise, starting
 * out hidden.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.keyprocedure.R;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class CheckItemTypeFlagView extends LinearLayout {

    private TextView mustCheckText;

    public CheckItemTypeFlagView(Context context) {
        this(context, null);
    }

    public CheckItemTypeFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.keyprocedure_layout_check_item_type_flag_view, this);
        mustCheckText = findViewById(R.id.tv_require_must_check_item);
        setTypeFlagStatus(false);
    }

    /**
     * Toggles only the visibility of the must-check label. Both tree rows and the breadcrumb card
     * call it with the result of a rule lookup.
     */
    public void setTypeFlagStatus(boolean mustCheck) {
        if (mustCheck) {
            mustCheckText.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mustCheckText, VISIBLE);
        } else {
            mustCheckText.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mustCheckText, GONE);
        }
    }
}
