// Stand-in for TableFixFooters (com.inqbarna.tablefixheaders, a class of the fork the app was built with; not
// served): TableFixHeaders with its fixed header row (row -1) along the bottom, as a footer, the body
// scrolling above it.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;

public class TableFixFooters extends TableFixHeaders {
    public TableFixFooters(Context context) {
        super(context);
    }

    public TableFixFooters(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int headerRowTop() {
        return getHeight() - super.bodyTop();
    }

    @Override
    protected int bodyTop() {
        return 0;
    }
}
