/*
 * Shows one issue status as a colored marker image plus a tinted message. Each constructor
 * inflates layout_base_issue_state_view into this view, looks up both children and shows status 10
 * by default. setIssueState picks the drawable, string and text color for one of six status codes.
 * setText can afterwards replace only the message text, leaving the marker and color as they were.
 */
package cn.nordalix.building.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.building.R;

public class IssueStateView extends LinearLayout {

    /**
     * Holds the status label, tinted with the status color; protected so subclasses can reach it.
     */
    protected TextView messageView;

    protected ImageView stateColorView;

    public IssueStateView(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_base_issue_state_view, this);
        stateColorView = (ImageView)findViewById(R.id.iv_issue_state_color);
        messageView = (TextView)findViewById(R.id.tv_issue_state_message);
        // Gives the view a defined look before any caller sets a state; it must follow both
        // lookups, since setIssueState writes to both views.
        setIssueState(10);
    }

    public void setIssueState(int state){
        Resources resources = getResources();
        // Each known state updates marker, text and color together; a state with no case, such as
        // 40, changes nothing and keeps the previous look.
        switch (state){
            case 20:
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.base_issue_status_wait_appoint));
                messageView.setText(resources.getString(R.string.wait_appoint));
                messageView.setTextColor(resources.getColor(R.color.base_issue_status_wait_appoint));
                break;
            case 50:
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.base_issue_status_wait_audit));
                messageView.setText(resources.getString(R.string.wait_audit));
                messageView.setTextColor(resources.getColor(R.color.base_issue_status_wait_audit));
                break;
            case 70:
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.base_issue_status_cancel));
                messageView.setText(resources.getString(R.string.had_cancel));
                messageView.setTextColor(resources.getColor(R.color.base_issue_status_cancel));
                break;
            case 10:
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.base_issue_status_record));
                messageView.setText(resources.getString(R.string.record));
                messageView.setTextColor(resources.getColor(R.color.base_issue_status_record));
                break;
            case 30:
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.base_issue_status_wait_repair));
                messageView.setText(resources.getString(R.string.wait_repair));
                messageView.setTextColor(resources.getColor(R.color.base_issue_status_wait_repair));
                break;
            case 60:
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.base_issue_status_pass_audit));
                messageView.setText(resources.getString(R.string.pass_audit));
                messageView.setTextColor(resources.getColor(R.color.base_issue_status_pass_audit));
                break;
        }
    }

    /**
     * Replaces the message text only; a later setIssueState call overwrites it with the status
     * label.
     */
    public void setText(String text){
        messageView.setText(text);
    }

    public IssueStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Like the other constructors this ends in initViews, so the default state appears however the
     * view is created.
     */
    public IssueStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

}
