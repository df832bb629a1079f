// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary, not served): a text view whose
// content, when longer than its line limit (the layout's maxLines, else 4), is cut short with an "Expand"
// link; expanded, it ends with a "Collapse" link. A tap on the link switches, and the state is kept in the
// bound item. Other taps go to the views below.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix;

public class ExpandableTextView extends AppCompatTextView {
    private static final String EXPAND = "Expand";
    private static final String CONTRACT = "Collapse";
    private static final String ELLIPSIS = "\u2026 ";

    private final int lineLimit;
    private CharSequence content = "";
    private ExpandableStatusFix model;
    private StatusType status = StatusType.STATUS_CONTRACT;
    private int measuredWidth = -1;
    private int linkStart = -1;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The line limit comes from the view's own maxLines, or 4 when none is set. The library
        // reads this limit from its own ep_max_line attribute instead.
        int max = getMaxLines();
        lineLimit = max > 0 && max < Integer.MAX_VALUE ? max : 4;
        setMaxLines(Integer.MAX_VALUE);
    }

    /** Takes (and from then on keeps) the expanded or contracted state in the item. */
    public void bind(ExpandableStatusFix model) {
        this.model = model;
        if (model.getStatus() != null) {
            status = model.getStatus();
        }
        render();
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        render();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width != measuredWidth) {
            measuredWidth = width;
            render();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private StaticLayout layoutOf(CharSequence text) {
        return new StaticLayout(text, getPaint(), Math.max(1, measuredWidth), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private void render() {
        linkStart = -1;
        if (measuredWidth <= 0 || layoutOf(content).getLineCount() <= lineLimit) {
            setText(content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (status == StatusType.STATUS_EXPAND) {
            text.append(content).append(' ');
            linkStart = text.length();
            text.append(CONTRACT);
        } else {
            int end = layoutOf(content).getLineEnd(lineLimit - 1);
            CharSequence tail = ELLIPSIS + EXPAND;
            while (end > 0 && layoutOf(new SpannableStringBuilder(content.subSequence(0, end)).append(tail))
                    .getLineCount() > lineLimit) {
                end--;
            }
            text.append(content.subSequence(0, end)).append(ELLIPSIS);
            linkStart = text.length();
            text.append(EXPAND);
        }
        text.setSpan(new ForegroundColorSpan(Color.rgb(0x3f, 0x8b, 0xe8)), linkStart, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    /** True when the touch is on the Expand / Collapse link. */
    private boolean onLink(MotionEvent event) {
        Layout layout = getLayout();
        if (linkStart < 0 || layout == null) {
            return false;
        }
        int line = layout.getLineForVertical((int) event.getY() - getTotalPaddingTop() + getScrollY());
        int offset = layout.getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft() + getScrollX());
        return offset >= linkStart;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onLink(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                status = status == StatusType.STATUS_EXPAND ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND;
                if (model != null) {
                    model.setStatus(status);
                }
                render();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
