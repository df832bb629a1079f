/*
 * Displays one issue state as a coloured icon next to a label. Construction inflates the layout
 * into this LinearLayout, looks up the icon and text views, and then applies state 10 as the
 * default look. setIssueState maps each known numeric code to a background drawable, a string and
 * a text colour, all taken from resources in the same switch arm.
 */
package cn.nordalix.polling.ui.widget.issue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.polling.R;

public class IssueStateView extends LinearLayout {
    /**
     * Protected fields assigned in initView; they are null until it has run.
     */
    protected ImageView stateIcon;
    protected TextView stateText;

    public IssueStateView(Context context) {
        super(context);
        // Every constructor ends in initView, so the child views exist however the view is
        // created.
        initView();
    }

    public IssueStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IssueStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with this view as root and attached, so the layout's children become children
        // of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.polling_layout_issue_state_view, this);
        stateIcon = (ImageView) findViewById(R.id.iv_issue_state_color);
        stateText = (TextView) findViewById(R.id.tv_issue_state_message);

        // 默认的问题状态为记录
        setIssueState(10);
    }

    public void setIssueState(int issueState) {
        // A code without a case, such as 40, hits the empty default and leaves the icon and text
        // exactly as the previous call set them.
        switch (issueState) {
            case 10:
                // Each arm sets the drawable, text and text colour together, so the three never
                // describe different states.
                stateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_record));
                stateText.setText(getResources().getString(R.string.record));
                stateText.setTextColor(getResources().getColor(R.color.issue_status_record));
                break;
            case 20:
                stateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_wait_appoint));
                stateText.setText(getResources().getString(R.string.wait_appoint));
                stateText.setTextColor(getResources().getColor(R.color.issue_status_wait_appoint));
                break;
            case 30:
                stateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_wait_repair));
                stateText.setText(getResources().getString(R.string.wait_repair));
                stateText.setTextColor(getResources().getColor(R.color.issue_status_wait_repair));
                break;
            case 50:
                stateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_wait_audit));
                stateText.setText(getResources().getString(R.string.wait_audit));
                stateText.setTextColor(getResources().getColor(R.color.issue_status_wait_audit));
                break;
            case 60:
                stateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_pass_audit));
                stateText.setText(getResources().getString(R.string.pass_audit));
                stateText.setTextColor(getResources().getColor(R.color.issue_status_pass_audit));
                break;
            case 70:
                stateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_cancel));
                stateText.setText(getResources().getString(R.string.had_cancel));
                stateText.setTextColor(getResources().getColor(R.color.issue_status_cancel));
                break;
            default:
                break;
        }
    }
}
