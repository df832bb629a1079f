package cn.nordalix.keyprocedure;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's shadow keeps the tabs in a list of its own and puts their
 * indicators beside the TabWidget, while the module's main screen shows or hides a tab through the TabWidget's
 * children, as on a device. Its tab spec shadow keeps the indicator to itself, so that one runs its own code too.
 */
@Implements(TabHost.class)
public class TabHostOnDevice extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
