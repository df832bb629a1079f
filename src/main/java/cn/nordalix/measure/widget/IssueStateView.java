/*
 * Shows an issue's state as a coloured icon next to a label, inflated from a layout into this
 * LinearLayout. setIssueState maps codes 0 to 5 to a drawable, a string and a text colour from
 * resources. Every constructor sets code 0 first, and any other code leaves the current look
 * untouched.
 */
package cn.nordalix.measure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.measure.R;

public class IssueStateView extends LinearLayout {
    /**
     * Both children come from the inflated layout and are protected, so subclasses can restyle
     * them after initView.
     */
    protected ImageView statusIcon;
    protected TextView statusText;

    public IssueStateView(Context context) {
        super(context);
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

    /**
     * Inflating with this view as root attaches the layout's views directly; this must happen
     * before the findViewById lookups and before the first setIssueState call, which uses them.
     */
    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_issue_state_view, this);
        statusIcon = findViewById(R.id.iv_issue_state_color);
        statusText = findViewById(R.id.tv_issue_state_message);
        setIssueState(0);
    }

    /**
     * Each case replaces the icon background, the label text and the text colour together, so
     * switching from, say, 2 to 3 leaves nothing of the old state. Codes outside 0 to 5 fall to
     * default and change nothing; for example, setIssueState(9) after 2 still shows the
     * wait_repair look.
     */
    public void setIssueState(int state) {
        switch (state) {
            case 0:
                statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.base_issue_status_record));
                statusText.setText(getResources().getString(R.string.record));
                statusText.setTextColor(getResources().getColor(R.color.base_issue_status_record));
                break;
            case 1:
                statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.base_issue_status_wait_appoint));
                statusText.setText(getResources().getString(R.string.wait_appoint));
                statusText.setTextColor(getResources().getColor(R.color.base_issue_status_wait_appoint));
                break;
            case 2:
                statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.base_issue_status_wait_repair));
                statusText.setText(getResources().getString(R.string.wait_repair));
                statusText.setTextColor(getResources().getColor(R.color.base_issue_status_wait_repair));
                break;
            case 3:
                statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.base_issue_status_wait_audit));
                statusText.setText(getResources().getString(R.string.wait_audit));
                statusText.setTextColor(getResources().getColor(R.color.base_issue_status_wait_audit));
                break;
            case 4:
                statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.base_issue_status_pass_audit));
                statusText.setText(getResources().getString(R.string.pass_audit));
                statusText.setTextColor(getResources().getColor(R.color.base_issue_status_pass_audit));
                break;
            case 5:
                statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_cancel));
                statusText.setText(getResources().getString(R.string.had_cancel));
                statusText.setTextColor(getResources().getColor(R.color.issue_status_cancel));
                break;
            default:
                break;
        }
    }
}
