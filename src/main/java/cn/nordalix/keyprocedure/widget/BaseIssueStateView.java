/*
 * Shows an issue's state as a colored marker beside a colored message, inflated from a fixed
 * layout. Each constructor inflates and then applies state 0, so a new view shows that state until
 * setIssueState or setText is called.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.keyprocedure.R;

public class BaseIssueStateView extends LinearLayout {

    /**
     * Found once after inflation and left reachable to subclasses.
     */
    protected ImageView statusColorView;
    protected TextView messageView;

    public BaseIssueStateView(Context context) {
        super(context);
        initView();
    }

    public BaseIssueStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseIssueStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_issue_state_view, this);
        statusColorView = findViewById(R.id.iv_issue_state_color);
        messageView = findViewById(R.id.tv_issue_state_message);
        // Starts in state 0 so the view shows a state from the first draw.
        setIssueState(0);
    }

    /**
     * Maps states 0 to 5 to a background drawable, a string and a text color from resources
     * sharing that state's name. Any other value matches no case and leaves both views as they
     * were.
     */
    public void setIssueState(int issueState) {
        switch (issueState) {
            case 0:
                statusColorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_record));
                messageView.setText(getResources().getString(R.string.record));
                messageView.setTextColor(getResources().getColor(R.color.issue_status_record));
                break;
            case 1:
                statusColorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_wait_appoint));
                messageView.setText(getResources().getString(R.string.wait_appoint));
                messageView.setTextColor(getResources().getColor(R.color.issue_status_wait_appoint));
                break;
            case 2:
                statusColorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_wait_repair));
                messageView.setText(getResources().getString(R.string.wait_repair));
                messageView.setTextColor(getResources().getColor(R.color.issue_status_wait_repair));
                break;
            case 3:
                statusColorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_wait_audit));
                messageView.setText(getResources().getString(R.string.wait_audit));
                messageView.setTextColor(getResources().getColor(R.color.issue_status_wait_audit));
                break;
            case 4:
                statusColorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_pass_audit));
                messageView.setText(getResources().getString(R.string.pass_audit));
                messageView.setTextColor(getResources().getColor(R.color.issue_status_pass_audit));
                break;
            case 5:
                statusColorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_cancel));
                messageView.setText(getResources().getString(R.string.had_cancel));
                messageView.setTextColor(getResources().getColor(R.color.issue_status_cancel));
                break;
        }
    }

    /**
     * Replaces only the message text; the marker and the text color of the last state remain.
     */
    public void setText(String rectifyResult){
        messageView.setText(rectifyResult);
    }

}
