package cn.nordalix.combine;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code: Robolectric's default ShadowTabHost adds each tab's
 * indicator to the tab host itself instead of its TabWidget, where the home screen looks its tabs up
 * (getChildTabViewAt). Used with {@link Spec}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
