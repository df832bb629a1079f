/*
 * TabLayout subclass that forces centred tab gravity in both of its constructors, so tabs are
 * grouped in the middle instead of filling the width.
 */
package cn.nordalix.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout that keeps its tabs centred.
 */
public class CenteringTabLayout extends TabLayout {

    public CenteringTabLayout(Context context) {
        super(context);
        // Set after super, so it overrides any tabGravity the superclass read from XML attributes.
        setTabGravity(GRAVITY_CENTER);
    }

    public CenteringTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabGravity(GRAVITY_CENTER);
    }
}
